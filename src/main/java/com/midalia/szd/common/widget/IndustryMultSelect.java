/*
 * Picks up to three industries from the local database. One shared map, `adapterData`, carries the
 * full list (`"data"`), the comma-joined chosen ids (`"selId"`) and the chosen `Industry` objects
 * (`"selIndustrys"`) to `IndustryAdapter` and to the listeners that change the choice. The counter
 * view's tag holds the chosen count, and the flow layout holds one tag view per choice.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.IndustryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Industry;

import org.apmem.tools.layouts.FlowLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选行业（最多3个），"industryId" 为已选行业的逗号分隔ID，返回 industry、industryId
 */
public class IndustryMultSelect extends BaseActivity {

	List<Industry> industries = new ArrayList<Industry>();
	Map<String, Object> adapterData = new HashMap<String, Object>();
	IndustryAdapter industryAdapter;
	TextView tvSelCount;
	FlowLayout flowLayout;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry_mult_select);
		initViews();
		// Set after `initViews()`, which is where `listView` is found.
		listView.setOnItemClickListener(new IndustryMultSelectItemClickListener(this));
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择行业", 0, "", "确定");
		TextView backText = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backText.setBackgroundResource(R.drawable.selector);
		backText.setOnClickListener(new IndustryMultSelectBackListener(this));
		TextView operateText = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		operateText.setBackgroundResource(R.drawable.selector);
		operateText.setTextColor(getResources().getColor(R.color.theme));
		operateText.setOnClickListener(new IndustryMultSelectConfirmListener(this));
		listView = (ListView) findViewById(R.id.lv_industry);
		tvSelCount = (TextView) findViewById(R.id.tv_sel_count);
		flowLayout = (FlowLayout) findViewById(R.id.fl_selected);

		// If the query throws, `industries` keeps its empty initial list, so the screen shows no
		// industries.
		try {
			industries = AppDatabase.getInstance().getIndustryDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		adapterData.put("data", industries);
		List<Industry> selIndustrys = new ArrayList<Industry>();
		Bundle args = getIntent().getExtras();
		if (args != null && !TextUtils.isEmpty(args.getString("industryId"))) {
			// Ids that match no stored industry get no list entry or tag but stay in `selId`
			// unchanged. For example, `"3,99"` with no industry 99 gives one tag and a count of 1,
			// while `selId` stays `"3,99"`.
			for (String selId : args.getString("industryId").split(",")) {
				for (Industry industry : industries) {
					if (industry.getId().equals(selId)) {
						selIndustrys.add(industry);
						addIndustryTag(industry);
						break;
					}
				}
			}
			// `selId` is stored only when ids were passed; the item listener reads its absence as
			// nothing chosen yet.
			adapterData.put("selId", args.getString("industryId"));
		}
		adapterData.put("selIndustrys", selIndustrys);
		tvSelCount.setText(selIndustrys.size() + "/3");
		// The item listener casts this tag to `Integer`, so it must be set here before any tap.
		tvSelCount.setTag(selIndustrys.size());
		industryAdapter = new IndustryAdapter(this, adapterData);
		listView.setAdapter(industryAdapter);
	}

	/**
	 * 添加已选行业标签，标签的tag为行业ID
	 */
	void addIndustryTag(Industry industry) {
		SelectedJobTag tag = new SelectedJobTag(this);
		tag.setText(industry.getName());
		// The view's tag is the industry id, which identifies the choice this tag stands for.
		tag.setTag(industry.getId());
		tag.setOnDeleteClickListener(new IndustryTagRemoveListener(this, tag));
		flowLayout.addView(tag);
	}
}
