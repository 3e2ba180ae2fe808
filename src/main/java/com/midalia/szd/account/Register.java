/*
 * Registers a new account by phone number: requestIdentifyCode asks the server for a verification
 * code, and submit posts the phone, code, password, channel and registration type. Input is
 * checked in a fixed order before either request, and each request hands this activity to a
 * callback object. The countdown fields and Handler follow the same pattern as ForgotPassword. A
 * protocol link opens the agreement page in Browser, and showLoginDialog offers a login dialog
 * carrying the phone number. onDestroy drops the views, the handler and the countdown task.
 */
package com.midalia.szd.account;

import android.content.Intent;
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
import com.midalia.szd.common.widget.Browser;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

/**
 * 注册类
 */
public class Register extends BaseActivity implements View.OnClickListener {

	EditText phoneInput, identifyCodeInput, passwordInput;
	TextView identifyCodeButton;
	int countdownLimit = 90;
	/**
	 * This starts at 90 only because countdownLimit is initialised first, as field initializers
	 * run in declaration order.
	 */
	int remainingSeconds = countdownLimit;
	Handler handler = new Handler();
	Runnable countdownTask = new RegisterCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register);
		initViews();
	}

	/**
	 * 主面板
	 */
	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
				getResources().getString(R.string.register), 0);

		phoneInput = (EditText) findViewById(R.id.phoneNum);
		identifyCodeInput = (EditText) findViewById(R.id.identifyCode);
		passwordInput = (EditText) findViewById(R.id.password);
		identifyCodeButton = (TextView) findViewById(R.id.getIdentifyCode);
		identifyCodeButton.setOnClickListener(this);
		((TextView) findViewById(R.id.protocol)).setOnClickListener(this);
		((Button) findViewById(R.id.register)).setOnClickListener(this);
		phoneInput.requestFocus();

		// 接收上个界面输入的手机号码
		Intent args = getIntent();
		// A phone number passed by the previous screen is filled in, and focus is cleared from the
		// field.
		if (args != null) {
			String phone = args.getStringExtra("phoneNum");
			if (!TextUtils.isEmpty(phone)) {
				phoneInput.setText(phone);
				phoneInput.clearFocus();
			}
		}
		// The keyboard pops up after 500 ms only when the field is still empty, so a prefilled
		// number suppresses it.
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			CommonUtils.showKeyboard(this, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getIdentifyCode: // 获取验证码
			requestIdentifyCode();
			break;
		case R.id.register: // 注册
			submit();
			break;
		case R.id.protocol: // 打开协议
			Intent intent = new Intent(this, Browser.class);
			// The relative page path is expanded with CommonUtils.getFullUrl before Browser
			// receives it as the "url" extra.
			intent.putExtra("url", CommonUtils.getFullUrl("/app/protocol.html"));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Once these are cleared, code that still reaches this activity finds null views and no
		// countdown task.
		phoneInput = null;
		identifyCodeInput = null;
		passwordInput = null;
		countdownTask = null;
		handler = null;
		super.onDestroy();
	}

	/**
	 * 注册唯一提交函数
	 */
	private void submit() {
		String phoneNum = phoneInput.getText().toString();
		String identifyCode = identifyCodeInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_phone_empty);
			return;
		}
		if (!CommonUtils.isMobile(phoneNum)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_phone_format_error);
			return;
		}
		if (TextUtils.isEmpty(identifyCode)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_identify_code_empty);
			return;
		}
		// The empty check comes before the length check, so an empty password gets
		// account_password_empty rather than the length message.
		if (TextUtils.isEmpty(password)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_password_empty);
			return;
		}
		// The range is inclusive: 6 to 20 characters pass, and "abc12" (5) shows the length error.
		if (password.length() < 6 || password.length() > 20) {
			CommonUtils.showMessage(Register.this,
					R.string.account_password_length_error);
			return;
		}

		RequestParams params = new RequestParams();
		params.put("username", phoneNum);
		params.put("identifyCode", identifyCode);
		params.put("password", passwordInput.getText().toString());
		// Besides the fields that ForgotPassword sends, registration adds the install channel and
		// USER_REGISTER_TYPE_PHONENUM as the type.
		params.put("channel", CommonUtils.getChannel());
		params.put("type", String.valueOf(AppConstants.USER_REGISTER_TYPE_PHONENUM));
		// A POST carries the sign in its body, so the password stays out of the url.
		ApiClient.post("/register.html", null, params,
				RegisterResponse.class,
				new RegisterCallback(this, phoneNum, password));
	}

	/**
	 * 注册接口返回DTO
	 */
	class RegisterResponse {
		/**
		 * Response body for /register.html, handed to ApiClient.post as the target type; it holds
		 * a status code, a message and the returned uid.
		 */
		public String code;
		public String msg;
		public int uid;

		/**
		 * A private constructor on a non-static inner class: only Register code can call it
		 * directly, and each instance is bound to a Register instance.
		 */
		private RegisterResponse() {
		}
	}

	/**
	 * 显示去登录对话框
	 */
	void showLoginDialog(String title, String phoneNum) {
		CustomHintDialog dialog = new CustomHintDialog();
		dialog.setTitle(title);
		// The confirm listener is given this activity and the phone number that was registered.
		dialog.setConfirm("去登录", new RegisterLoginListener(this, phoneNum));
		dialog.show(this);
	}

	/**
	 * 获取验证码
	 */
	private void requestIdentifyCode() {
		String phoneNum = phoneInput.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_phone_empty);
			return;
		}
		if (!CommonUtils.isMobile(phoneNum)) {
			CommonUtils.showMessage(Register.this,
					R.string.account_phone_format_error);
			return;
		}
		// The button is disabled before the request, so a second tap cannot ask for another code;
		// this class never enables it again.
		identifyCodeButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("phoneNum", phoneNum);
		// This sends IDENTIFY_CODE_REGISTER, where ForgotPassword sends IDENTIFY_CODE_RESET_PWD to
		// the same endpoint.
		params.put("type", String.valueOf(AppConstants.IDENTIFY_CODE_REGISTER));
		ApiClient.get("/identifyCode.html", null, params,
				CommonResponse.class, new RegisterSendCodeCallback(
						this, phoneNum));
	}
}
