/*
 * Lets the user pick up to three jobs from two lists: job categories (functions) read from the
 * local database on the left, and the jobs of the chosen category on the right. Jobs already
 * chosen arrive in the intent as comma-separated ids and go through selectJob, which checks the
 * job, raises its category's count and adds a tag to the flow layout. selCount shows "n/3" and
 * also stores n as its tag, which onItemClick reads to enforce the limit. Each category's jobs are
 * read once and kept in jobCache, so their check marks last across category switches.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.adapter.JobAdapter;
import com.midalia.szd.adapter.JobCategoryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Function;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.AppDatabase;

import org.apmem.tools.layouts.FlowLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选职位（最多3个），左侧职能，右侧职位。"selId"、"selPid" 为已选职位及其职能的逗号分隔ID，
 * "selName" 为全角逗号分隔的名称；返回 "jobs"
 */
public class JobSelect extends BaseActivity implements AdapterView.OnItemClickListener {

	List<Function> functions = new ArrayList<Function>();
	JobCategoryAdapter categoryAdapter;
	/**
	 * Backs subAdapter; loadJobs refills this same list in place.
	 */
	List<Job> jobs = new ArrayList<Job>();
	JobAdapter subAdapter;
	ListView subList;
	/**
	 * Kept in selection order. Preselected jobs here are new Job objects, not the ones in
	 * jobCache, which is why loadJobs matches them by id.
	 */
	ArrayList<Job> selectedJobs = new ArrayList<Job>();
	/**
	 * 职能ID -> 该职能下的职位
	 */
	Map<String, List<Job>> jobCache = new HashMap<String, List<Job>>();
	TextView selCount;
	FlowLayout flowLayout;
	private ListView categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_select);
		initViews();
		// Listeners are set only after initViews, because that is where categoryList and subList
		// are found.
		categoryList.setOnItemClickListener(new JobCategoryClickListener(this));
		subList.setOnItemClickListener(this);
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "选择职位", 0, "", "确定");
		TextView backText = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backText.setBackgroundResource(R.drawable.selector);
		backText.setOnClickListener(new JobSelectBackListener(this));
		TextView operateText = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		operateText.setBackgroundResource(R.drawable.selector);
		operateText.setTextColor(getResources().getColor(R.color.theme));
		operateText.setOnClickListener(new JobSelectConfirmListener(this));
		categoryList = (ListView) findViewById(R.id.lv_category);
		subList = (ListView) findViewById(R.id.lv_job);
		selCount = (TextView) findViewById(R.id.tv_sel_count);
		flowLayout = (FlowLayout) findViewById(R.id.fl_selected);

		// Functions must be loaded before the preselection loop, because selectJob raises the
		// count of the function each job belongs to.
		loadFunctions(functions);
		String firstPid = null;
		Bundle args = getIntent().getExtras();
		// Both id strings must be non-empty; the names are optional.
		if (args != null && !TextUtils.isEmpty(args.getString("selId")) && !TextUtils.isEmpty(args.getString("selPid"))) {
			String[] ids = args.getString("selId").split(",");
			String[] pids = args.getString("selPid").split(",");
			// Names are split on the full-width comma, unlike the ids. For example, selId "12,34",
			// selPid "3,5" and selName "A，B" give jobs 12 and 34 named A and B, and a missing name
			// becomes "". A non-numeric id throws NumberFormatException.
			String[] names = args.getString("selName", "").split("，");
			// The first preselected job's category is the one opened first.
			firstPid = pids[0];
			// Runs to the shorter of the two id arrays, so 3 ids with 2 pids select two jobs. The
			// limit of three is checked only in onItemClick.
			for (int i = 0; i < ids.length && i < pids.length; i++) {
				Job job = new Job();
				job.setId(Integer.valueOf(ids[i]));
				job.setPid(Integer.valueOf(pids[i]));
				job.setName(i < names.length ? names[i] : "");
				selectJob(job);
			}
		}
		// The tag holds the count as an Integer, which onItemClick casts back.
		selCount.setText(selectedJobs.size() + "/3");
		selCount.setTag(selectedJobs.size());

		// Opens the category matching firstPid, or the first one otherwise. With no functions,
		// nothing is opened and the job list stays empty.
		if (functions.size() > 0) {
			Function current = functions.get(0);
			for (Function function : functions) {
				// A null firstPid never matches, so the first function stays current.
				if (function.getId().equals(firstPid)) {
					current = function;
					break;
				}
			}
			current.setIsSel(true);
			loadJobs(current.getId());
		}
		categoryAdapter = new JobCategoryAdapter(this, functions);
		categoryList.setAdapter(categoryAdapter);
		subAdapter = new JobAdapter(this, jobs);
		subList.setAdapter(subAdapter);
	}

	/**
	 * Fills functions with the job categories stored in the local database.
	 */
	static void loadFunctions(List<Function> functions) {
		// Appends without clearing the list. If the query fails, the list stays as it was and the
		// error is only printed. JobSingleSelect uses this too.
		try {
			for (com.midalia.szd.db.model.Function row : AppDatabase.getInstance().getFunctionDao().queryForAll()) {
				Function function = new Function();
				function.setId(String.valueOf(row.getId()));
				function.setName(row.getName());
				functions.add(function);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies id, pid and name only; the check mark is left at the Job default.
	 */
	static Job toJob(com.midalia.szd.db.model.Job row) {
		Job job = new Job();
		job.setId(row.getId());
		job.setPid(row.getPid());
		job.setName(row.getName());
		return job;
	}

	/**
	 * 显示该职能下的职位（读过的放在 jobCache），已选的职位打勾
	 */
	void loadJobs(String functionId) {
		// On the first visit to a category its jobs are read and checked by id against
		// selectedJobs. Later picks set the flag on the cached objects directly.
		if (!jobCache.containsKey(functionId)) {
			List<Job> list = new ArrayList<Job>();
			try {
				// functionId comes from loadFunctions as the string form of a numeric id, so it
				// parses back to the pid.
				for (com.midalia.szd.db.model.Job row : AppDatabase.getInstance().getJobDao().queryForEq("pid", Integer.valueOf(functionId))) {
					Job job = toJob(row);
					for (Job sel : selectedJobs) {
						if (sel.getId() == job.getId()) {
							job.setIsSel(true);
						}
					}
					list.add(job);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// A failed query still caches its (empty) list, so that category is not read again.
			jobCache.put(functionId, list);
		}
		// Refilled in place because subAdapter was built over this list.
		jobs.clear();
		jobs.addAll(jobCache.get(functionId));
	}

	/**
	 * 选中职位：加入已选、所属职能计数加一、添加标签（标签的tag为职能ID）
	 */
	private void selectJob(Job job) {
		// When called from onItemClick, the job is the cached object, so its check mark is still
		// there when the category is opened again.
		job.setIsSel(true);
		selectedJobs.add(job);
		for (Function function : functions) {
			// The pid is compared as a string with the function ids. If no function matches, no
			// count is raised.
			if (function.getId().equals(String.valueOf(job.getPid()))) {
				function.setCount(function.getCount() + 1);
				break;
			}
		}
		SelectedJobTag tag = new SelectedJobTag(this);
		tag.setText(job.getName());
		// The tag view's tag is the function id as a string.
		tag.setTag(String.valueOf(job.getPid()));
		tag.setOnDeleteClickListener(new JobTagDeleteListener(this, tag, job));
		flowLayout.addView(tag);
	}

	/**
	 * 职位点击，已选的不处理，最多选3个
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Job job = jobs.get(position);
		if (job.isSel()) {
			return;
		}
		// The count comes from selCount's tag, which initViews and this method keep equal to the
		// number of picks.
		int count = (Integer) selCount.getTag();
		// With three already picked, for example, a fourth tap only shows the tip and changes
		// nothing.
		if (count >= 3) {
			Toast.makeText(this, R.string.select_job_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		selectJob(job);
		selCount.setText((count + 1) + "/3");
		selCount.setTag(count + 1);
		// Both adapters are notified, because the job's check mark and its category's count both
		// changed.
		subAdapter.notifyDataSetChanged();
		categoryAdapter.notifyDataSetChanged();
	}
}
