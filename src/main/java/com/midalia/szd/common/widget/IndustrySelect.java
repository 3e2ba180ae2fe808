/*
 * Single-choice industry picker. It loads all industries from the local database and gives the
 * incoming id to the adapter through `adapterData`'s `"selId"`. It also records that industry's
 * name and id in `selectedParams` when the id matches a stored industry. The item listener and the
 * confirm listener are both given this activity.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.IndustryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Industry;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选行业，"industryId" 为已选行业，返回 industry、industryId
 */
public class IndustrySelect extends BaseActivity {

	List<Industry> industries = new ArrayList<Industry>();
	Map<String, Object> adapterData = new HashMap<String, Object>();
	Map<String, String> selectedParams = new HashMap<String, String>();
	IndustryAdapter industryAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_select);
		initViews();
		// Set after `initViews()`, which is where `listView` is found.
		listView.setOnItemClickListener(new IndustryItemClickListener(this));
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择行业", 0, "", "确定");
		TextView backText = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backText.setBackgroundResource(R.drawable.selector);
		backText.setOnClickListener(new IndustrySelectBackListener(this));
		TextView operateText = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		operateText.setBackgroundResource(R.drawable.selector);
		operateText.setTextColor(getResources().getColor(R.color.theme));
		operateText.setOnClickListener(new IndustrySelectConfirmListener(this));
		listView = (ListView) findViewById(R.id.lv_industry);

		try {
			// If the query throws, `industries` keeps its empty initial list, so nothing is shown
			// and nothing can match.
			industries = AppDatabase.getInstance().getIndustryDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		adapterData.put("data", industries);
		Bundle args = getIntent().getExtras();
		// Unlike the multi-select screen, a key that is present with an empty or null value is
		// still stored as `selId`. It matches no industry, so `selectedParams` stays empty.
		if (args != null && args.containsKey("industryId")) {
			String selId = args.getString("industryId");
			adapterData.put("selId", selId);
			for (Industry industry : industries) {
				if (industry.getId().equals(selId)) {
					selectedParams.put("industry", industry.getName());
					selectedParams.put("industryId", selId);
					// Stops at the first industry whose id equals `selId`.
					break;
				}
			}
		}
		industryAdapter = new IndustryAdapter(this, adapterData);
		listView.setAdapter(industryAdapter);
	}
}
