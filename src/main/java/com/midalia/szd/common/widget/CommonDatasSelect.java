/*
 * Shows a single-choice list of one lookup table (salary, education, work years, single work year
 * or job status), chosen by the "flag" extra, and returns the picked row to the caller through
 * setResult. onCreate reads "flag" and the preselected "id". It then calls setupTitleBar, which
 * sets the title, wires the buttons, runs the loader matching the flag and attaches the adapter.
 * bindListener has to come after that because it uses listView. Every loader fills the shared
 * items field with maps holding "key", "text" and "isSel", and the adapter, onItemClick and
 * confirmSelection all read that same list.
 */
package com.midalia.szd.common.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.adapter.SalaryRangeAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.Education;
import com.midalia.szd.db.model.JobStatus;
import com.midalia.szd.db.model.Salary;
import com.midalia.szd.db.model.WorkSingleYear;
import com.midalia.szd.db.model.WorkYears;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDatasSelect extends BaseActivity
{
	private TextView	operateView;
	private ListView		 listView;
	/**
	 * Picks both the table and the result extra names; the "_filter" variants and
	 * "salary_negotiable" also put one synthetic row at the top of the list.
	 */
	private String		 flag		 = "salary"; // flag: salary：薪资,   salary_negotiable：薪资带面议,  education_filter：带"不限"的学历
	/**
	 * Compared against each row's integer key to preselect it; the default of -1 leaves every row
	 * unselected unless some key is -1.
	 */
	private int 		 selectedId = -1;             //当前选择项的Id
	/**
	 * Shared row state: each map holds "key" (Integer), "text" and "isSel" (Boolean). It is
	 * rebuilt by whichever loader runs and changed in place by onItemClick.
	 */
	private List<Map<String, Object>> items;
	private SalaryRangeAdapter		adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_range_select);
		// Both extras are optional; without them the screen lists salaries with nothing
		// preselected.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("flag"))
		{
			flag = bundle.getString("flag");
		}
		if(bundle!=null && bundle.containsKey("id"))
		{
			selectedId = bundle.getInt("id");
		}

		// setupTitleBar creates listView and items, so it must run before bindListener.
		setupTitleBar();
		bindListener();  //绑定监听器
	}

	private void setupTitleBar()
	{
		View titleBar = findViewById(R.id.title_bar);
		String titleStr = "";
		// The title and the loader are chosen by separate chains; a flag matching none of these
		// leaves the title as an empty string.
		if(flag.equals("salary") || flag.equals("salary_negotiable"))
		{
			titleStr = "薪资范围";
		}
		else if(flag.equals("education") || flag.equals("education_filter"))
		{
			titleStr = "选择学历";
		}
		else if(flag.equals("work_years") || flag.equals("work_years_filter") || flag.equals("work_single_year"))
		{
			titleStr = "工作经验";
		}
		else if(flag.equals("job_status") || flag.equals("job_status_filter"))
		{
			titleStr = "工作状态";
		}

		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, titleStr, 0, "", "");

		TextView backTextView = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backTextView.setBackgroundResource(R.drawable.selector);
		backTextView.setOnClickListener(v -> onBackClick(v));

		operateView = (TextView) titleBar.findViewById(R.id.title_bar_operate);
		// The user cannot tap this button. onItemClick confirms through performClick, which runs
		// the click listener whether or not the view is enabled.
		operateView.setEnabled(false);
		operateView.setTextColor(getResources().getColor(R.color.theme));
		operateView.setBackgroundResource(R.drawable.selector);
		operateView.setOnClickListener(v -> confirmSelection(v));

		listView = (ListView) findViewById(R.id.lv_salary);

		// Each loader assigns the items field itself, so the adapter below receives the list just
		// built; the return values are not used here.
		if(flag.equals("salary") || flag.equals("salary_negotiable"))
		{
			loadSalaryItems();
		}
		else if(flag.equals("education") || flag.equals("education_filter"))
		{
			loadEducationItems();
		}
		else if(flag.equals("work_years") || flag.equals("work_years_filter"))
		{
			loadWorkYearsItems();
		}
		else if(flag.equals("job_status") || flag.equals("job_status_filter"))
		{
			loadJobStatusItems();
		}
		else if(flag.equals("work_single_year"))
		{
			loadWorkSingleYearItems();
		}

		adapter = new SalaryRangeAdapter(getContext(), items);
		listView.setAdapter(adapter);
	}

	final void onBackClick(View v)
	{
		onBackPressed();
	}

	private void confirmSelection(View v)
	{
		// The loop stops at the first row with isSel true, so if several rows share the
		// preselected key only the first is returned.
		for (Map<String, Object> item : items)
		{
			// isSel is stored as a Boolean, so toString yields "true" or "false" for
			// Boolean.valueOf.
			if (Boolean.valueOf(item.get("isSel").toString()))
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Extras are named per table. For example, flag "salary_negotiable" with the
				// synthetic row picked gives salary="面议" and salaryId=99, the Integer key
				// round-tripping through its string form.
				if(flag.equals("salary") || flag.equals("salary_negotiable"))
				{
					bundle.putString("salary", item.get("text").toString());
					bundle.putInt("salaryId", Integer.valueOf(item.get("key").toString()));
				}
				else if(flag.equals("education") || flag.equals("education_filter"))
				{
					bundle.putString("education", item.get("text").toString());
					bundle.putInt("educationId", Integer.valueOf(item.get("key").toString()));
				}
				else if(flag.equals("work_years") || flag.equals("work_years_filter"))
				{
					bundle.putString("workYears", item.get("text").toString());
					bundle.putInt("workYearsId", Integer.valueOf(item.get("key").toString()));
				}
				else if(flag.equals("work_single_year"))
				{
					bundle.putString("workYear", item.get("text").toString());
					bundle.putInt("workYearId", Integer.valueOf(item.get("key").toString()));
				}
				else if(flag.equals("job_status") || flag.equals("job_status_filter"))
				{
					bundle.putString("jobStatus", item.get("text").toString());
					bundle.putInt("jobStatusId", Integer.valueOf(item.get("key").toString()));
				}

				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
		}
		Toast.makeText(getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
	}

	private void bindListener()
	{
		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}

	private void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clearing every mark before setting the tapped one keeps the list single-choice; position
		// indexes items directly because the adapter is built on this same list.
		for (Map<String, Object> item : items)
		{
			item.put("isSel", false);
		}
		items.get(position).put("isSel", true);
		adapter.notifyDataSetChanged();
		// Confirms straight away, so one tap both marks the row and closes the screen with the
		// result.
		operateView.performClick();
	}

	private List<Map<String, Object>> loadSalaryItems()
	{
		// A failed query only prints the stack trace and keeps the empty list, so the screen then
		// shows just the synthetic row, if any.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		List<Salary> list = new ArrayList<Salary>();
		try
		{
			list = databaseHelper.getSalaryDao().queryForAll();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// The "面议" row goes in at index 0 with key 99, so passing id 99 preselects it.
		if (flag.equals("salary_negotiable"))
		{
			Salary salary = new Salary();
			salary.setId(99);
			salary.setKey("99");
			salary.setValue("面议");
			list.add(0, salary);
		}

		items = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (i = 0; i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			// Salary keys are strings and are parsed here; a non-numeric key throws
			// NumberFormatException.
			int key = Integer.valueOf(list.get(i).getKey());
			item.put("key", key);
			item.put("text", list.get(i).getValue());
			// Example: with selectedId 3, only the row whose key is 3 starts with isSel true.
			if(key == selectedId)
				item.put("isSel", true);
			else
				item.put("isSel", false);
			items.add(item);
		}

		return items;
	}

	private List<Map<String, Object>> loadEducationItems()
	{
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		List<Education> list = new ArrayList<Education>();
		try
		{
			list = databaseHelper.getEducationDao().queryForAll();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// The no-limit row gets key 0, so passing id 0 preselects it.
		if (flag.equals("education_filter"))
		{
			Education education = new Education();
			education.setId(0);
			education.setKey("0");
			education.setValue("不限");
			list.add(0, education);
		}

		items = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (i = 0; i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			// Education keys are strings too and are parsed the same way as salary keys.
			int key = Integer.valueOf(list.get(i).getKey());
			item.put("key", key);
			item.put("text", list.get(i).getValue());
			if(key == selectedId)
				item.put("isSel", true);
			else
				item.put("isSel", false);
			items.add(item);
		}

		return items;
	}

	private List<Map<String, Object>> loadWorkYearsItems()
	{
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		List<WorkYears> list = new ArrayList<WorkYears>();
		try
		{
			list = databaseHelper.getWorkYearsDao().queryForAll();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		if (flag.equals("work_years_filter"))
		{
			WorkYears workYear = new WorkYears();
			workYear.setId(0);
			workYear.setKey(0);
			workYear.setValue("不限");
			list.add(0, workYear);
		}

		items = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (i = 0; i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			// WorkYears keys are already ints, so no parsing is needed.
			int key = list.get(i).getKey();
			item.put("key", key);
			item.put("text", list.get(i).getValue());
			if(key == selectedId)
				item.put("isSel", true);
			else
				item.put("isSel", false);
			items.add(item);
		}

		return items;
	}

	private List<Map<String, Object>> loadWorkSingleYearItems()
	{
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		List<WorkSingleYear> list = new ArrayList<WorkSingleYear>();
		try
		{
			list = databaseHelper.getWorkSingleYearDao().queryForAll();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// Unlike the other loaders, this one adds no synthetic row.
		items = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (i = 0; i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			int key = list.get(i).getKey();
			item.put("key", key);
			item.put("text", list.get(i).getValue());
			if(key == selectedId)
				item.put("isSel", true);
			else
				item.put("isSel", false);
			items.add(item);
		}

		return items;
	}

	private List<Map<String, Object>> loadJobStatusItems()
	{
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		List<JobStatus> list = new ArrayList<JobStatus>();
		try
		{
			list = databaseHelper.getJobStatusDao().queryForAll();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		// The filter variant prepends the key-0 no-limit row, so id 0 preselects it.
		if (flag.equals("job_status_filter"))
		{
			JobStatus jobStatus = new JobStatus();
			jobStatus.setId(0);
			jobStatus.setKey(0);
			jobStatus.setValue("不限");
			list.add(0, jobStatus);
		}

		items = new ArrayList<Map<String, Object>>();
		int i = 0;
		for (i = 0; i < list.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			int key = list.get(i).getKey();
			item.put("key", key);
			item.put("text", list.get(i).getValue());
			if(key == selectedId)
				item.put("isSel", true);
			else
				item.put("isSel", false);
			items.add(item);
		}

		return items;
	}

}
