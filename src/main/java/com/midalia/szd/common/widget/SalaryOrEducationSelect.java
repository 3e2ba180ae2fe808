/*
 * An activity that lists either salary ranges or education levels from the local database and lets
 * the user pick one. onCreate reads the list type from the "flag" extra and the preselected id
 * from "id", then builds the title bar and the list. Education rows load only when the flag is
 * exactly "education"; salary rows load otherwise. Each row becomes a map with id, text and isSel
 * keys in the options field, which the adapter is built from. Back, confirm and item clicks go to
 * separate listener classes that receive this activity.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.SalaryRangeAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Education;
import com.midalia.szd.db.model.Salary;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryOrEducationSelect extends BaseActivity {
	String type = "salary";
	/**
	 * -1 stands for no preselection. Every row id is compared with it, so only a row whose id
	 * matches is marked.
	 */
	private int selectedId = -1;
	private ListView listView;// 列表控件
	SalaryRangeAdapter adapter;
	List<Map<String, Object>> options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_range_select);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null&&bundle.containsKey("flag")){
			type = bundle.getString("flag");
		}
		if (bundle != null && bundle.containsKey("id")) {
			selectedId = bundle.getInt("id");
		}
		initViews();
		initListeners();
	}

	/**
	 * 设置标题栏和列表
	 */
	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		// The title is the salary text only for type "salary"; any other type shows the education
		// title.
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,type.equals("salary") ? "薪资范围" : "选择学历", 0, "", "确定");
		TextView leftBtn = (TextView)titleBar.findViewById(R.id.title_bar_back);
		leftBtn.setBackgroundResource(R.drawable.selector);
		leftBtn.setOnClickListener(new SalaryOrEducationBackListener(this));
		
		TextView confirmBtn = (TextView)titleBar.findViewById(R.id.title_bar_operate); 
		confirmBtn.setTextColor(getResources().getColor(R.color.theme));
		confirmBtn.setBackgroundResource(R.drawable.selector);
		confirmBtn.setOnClickListener(new SalaryOrEducationConfirmListener(this));
		// 获取ListView
		listView = (ListView) findViewById(R.id.lv_salary);
		if(type.equals("education")){
			loadEducationOptions();
		}else{
			loadSalaryOptions();
		}
		// The adapter reads the options field, so one of the loaders above must have run first;
		// their return values are not used.
		adapter = new SalaryRangeAdapter(getContext(), options);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化事件
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new SalaryOrEducationItemClickListener(this));
	}
	/**
	 * 加载薪资范围集合
	 */
	private List<Map<String, Object>> loadSalaryOptions() {
		AppDatabase db = AppDatabase.getInstance();
		List<Salary> salaries = new ArrayList<Salary>();
		// If the query throws, the stack trace is printed and the empty list stays, so the screen
		// shows no options.
		try {
			salaries = db.getSalaryDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		options = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < salaries.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			int id = salaries.get(i).getId();
			item.put("id", id);
			item.put("text", salaries.get(i).getValue());
			// Example: with an "id" extra of 3, only the salary row whose id is 3 gets isSel true.
			if(id == selectedId){
				item.put("isSel", true);
			}else{
				item.put("isSel", false);
			}
			options.add(item);
		}
		return options;
	}
	/**
	 * 加载学历集合
	 */
	private List<Map<String, Object>> loadEducationOptions() {
		AppDatabase db = AppDatabase.getInstance();
		List<Education> educations = new ArrayList<Education>();
		try {
			educations = db.getEducationDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		options = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < educations.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			int id = educations.get(i).getId();
			item.put("id", id);
			item.put("text", educations.get(i).getValue());
			// Same rule as for salaries: isSel is true only for the row whose id equals the "id"
			// extra.
			if(id == selectedId){
				item.put("isSel", true);
			}else{
				item.put("isSel", false);
			}
			options.add(item);
		}
		return options;
	}
	
}
