/*
 * Single-job picker with the same two lists as JobSelect, reusing its loadFunctions and toJob. The
 * intent's "jobPid" picks the category opened first and "jobId" the job checked at start.
 * selectedJobs holds at most one job, the current pick. loadJobs reads the category from the
 * database on every call, with no cache. Tapping a job unchecks the jobs in view and makes the
 * tapped one the pick.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.adapter.JobAdapter;
import com.midalia.szd.adapter.JobCategoryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Function;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单选职位，左侧职能，右侧职位。"jobPid"、"jobId" 为已选职位的职能ID和职位ID；返回 "jobs"（一个职位）
 */
public class JobSingleSelect extends BaseActivity implements AdapterView.OnItemClickListener {

	List<Function> functions = new ArrayList<Function>();
	JobCategoryAdapter categoryAdapter;
	List<Job> jobs = new ArrayList<Job>();
	JobAdapter subAdapter;
	ListView subList;
	ArrayList<Job> selectedJobs = new ArrayList<Job>();
	private ListView categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_single_select);
		initViews();
		// Set after initViews, which finds categoryList and subList.
		categoryList.setOnItemClickListener(new JobSingleCategoryClickListener(this));
		subList.setOnItemClickListener(this);
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择职位", 0, "", "确定");
		TextView backText = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backText.setBackgroundResource(R.drawable.selector);
		backText.setOnClickListener(new JobSingleSelectBackListener(this));
		TextView operateText = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		operateText.setBackgroundResource(R.drawable.selector);
		operateText.setTextColor(getResources().getColor(R.color.theme));
		operateText.setOnClickListener(new JobSingleSelectConfirmListener(this));
		categoryList = (ListView) findViewById(R.id.lv_category);
		subList = (ListView) findViewById(R.id.lv_job);

		JobSelect.loadFunctions(functions);
		Bundle args = getIntent().getExtras();
		// With no extras or no matching jobPid, the first function opens.
		String pid = args != null ? args.getString("jobPid") : null;
		if (functions.size() > 0) {
			Function current = functions.get(0);
			for (Function function : functions) {
				if (function.getId().equals(pid)) {
					current = function;
					break;
				}
			}
			current.setIsSel(true);
			// jobId is passed here, on the opening load.
			loadJobs(current.getId(), args != null ? args.getString("jobId") : null);
		}
		categoryAdapter = new JobCategoryAdapter(this, functions);
		categoryList.setAdapter(categoryAdapter);
		subAdapter = new JobAdapter(this, jobs);
		subList.setAdapter(subAdapter);
	}

	/**
	 * 显示该职能下的职位。selId 不为空时该职位成为已选职位；已选职位打勾
	 */
	void loadJobs(String functionId, String selId) {
		// Cleared in place for subAdapter. The check marks are rebuilt from selectedJobs on every
		// load.
		jobs.clear();
		try {
			for (com.midalia.szd.db.model.Job row : AppDatabase.getInstance().getJobDao().queryForEq("pid", Integer.valueOf(functionId))) {
				Job job = JobSelect.toJob(row);
				// Matches on the string form of the id, so "57" picks job 57 and a null selId
				// matches nothing. A match replaces any earlier pick.
				if (String.valueOf(job.getId()).equals(selId)) {
					selectedJobs.clear();
					selectedJobs.add(job);
				}
				// Only the job whose id equals the pick's is checked, so when the pick belongs to
				// another category every job here shows unchecked.
				job.setIsSel(selectedJobs.size() > 0 && selectedJobs.get(0).getId() == job.getId());
				jobs.add(job);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 职位点击，只保留一个已选职位
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only jobs in view are unchecked; a pick from another category is dropped from
		// selectedJobs by the clear below.
		for (Job job : jobs) {
			job.setIsSel(false);
		}
		Job job = jobs.get(position);
		job.setIsSel(true);
		selectedJobs.clear();
		selectedJobs.add(job);
		subAdapter.notifyDataSetChanged();
	}
}
