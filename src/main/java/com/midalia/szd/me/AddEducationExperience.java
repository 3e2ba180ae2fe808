/*
 * Edits or creates one education entry: when started with an "education" parcelable it fills in
 * the year range, school and major and shows the delete button, otherwise it starts empty. The
 * year picker, with this activity as listener, sets startTime and endTime, and the school picker,
 * started with request code 1000, sets schoolId and schoolName. save checks those plus the major
 * and sends the update or add request, whose result goes to EducationSaveCallback. Deleting goes
 * through a confirmation dialog whose listener gets this activity, and the request made by delete
 * reports to EducationDeleteCallback.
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
import com.midalia.szd.common.model.Education;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.SchoolSelect;
import com.midalia.szd.common.widget.YearPickerDialog;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class AddEducationExperience extends BaseActivity implements YearPickerDialog.OnYearSelectedListener {

	/**
	 * Type the API response is parsed into: code, msg and completed, a float of the same kind
	 * sendCompletedBroadcast sends.
	 */
	class EducationResponse {
		public String code;
		public String msg;
		public float completed;
	}

	private Education education;
	/**
	 * Becomes true only when save takes the add path and is never reset in this class;
	 * package-visible rather than private.
	 */
	boolean adding = false;
	private TextView timeView;
	private TextView schoolView;
	private EditText majorEdit;
	private String startTime;
	private String endTime;
	private int schoolId;
	private String schoolName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_education_experience);
		// Checks for null extras first, since an activity started without extras gets null from
		// getExtras.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("education")) {
			education = (Education) getIntent().getExtras().getParcelable("education");
		}
		initViews();
	}

	private void initViews() {

		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "我的教育经历", 0, "", "");
		TextView backView = (TextView) titleBar.findViewById(R.id.title_bar_back);
		backView.setBackgroundResource(R.drawable.selector);

		timeView = (TextView) this.findViewById(R.id.tv_time);
		schoolView = (TextView) findViewById(R.id.tv_school);
		majorEdit = (EditText) findViewById(R.id.et_major);

		if (education != null) {
			startTime = education.getStart();
			endTime = education.getEnd();
			schoolId = education.getSchool();
			schoolName = education.getSchoolName();
			// Shown as start and end joined by a dash, e.g. 2010 and 2014 become "2010-2014";
			// onSelected uses the same format.
			timeView.setText(startTime + "-" + endTime);
			schoolView.setText(education.getSchoolName());
			majorEdit.setText(education.getMajor());
			// Puts the cursor after the existing major text; this needs getMajor to be non-null.
			majorEdit.setSelection(education.getMajor().length());
			findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSelected(String startYear, String endYear) {
		timeView.setText(startYear + "-" + endYear);
		startTime = startYear;
		endTime = endYear;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_time:
			YearPickerDialog dialog = new YearPickerDialog(this);
			dialog.setOnSelectedListener(this);
			dialog.show();
			break;
		case R.id.ll_school:
			// Request code 1000 is matched in onActivityResult to read the chosen school.
			startActivityForResult(new Intent(getContext(), SchoolSelect.class), 1000);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.btn_delete:
			if (education != null) {
				CustomHintDialog d = new CustomHintDialog();
				d.setTitle(R.string.delete_edu_exp_tip);
				d.setConfirm(R.string.delete, new DeleteEducationClickListener(this));
				d.show(getContext());
			}
			break;
		}
	}

	/**
	 * Sends only the entry id; valid only when education is non-null, which onClick checks before
	 * showing the confirm dialog.
	 */
	final void delete() {
		CommonUtils.showLoadingDialog(getContext());
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(education.getId()));
		ApiClient.get("/user/educationalExp/delete.html", params, EducationResponse.class,
				new EducationDeleteCallback(this));
	}

	/**
	 * Checks start time, then school name, then major; the first empty one shows its toast and
	 * stops the save. endTime is not checked on its own.
	 */
	private void save() {
		if (TextUtils.isEmpty(startTime)) {
			Toast.makeText(getContext(), R.string.select_time, Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(schoolName)) {
			Toast.makeText(getContext(), R.string.select_school, Toast.LENGTH_SHORT).show();
			return;
		}
		String major = majorEdit.getText().toString();
		if (TextUtils.isEmpty(major)) {
			Toast.makeText(getContext(), R.string.input_major, Toast.LENGTH_SHORT).show();
			return;
		}
		CommonUtils.showLoadingDialog(getContext());
		RequestParams params = new RequestParams();
		params.put("start", startTime);
		params.put("end", endTime);
		params.put("school", String.valueOf(schoolId));
		params.put("schoolName", schoolName);
		params.put("major", major);
		// type and education are sent with the same fixed values on both add and update.
		params.put("type", "1");
		params.put("education", "0");
		String url;
		// An existing entry sends its id to the update endpoint; otherwise adding is set and the
		// add endpoint is used. Both go out as GET requests.
		if (education != null) {
			params.put("id", String.valueOf(education.getId()));
			url = "/user/educationalExp/update.html";
		} else {
			adding = true;
			url = "/user/educationalExp/add.html";
		}

		ApiClient.get(url, params, EducationResponse.class, new EducationSaveCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so the previously chosen school stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				schoolName = data.getExtras().getString("schoolName");
				schoolId = data.getExtras().getInt("schoolId");
				schoolView.setText(schoolName);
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
