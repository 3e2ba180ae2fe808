/*
 * Lets a user reset a password by phone number in two steps: requestIdentifyCode asks the server
 * to send a verification code, and submit sends the phone, code and new password. Both steps check
 * the input locally first and stop with a message on the first failure, so only valid input
 * reaches ApiClient, whose callback objects receive this activity. The Handler and countdown
 * Runnable are kept here for those helpers. showResetDialog carries the phone number into a "去登录"
 * dialog.
 */
package com.midalia.szd.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class ForgotPassword extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneInput;
	EditText identifyCodeInput;
	private EditText passwordInput;
	TextView identifyCodeButton;
	int countdownLimit = 90;
	/**
	 * Field initializers run top to bottom, so this starts at 90 only because countdownLimit is
	 * declared first; swapping the two lines would start it at 0.
	 */
	int remainingSeconds = countdownLimit;
	Handler handler = new Handler();
	Runnable countdownTask = new ForgotPasswordCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_forgot_password);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// These are cleared before super.onDestroy, so any helper that reads them from this
		// activity afterwards gets null.
		handler = null;
		countdownTask = null;
		super.onDestroy();
	}

	/**
	 * 设置主面板
	 */
	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
				getResources().getString(R.string.forgot_password_title), 0);

		phoneInput = (EditText) findViewById(R.id.phoneNum);
		identifyCodeInput = (EditText) findViewById(R.id.identifyCode);
		passwordInput = (EditText) findViewById(R.id.password);
		identifyCodeButton = (TextView) findViewById(R.id.getIdentifyCode);
		identifyCodeButton.setOnClickListener(this);
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only these two ids are registered in initViews; a click on any other view falls through
		// with no action.
		case R.id.getIdentifyCode: // 获取验证码
			requestIdentifyCode();
			break;
		case R.id.ok: // 确定
			submit();
			break;
		}
	}

	/**
	 * 忘记密码提交
	 */
	private void submit() {
		String phoneNum = phoneInput.getText().toString();
		String identifyCode = identifyCodeInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The checks run in a fixed order and the first failure wins: for "13800" with an empty
		// code, the format error is shown, not the empty-code one.
		if (TextUtils.isEmpty(phoneNum)) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_phone_empty);
			return;
		}
		if (!CommonUtils.isMobile(phoneNum)) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_phone_format_error);
			return;
		}
		if (TextUtils.isEmpty(identifyCode)) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_identify_code_empty);
			return;
		}
		// The bounds are inclusive: 6 to 20 characters pass, so "abcde" (5) fails and a
		// 20-character password passes. An empty password also lands here, as length 0.
		if (password.length() < 6 || password.length() > 20) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_password_length_error);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", phoneNum);
		params.put("identifyCode", identifyCode);
		params.put("password", passwordInput.getText().toString());
		// The reset type is sent as the literal "1", while the code request uses an AppConstants
		// value.
		params.put("type", String.valueOf(1));
		ApiClient.get("/resetPassword.html", null, params,
				CommonResponse.class, new ForgotPasswordCallback(this, phoneNum));
	}

	/**
	 * 显示去登录对话框
	 */
	void showResetDialog(String title, String phoneNum) {
		CustomHintDialog dialog = new CustomHintDialog();
		dialog.setTitle(title);
		// The confirm listener is given this activity and the phone number that was submitted.
		dialog.setConfirm("去登录", new ForgotPasswordLoginListener(this, phoneNum));
		dialog.show(this);
	}

	/**
	 * 获取验证码
	 */
	private void requestIdentifyCode() {
		String phoneNum = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_phone_empty);
			return;
		}
		if (!CommonUtils.isMobile(phoneNum)) {
			CommonUtils.showMessage(ForgotPassword.this,
					R.string.account_phone_format_error);
			return;
		}
		// The button is disabled before the request is sent, so repeated taps cannot fire a second
		// request; this class itself never enables it again.
		identifyCodeButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		params.put("type", String.valueOf(AppConstants.IDENTIFY_CODE_RESET_PWD));
		ApiClient.get("/identifyCode.html", null, params,
				CommonResponse.class, new ForgotPasswordSendCodeCallback(this));
	}
}
