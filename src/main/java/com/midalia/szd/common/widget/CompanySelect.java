/*
 * Company picker built around a search box. onCreate builds the views, pre-filling the box and
 * companyId from the companyName and companyId extras. It then attaches a text watcher, a clear
 * button listener and a list click listener, each given this activity. searchCompany sends the key
 * to /common/searchCompany.html, and the reply, parsed as CompanySearchResponse, goes to a
 * CompanySearchCallback built with this activity.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.CompanySearchAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.List;

public class CompanySelect extends BaseActivity {

	List<CompanySearchResponse.Company> companies;
	CompanySearchAdapter companyAdapter;

	EditText searchInput;
	ImageView clearButton;
	ListView resultList;
	
	String selectedName;
	/**
	 * Stays 0 when no companyId extra is passed.
	 */
	int companyId = 0;
	TextView confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_select);
		initViews();
		initListeners();
	}
	
	private void initListeners(){
		searchInput.addTextChangedListener(new CompanyNameWatcher(this));
		clearButton.setOnClickListener(new CompanyClearClickListener(this));
		resultList.setOnItemClickListener(new CompanyItemClickListener(this));
	}
	
	private void initViews(){
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择公司", 0, "", "确定");
		View backView = findViewById(R.id.title_bar_back);
		backView.setBackgroundResource(R.drawable.selector);
		confirmButton = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		confirmButton.setBackgroundResource(R.drawable.selector);
		confirmButton.setTextColor(getResources().getColor(R.color.theme));
		confirmButton.setOnClickListener(new CompanyConfirmClickListener(this));
		
		searchInput = (EditText) findViewById(R.id.et_content);
		clearButton = (ImageView) findViewById(R.id.iv_delete);
		resultList = (ListView) findViewById(R.id.lv_content);
		
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			if(extra.containsKey("companyName")){
				// The clear icon is made visible only when a name arrives pre-filled.
				clearButton.setVisibility(View.VISIBLE);
				selectedName = extra.getString("companyName");
				searchInput.setText(selectedName);
				// Places the cursor after the last character; for example, "abcd" puts it at 4.
				searchInput.setSelection(selectedName.length());
			}
			if(extra.containsKey("companyId")){
				companyId = extra.getInt("companyId");
			}
		}
		searchInput.requestFocus();
		CommonUtils.showKeyboard(this, 500);
	}
	
	/**
	 * Each call sends one GET request whose only parameter is key.
	 */
	final void searchCompany(String key){
		RequestParams params = new RequestParams();
		params.put("key", key);
		ApiClient.get("/common/searchCompany.html", params, CompanySearchResponse.class, new CompanySearchCallback(this));
	}
}
