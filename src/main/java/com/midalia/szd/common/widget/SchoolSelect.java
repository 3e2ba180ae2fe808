/*
 * An activity for picking a school by search. It reuses the company_select layout, sets a school
 * title and input hint, and hands text changes, the clear button, list taps and the confirm button
 * to separate listener classes that receive this activity. searchSchool sends the typed key as a
 * GET request to the school search endpoint and passes the reply to a callback object that also
 * holds this activity.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.SchoolSearchAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.SchoolSearchResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.List;

public class SchoolSelect extends BaseActivity {
	EditText searchInput;
	ImageView clearButton;
	ListView resultList;
	/**
	 * The package-private fields can be reached from other classes in this package, such as those
	 * listener and callback classes.
	 */
	List<SchoolSearchResponse.School> schools;
	SchoolSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_select);
		// initViews must come first because initListeners attaches listeners to the views it
		// looks up. The reverse order would use null fields.
		initViews();
		initListeners();
	}

	private void initListeners() {
		searchInput.addTextChangedListener(new SchoolTextWatcher(this));
		clearButton.setOnClickListener(new SchoolClearListener(this));
		resultList.setOnItemClickListener(new SchoolItemClickListener(this));
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择学校", 0, "", "确定");
		View leftBtn = titleBar.findViewById(R.id.title_bar_back);
		leftBtn.setBackgroundResource(R.drawable.selector);
		
		TextView confirmBtn = (TextView)titleBar.findViewById(R.id.title_bar_operate);
		confirmBtn.setTextColor(getResources().getColor(R.color.theme));
		confirmBtn.setBackgroundResource(R.drawable.selector);
		confirmBtn.setOnClickListener(new SchoolConfirmListener(this));
		searchInput = (EditText) findViewById(R.id.et_content);
		searchInput.setHint("输入学校名字");
		clearButton = (ImageView) findViewById(R.id.iv_delete);
		resultList = (ListView) findViewById(R.id.lv_content);
	}

	/**
	 * Each call builds fresh parameters holding only the "key" value and starts a new request; the
	 * reply is delivered to a new callback bound to this activity.
	 */
	final void searchSchool(String key) {
		RequestParams params = new RequestParams();
		params.put("key", key);
		ApiClient.get("/common/searchSchool.html", params,
				SchoolSearchResponse.class,
				new SchoolSearchCallback(this));
	}
}
