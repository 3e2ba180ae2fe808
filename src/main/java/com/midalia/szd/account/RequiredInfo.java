/*
 * Collects the profile fields a new account must fill in: nickname, sex, city, industry and job.
 * Every field except the nickname is chosen in a separate picker activity started for a result,
 * and onActivityResult stores the returned ids and display text in this activity's fields. submit
 * refuses to send until every value is set, then sends them all in one request whose callback
 * receives this activity. The title bar back button skips the form and returns to Main.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

/**
 * 用户点击注册后，需要指定用户昵称，性别，城市，行业，职能，职务等信息
 */
public class RequiredInfo extends BaseActivity implements View.OnClickListener {

	Button completeButton;
	private String nickname;
	/**
	 * Zero means "not chosen yet" for the province, city, industry, function and job ids. Sex is
	 * checked against AppConstants.USER_SEX_NONE instead, and starts at 0 here.
	 */
	int sexId = 0, provinceId, cityId, industryId, functionId, jobId;
	private EditText nicknameInput;
	private TextView jobView, liveCityView, industryView, sexView;
	/**
	 * The names are kept so the city picker can be reopened with the current names as well as the
	 * ids.
	 */
	private String provinceName, cityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_required);
		initViews();
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, 0, getResources()
				.getString(R.string.account_complete_required), 0);
		// The title bar is set up with no left icon, and its back view is then bound to onClick,
		// which leads to Main.
		titleBar.findViewById(R.id.title_bar_back).setOnClickListener(this);

		completeButton = (Button) findViewById(R.id.complete);
		completeButton.setOnClickListener(this);

		Intent args = getIntent();
		if (args != null) {
			String from = args.getStringExtra("from");
			// When launched from Splash, which passes "from" = "splash", the button reads "登入云帆"
			// instead of its layout text.
			if (!TextUtils.isEmpty(from) && from.equals("splash")) {
				completeButton.setText("登入云帆");
			}
		}

		nicknameInput = (EditText) findViewById(R.id.nickname);
		String username = PreferenceUtils.getPrefStringByKey(RequiredInfo.this, "user_login_info", "user_name");

		if (!TextUtils.isEmpty(username)) {
			// 隐藏手机号中间四位
			username = username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			nicknameInput.setText(username);
			// This puts the cursor after the prefilled name. The keyboard is raised only when
			// there is a name to edit.
			nicknameInput.setSelection(username.length());
			CommonUtils.showKeyboard(this, 500);// 自动弹出键盘
		}

		jobView = (TextView) findViewById(R.id.job);
		jobView.setOnClickListener(this);
		liveCityView = (TextView) findViewById(R.id.liveCity);
		liveCityView.setOnClickListener(this);
		industryView = (TextView) findViewById(R.id.industry);
		industryView.setOnClickListener(this);
		sexView = (TextView) findViewById(R.id.sex);
		sexView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.liveCity:
			intent = new Intent();
			intent.setClass(this.getContext(), CitySelect.class);

			// The current choice is passed only once one exists, so the first visit opens the
			// picker with no extras.
			if (cityId != 0) {
				Bundle bundle = new Bundle();
				bundle.putString("provinceId", String.valueOf(provinceId));
				bundle.putString("cityId", String.valueOf(cityId));
				bundle.putString("province", provinceName);
				bundle.putString("city", cityName);
				intent.putExtras(bundle);
			}
			// The request codes are 1000 for job, 1001 for city, 1002 for industry and 1003 for
			// sex, and onActivityResult branches on them.
			startActivityForResult(intent, 1001);
			break;
		case R.id.industry:
			intent = new Intent();
			intent.setClass(this.getContext(), IndustrySelect.class);
			if (industryId != 0) {
				Bundle bundle = new Bundle();
				bundle.putString("industryId", String.valueOf(industryId));
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 1002);
			break;
		case R.id.job:
			/*
			 * 跳转到工作界面
			 */
			intent = new Intent();
			intent.setClass(this.getContext(), JobSingleSelect.class);
			if (jobId != 0) {
				Bundle bundle = new Bundle();
				// The parent id goes out as "jobPid", matching functionId, which onActivityResult
				// sets from Job.getPid.
				bundle.putString("jobPid", String.valueOf(functionId));
				bundle.putString("jobId", String.valueOf(jobId));
				bundle.putString("jobName", jobView.getText().toString());
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 1000);
			break;
		case R.id.sex:
			intent = new Intent();
			intent.setClass(this.getContext(), SexOrJobTypeSelect.class);

			// This compares against USER_SEX_NONE rather than 0, unlike the other ids.
			if (sexId != AppConstants.USER_SEX_NONE) {
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(sexId));
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 1003);
			break;
		case R.id.complete:
			submit();
			break;
		case R.id.title_bar_back:
			CommonUtils.hideKeyboard(this);
			intent = new Intent(this, Main.class);
			// REORDER_TO_FRONT brings an existing Main to the front instead of stacking a new one,
			// and finish removes this form.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 提交完善相关信息
	 */
	private void submit() {
		nickname = nicknameInput.getText().toString();
		// The trimmed text is used only for this check; the untrimmed nickname is what gets sent.
		if (TextUtils.isEmpty(nickname.trim())) {
			CommonUtils.showMessage(this, "请填写真实姓名/昵称");
			return;
		}
		// Only provinceId is checked, because onActivityResult sets the province and the city
		// together.
		if (provinceId == 0) {
			CommonUtils.showMessage(this, "请填写居住地");
			return;
		}
		if (industryId == 0) {
			CommonUtils.showMessage(this, "请填写行业");
			return;
		}
		// Both ids come from the same job result, so either one being 0 means no job was picked.
		if (functionId == 0 || jobId == 0) {
			CommonUtils.showMessage(this, "请填写职能/职位");
			return;
		}
		if (sexId == AppConstants.USER_SEX_NONE) {
			CommonUtils.showMessage(this, "请填写性别");
			return;
		}

		// The button is disabled and the loading dialog shown only after all checks pass; this
		// class never enables the button again.
		completeButton.setEnabled(false);
		CommonUtils.showLoadingDialog(this);

		RequestParams params = new RequestParams();
		params.put("nickname", nickname);
		// Every id is sent as a decimal string, so sexId 1 becomes "1".
		params.put("sex", String.valueOf(sexId));
		params.put("province", String.valueOf(provinceId));
		params.put("city", String.valueOf(cityId));
		params.put("industry", String.valueOf(industryId));
		params.put("function", String.valueOf(functionId));
		params.put("job", String.valueOf(jobId));
		ApiClient.get("/registerInfo.html", params,
				RequiredInfoResponse.class, new RequiredInfoCallback(this));
	}

	/**
	 * 完善信息接口返回DTO
	 */
	class RequiredInfoResponse {
		/**
		 * Response body for /registerInfo.html, handed to ApiClient.get as the target type;
		 * completed is read as a double.
		 */
		public String code;
		public String msg;
		public double completed;

		private RequiredInfoResponse() {
		}
	}

	/**
	 * ActivityForResult覆写方法，用于接受activity传过来的数据。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1000) {
			// A result other than RESULT_OK, such as a cancelled picker, leaves the previous
			// choice as it was.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				ArrayList<Job> jobs = bundle.getParcelableArrayList("jobs");
				// Only the first job in the list is kept; an empty list changes nothing.
				if (jobs.size() > 0) {
					jobId = jobs.get(0).getId();
					functionId = jobs.get(0).getPid();
					jobView.setText(jobs.get(0).getName());
				}
			}
		} else if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				liveCityView.setText(
						bundle.get("province").toString() + " "
								+ bundle.get("city").toString());
				// The ids arrive as extras read through toString, so a value that is not a decimal
				// integer makes parseInt throw NumberFormatException.
				provinceId = Integer.parseInt(bundle.get("provinceId")
						.toString());
				cityId = Integer.parseInt(bundle.get("cityId").toString());
				provinceName = bundle.get("province").toString();
				cityName = bundle.get("city").toString();
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				industryView.setText(bundle.get("industry").toString());
				industryId = Integer.parseInt(bundle.get("industryId")
						.toString());
			}
		} else if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				sexView.setText(bundle.get("sex").toString());
				// The label comes from the "sex" extra, and the stored id comes from "value".
				sexId = Integer.parseInt(bundle.get("value").toString());
			}
		}
	}
}
