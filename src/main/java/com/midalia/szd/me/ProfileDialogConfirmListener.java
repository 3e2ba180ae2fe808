/*
 * Confirm button of the same pre-save prompt. It dismisses the dialog and then calls
 * Profile.saveProfile, so the dialog is gone while the save runs.
 */
package com.midalia.szd.me;

import android.view.View;

import com.midalia.szd.common.widget.CustomHintDialog;

/**
 * 小资料页面保存小资料之前的提示对话框确认按钮监听器
 * <p/>
 */
class ProfileDialogConfirmListener implements View.OnClickListener {

	final Profile profile;
	final CustomHintDialog dialog;

	ProfileDialogConfirmListener(Profile profile, CustomHintDialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		profile.saveProfile();
	}
}
