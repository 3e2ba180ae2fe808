/*
 * Cancel button of the prompt shown before saving the profile. It dismisses the dialog and closes
 * the Profile screen without sending the save request.
 */
package com.midalia.szd.me;

import android.view.View;

import com.midalia.szd.common.widget.CustomHintDialog;

/**
 * 小资料页面保存小资料之前的提示对话框取消按钮监听器
 * <p/>
 */
class ProfileDialogCancelListener implements View.OnClickListener {

	final Profile profile;
	final CustomHintDialog dialog;

	ProfileDialogCancelListener(Profile profile, CustomHintDialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		profile.finish();
	}
}
