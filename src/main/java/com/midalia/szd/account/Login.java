/*
 * Signs a user in with phone number and password. initViews prefills the phone from the launching
 * intent or the saved login name. doLogin checks the network and the input before requesting the
 * user record with ApiClient. Validation failures are not shown directly: they are posted to
 * loginHandler with arg1 2 and the text resource in arg2, while notifyLoginFailure posts arg1 -1.
 * The login button is disabled on each attempt and enabled again in onResume. Creating the screen
 * also stops the XMPP service and resets its uid.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.ServiceController;
import com.midalia.szd.service.XmppService;

/**
 * 登陆
 */
public class Login extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput, passwordInput;
	int userStatus;
	Button loginButton;
	/**
	 * Built with this activity; doLogin and notifyLoginFailure route their outcomes through it as
	 * messages.
	 */
	Handler loginHandler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login);
		ServiceController.stopXmppService();
		XmppService.resetMyUid();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// doLogin disables the button on every attempt that gets past the network check, so coming
		// back to this screen, for example from ForgotPassword, makes it tappable again.
		if (loginButton != null)
			loginButton.setEnabled(true);
	}

	/**
	 * 设置主面板
	 */
	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
				getResources().getString(R.string.login), 0);
		phoneInput = (EditText) findViewById(R.id.phoneNum);
		passwordInput = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.login);
		TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		loginButton.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);

		phoneInput.requestFocus();
		String username = PreferenceUtils.getPrefStringByKey(Login.this, "user_login_info", "user_name");

		Intent args = getIntent();
		// A non-empty "phoneNum" extra overrides the saved name; an empty or missing extra keeps
		// the saved one.
		if (args != null && !TextUtils.isEmpty(args.getStringExtra("phoneNum"))) {
			username = args.getStringExtra("phoneNum");
		}

		// With a phone number known, focus moves on to the password field; with none, it stays on
		// the phone field focused above.
		if (!TextUtils.isEmpty(username)) {
			phoneInput.setText(username);
			passwordInput.requestFocus();
		}

		// 自动弹出键盘
		CommonUtils.showKeyboard(this, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			doLogin();
			break;
		case R.id.forgotPassword:
			Intent intent = new Intent(this, ForgotPassword.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 登陆
	 */
	private void doLogin() {
		CommonUtils.hideKeyboard(this);
		// The network check runs before the button is disabled, so an offline tap leaves the
		// button enabled.
		if (!CommonUtils.isNetworkOk()) {
			CommonUtils.showMessage(Login.this, R.string.sys_network_error);
			return;
		}
		loginButton.setEnabled(false);
		Message msg = loginHandler.obtainMessage();
		final String username = phoneInput.getText().toString();
		final String password = passwordInput.getText().toString();
		// Each check reuses the message obtained above, with arg1 2 and the message id in arg2; an
		// empty phone sends account_phone_empty and no request is made.
		if (TextUtils.isEmpty(username)) {
			msg.arg1 = 2;
			msg.arg2 = R.string.account_phone_empty;
			loginHandler.sendMessage(msg);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			msg.arg1 = 2;
			msg.arg2 = R.string.account_password_empty;
			loginHandler.sendMessage(msg);
			return;
		}
		// The range is inclusive, 6 to 20 characters; an empty password is caught by the check
		// above with its own message.
		if (password.length() < 6 || password.length() > 20) {
			msg.arg1 = 2;
			msg.arg2 = R.string.account_password_length_error;
			loginHandler.sendMessage(msg);
			return;
		}
		// The loading dialog appears only once every check has passed, so a failed validation
		// never shows it.
		CommonUtils.showLoadingDialog(this);
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("type", String.valueOf(AppConstants.LOGIN_TYPE_PHONE));

		// The callback receives the password and username along with this activity.
		ApiClient.get("/user/getByUsername.html", params, UserInfoResponse.class,
				new LoginCallback(this, password, username));
	}

	/**
	 * 显示去注册对话框
	 */
	void showRegisterDialog(String title, String phoneNum) {
		CustomHintDialog dialog = new CustomHintDialog();
		dialog.setTitle(title);
		dialog.setConfirm("去注册", new LoginRegisterListener(this, phoneNum));
		dialog.show(this);
	}

	/**
	 * 向处理器发送 arg1 为 -1 的消息
	 */
	final void notifyLoginFailure() {
		// arg1 -1 marks a failed login, apart from the validation messages that doLogin sends with
		// arg1 2.
		if (loginHandler != null) {
			Message msg = loginHandler.obtainMessage();
			msg.arg1 = -1;
			loginHandler.sendMessage(msg);
		}
	}
}
