package com.midalia.szd.common.widget;

import android.view.View;

/**
 * "Save" in the leave-without-saving dialog: closes it and saves as the title button does.
 */
class SaveDialogListener implements View.OnClickListener {
	final UserBasicInfo activity;
	final CustomHintDialog dialog;

	SaveDialogListener(UserBasicInfo activity, CustomHintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.onSaveClick();
	}
}
