package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.JobSubAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.constants.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When type is "jobType", shows the job type options. Any other or missing type shows the sex
 * options, and "filter" adds an unrestricted row first. The "id" extra is a string matching a row
 * value.
 */
public class SexOrJobTypeSelect extends BaseActivity {

	private ListView listView;
	JobSubAdapter adapter;
	String type;
	/**
	 * Both builders append to this list. Each is called once per onCreate, so rows are added once.
	 */
	List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
	private String selectedId;
	private List<Map<String, Object>> options;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_select);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("type")) {
				type = bundle.getString("type");
			}
			
			if(bundle.containsKey("id")){
				selectedId=bundle.getString("id");
			}
		}
		initViews();
		initListeners();
	}

	/**
	 * 设置标题栏和列表
	 */
	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		
		TextView leftBtn,confirmBtn;
		if (!TextUtils.isEmpty(type) && type.equals("jobType")) {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "职位类型选择", 0, "", "确定");
        } else {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "性别选择", 0, "", "确定");
        }
		leftBtn = (TextView) titleBar.findViewById(R.id.title_bar_back);
		leftBtn.setBackgroundResource(R.drawable.selector);
		leftBtn.setOnClickListener(new SexOrJobTypeBackListener(this));
		confirmBtn = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		confirmBtn.setTextColor(getResources().getColor(R.color.theme));
		confirmBtn.setBackgroundResource(R.drawable.selector);
		confirmBtn.setOnClickListener(new SexOrJobTypeConfirmListener(this));
		listView = (ListView) findViewById(R.id.lv_industry);
		listView.setBackgroundColor(getResources().getColor(R.color.theme_bg));
			
			// A null type falls to the sex options, as in the title check above.
			if(type!=null&&type.equals("jobType"))
			{
				options=buildJobTypeOptions();
			}
			else
			{
				options = buildFilterOptions();
			}
		
		adapter = new JobSubAdapter(getContext(), options);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new SexOrJobTypeItemClickListener(this));
	}
	
	/**
	 * 加载预选集合
	 */
	
	private List<Map<String, Object>> buildFilterOptions() {
		// Only "filter" adds the value-0 row. Without it, the list holds just values 1 and 2.
		if(!TextUtils.isEmpty(type)&&type.equals("filter")){
			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("text", "不限");
			// Selection compares the string id with each row's value, so "0", "1" and "2" mark the
			// matching row.
			if (!TextUtils.isEmpty(selectedId) && selectedId.equals("0")) {
				item1.put("isSel", true);
			}else {
				item1.put("isSel", false);
			}
			item1.put("value", 0);
			items.add(item1);
		}
		
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("text", "男");
		if (!TextUtils.isEmpty(selectedId) && selectedId.equals("1")) {
			item2.put("isSel", true);
		}else {
			item2.put("isSel", false);
		}
		item2.put("value", AppConstants.USER_SEX_MALE);
		items.add(item2);
		
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("text", "女");
		if (!TextUtils.isEmpty(selectedId) && selectedId.equals("2")) {
			item3.put("isSel", true);
		}else {
			item3.put("isSel", false);
		}
		item3.put("value", AppConstants.USER_SEX_FEMALE);
		items.add(item3);
		return items;
	}
	private List<Map<String, Object>> buildJobTypeOptions() {
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("text", "不限");
		item1.put("isSel", false);
		item1.put("value", 0);
		items.add(item1);
		
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("text", "企业");
		item2.put("isSel", false);
		item2.put("value", 1);
		items.add(item2);
		
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("text", "个人");
		item3.put("isSel", false);
		item3.put("value", 2);
		items.add(item3);
		
		if (!TextUtils.isEmpty(selectedId)) {
			// The id is parsed and used directly as a list index. It must be "0" to "2", which
			// works because the row at each index has that value.
			items.get(Integer.valueOf(selectedId)).put("isSel", true);
		}
		return items;
	}
}
