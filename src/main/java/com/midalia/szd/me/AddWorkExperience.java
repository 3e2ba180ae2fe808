/*
 * Edits or creates one work entry: when started with a "work" parcelable it fills in the period,
 * company, job and description and shows the delete button, otherwise it starts empty. The year
 * picker sets the period through PeriodSelectListener, the company picker (request 1002) sets
 * companyId and companyName, and the job picker (request 1003) sets job and tags jobView with its
 * id, parent id and name. save checks period, company, job and description, then posts to the
 * update or add endpoint with SaveCallback. delete, reached through the confirm dialog's listener,
 * sends the entry id to DeleteCallback, and sendCompletedBroadcast publishes a completed value
 * locally.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.model.Work;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.YearPickerDialog;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class AddWorkExperience extends BaseActivity {

	/**
	 * Type the API response is parsed into: code, msg and completed, a float of the same kind
	 * sendCompletedBroadcast sends.
	 */
	class WorkResponse {
		public String code;
		public String msg;
		public float completed;
	}

	TextView timeView;
	/**
	 * Becomes true only when save takes the add path and is never reset in this class.
	 */
	boolean adding = false;
	String startTime;
	String endTime;
	private TextView companyView;
	private TextView jobView;
	private EditText descEdit;
	private String companyName;
	private int companyId;
	private Work work;
	private Job job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_work_experience);
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("work")) {
			work = (Work) getIntent().getExtras().getParcelable("work");
		}
		// initViews must run first. initListeners uses descEdit, which is assigned only in
		// initViews.
		initViews();
		initListeners();
	}

	private void initListeners() {
		// DescriptionWatcher gets this activity and sees every change to the description text.
		descEdit.addTextChangedListener(new DescriptionWatcher(this));
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "我的工作经历", 0, "", "");
		TextView backView = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backView.setBackgroundResource(R.drawable.selector);
		// The back button gets CancelClickListener with this activity.
		backView.setOnClickListener(new CancelClickListener(this));
		timeView = (TextView) findViewById(R.id.tv_time);
		companyView = (TextView) findViewById(R.id.tv_company);
		jobView = (TextView) findViewById(R.id.tv_job);
		descEdit = (EditText) findViewById(R.id.et_description);
		if (work != null) {
			startTime = work.getStart();
			endTime = work.getEnd();
			companyId = work.getCompany();
			companyName = work.getCompanyName();
			// Rebuilds a Job from the stored work fields, so an edit passes the job check in save
			// and sends the same function and job ids when the user does not pick a new job.
			job = new Job();
			job.setName(work.getJobName());
			job.setPid(work.getFunction());
			job.setId(work.getJob());
			jobView.setText(work.getJobName());
			// Shown as start and end joined by a dash, e.g. 2012 and 2015 become "2012-2015".
			timeView.setText(startTime + "-" + endTime);
			companyView.setText(work.getCompanyName());
			descEdit.setText(work.getExpDesc());
			findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_time:
			YearPickerDialog dialog = new YearPickerDialog(this);
			dialog.setOnSelectedListener(new PeriodSelectListener(this));
			dialog.show();
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.btn_delete:
			if (work != null) {
				CustomHintDialog d = new CustomHintDialog();
				d.setTitle(R.string.delete_work_exp_tip);
				d.setConfirm(R.string.delete, new DeleteWorkClickListener(this));
				d.show(getContext());
			}
			break;
		case R.id.ll_company:
			startActivityForResult(new Intent(getContext(), CompanySelect.class), 1002);
			break;
		case R.id.ll_job:
			Intent intent = new Intent();
			intent.setClass(getContext(), JobSingleSelect.class);
			Bundle bundle;
			// The tags are set only after a pick in onActivityResult, so the first open sends no
			// preselection, even when editing; all three tags are set together, so checking
			// job_pid alone is enough.
			if (jobView.getTag(R.id.job_pid) != null) {
				bundle = new Bundle();
				bundle.putString("jobPid", jobView.getTag(R.id.job_pid).toString());
				bundle.putString("jobId", jobView.getTag(R.id.job_id).toString());
				bundle.putString("jobName", jobView.getTag(R.id.job_name).toString());
				intent.putExtras(bundle);
			}
			// Request code 1003 is matched in onActivityResult to read the chosen job.
			startActivityForResult(intent, 1003);
			break;
		}
	}

	final void delete() {
		CommonUtils.showLoadingDialog(getContext());
		RequestParams params = new RequestParams();
		// Valid only when work is non-null, which onClick checks before showing the confirm
		// dialog.
		params.put("id", String.valueOf(work.getId()));
		ApiClient.get("/user/workExp/delete.html", params, WorkResponse.class, new DeleteCallback(this));
	}

	/**
	 * Checks start time, company name, job and description in that order; the first missing one
	 * shows its toast and stops the save. endTime is not checked on its own.
	 */
	private void save() {
		if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(getContext(), R.string.select_time, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(companyName)) {
			Toast.makeText(getContext(), R.string.select_company, Toast.LENGTH_SHORT).show();
			return;
		} else if (job == null) {
			Toast.makeText(getContext(), R.string.select_job, Toast.LENGTH_SHORT).show();
			return;
		}

		String desc = descEdit.getText().toString();
		if (TextUtils.isEmpty(desc)) {
			Toast.makeText(getContext(), R.string.description_work_experience, Toast.LENGTH_SHORT).show();
			return;
		}
		CommonUtils.showLoadingDialog(getContext());
		RequestParams params = new RequestParams();
		params.put("start", startTime);
		params.put("end", endTime);
		params.put("company", String.valueOf(companyId));
		params.put("companyName", companyName);
		// function carries the job's parent id and job its own id, e.g. a job with pid 3 and id 17
		// sends function "3" and job "17".
		params.put("function", String.valueOf(job.getPid()));
		params.put("job", String.valueOf(job.getId()));
		params.put("expDesc", desc);
		params.put("type", "1");
		String url;
		// An existing entry sends its id to the update endpoint; otherwise adding is set and the
		// add endpoint is used. Unlike delete, this request is a POST.
		if (work != null) {
			params.put("id", String.valueOf(work.getId()));
			url = "/user/workExp/update.html";
		} else {
			adding = true;
			url = "/user/workExp/add.html";
		}

		ApiClient.post(url, params, WorkResponse.class, new SaveCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so the previously chosen company or job stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1002:
				companyName = data.getExtras().getString("companyName");
				companyId = data.getExtras().getInt("companyId");
				companyView.setText(companyName);
				break;
			case 1003:
				ArrayList<Job> jobs = data.getExtras().getParcelableArrayList("jobs");
				// Only the first job of the returned list is used, so the list must hold at least
				// one job.
				job = jobs.get(0);
				// 为职位的id,父类id,name赋值
				jobView.setTag(R.id.job_pid, job.getPid());
				jobView.setTag(R.id.job_id, job.getId());
				jobView.setTag(R.id.job_name, job.getName());
				jobView.setText(job.getName());
				break;
			}
		}
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app's process see
	 * the new completed value.
	 */
	void sendCompletedBroadcast(float completed) {
		Intent intent = new Intent("com.midalia.action.userinfo.update_completed");
		intent.putExtra("completed", completed);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
}
