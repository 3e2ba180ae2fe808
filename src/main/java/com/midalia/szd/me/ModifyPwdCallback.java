/*
 * Completes a password change. Once the server answers with code "0000", the new password given at
 * construction is encrypted with AesCipher. It is then written over the saved password in the
 * "user_login_info" preferences, so the stored credentials match the server, and the screen
 * closes.
 */
package com.midalia.szd.me;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 修改密码的接口响应回调
 * <p/>
 */
class ModifyPwdCallback implements ResponseCallback<CommentResponse> {

	final ModifyPwd pwd;
	final String password;

	ModifyPwdCallback(ModifyPwd pwd, String password) {
		this.pwd = pwd;
		this.password = password;
	}

	@Override
	public void onSuccess(CommentResponse comment) {
		CommonUtils.hideLoadingDialog();
		if (comment == null || !comment.code.equals("0000")) {
			CommonUtils.showError(pwd.getContext(), comment == null ? pwd.getString(R.string.sys_network_error) : comment.msg);
			return;
		}

		// save the encrypted new password
		String psw = AesCipher.encrypt(password);
		// The write happens only after the server confirms, so any failure leaves the stored
		// password untouched.
		PreferenceUtils.setPrefStringByKey(pwd.getContext(), "user_login_info", "user_password", psw);
		CommonUtils.showMessage(pwd.getContext(), R.string.modify_success);
		pwd.finish();
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showError(pwd.getContext(), pwd.getString(R.string.sys_network_error));
	}
}
