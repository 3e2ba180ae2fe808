/*
 * An activity that shows a short fixed list: either job types (any, company, personal) or sexes
 * (male and female, plus an "any" row when the type is filter). One row is preselected from the
 * "id" extra. The "type" extra picks the title and which builder fills the shared items list, and
 * the returned list backs the adapter. Back, confirm and item clicks go to separate listener
 * classes that receive this activity. Each row is a map with text, isSel and value keys.
 */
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

public class SexOrJobTypeSelect extends BaseActivity {

	private ListView listView;
	JobSubAdapter adapter;
	String type;
	/**
	 * Both builders append to this one list and return it, so options and items end up as the same
	 * list object.
	 */
	List<Map<String, Object>> items=new ArrayList<Map<String, Object>>();
	/**
	 * Kept as a string. The sex builder compares it with "0", "1" and "2"; the job-type builder
	 * parses it as a list position.
	 */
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
			
			// Any type other than exactly "jobType", including no type at all, shows the sex list.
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
		// The "any" row, with value 0 and preselected by id "0", appears only when the type is
		// "filter".
		if(!TextUtils.isEmpty(type)&&type.equals("filter")){
			Map<String, Object> anyItem = new HashMap<String, Object>();
			anyItem.put("text", "不限");
			if (!TextUtils.isEmpty(selectedId) && selectedId.equals("0")) {
				anyItem.put("isSel", true);
			}else {
				anyItem.put("isSel", false);
			}
			anyItem.put("value", 0);
			items.add(anyItem);
		}
		
		Map<String, Object> maleItem = new HashMap<String, Object>();
		maleItem.put("text", "男");
		if (!TextUtils.isEmpty(selectedId) && selectedId.equals("1")) {
			maleItem.put("isSel", true);
		}else {
			maleItem.put("isSel", false);
		}
		maleItem.put("value", AppConstants.USER_SEX_MALE);
		items.add(maleItem);
		
		Map<String, Object> femaleItem = new HashMap<String, Object>();
		femaleItem.put("text", "女");
		// Example: an "id" extra of "2" marks only the female row.
		if (!TextUtils.isEmpty(selectedId) && selectedId.equals("2")) {
			femaleItem.put("isSel", true);
		}else {
			femaleItem.put("isSel", false);
		}
		femaleItem.put("value", AppConstants.USER_SEX_FEMALE);
		items.add(femaleItem);
		return items;
	}
	/**
	 * All three rows start unselected. The preselection is applied afterwards by list position,
	 * and value equals position for each row.
	 */
	private List<Map<String, Object>> buildJobTypeOptions() {
		Map<String, Object> anyItem = new HashMap<String, Object>();
		anyItem.put("text", "不限");
		anyItem.put("isSel", false);
		anyItem.put("value", 0);
		items.add(anyItem);
		
		Map<String, Object> companyItem = new HashMap<String, Object>();
		companyItem.put("text", "企业");
		companyItem.put("isSel", false);
		companyItem.put("value", 1);
		items.add(companyItem);
		
		Map<String, Object> personalItem = new HashMap<String, Object>();
		personalItem.put("text", "个人");
		personalItem.put("isSel", false);
		personalItem.put("value", 2);
		items.add(personalItem);
		
		if (!TextUtils.isEmpty(selectedId)) {
			// Example: "1" marks the second row, 企业. A non-numeric id makes Integer.valueOf throw,
			// and a number outside 0 to 2 makes get throw.
			items.get(Integer.valueOf(selectedId)).put("isSel", true);
		}
		return items;
	}
}
