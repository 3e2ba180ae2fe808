package com.midalia.szd.common.widget;

import android.view.View;

/**
 * "Don't save" in the leave-without-saving dialog: closes it and leaves the screen.
 */
class DiscardDialogListener implements View.OnClickListener {
	final UserBasicInfo activity;
	final CustomHintDialog dialog;

	DiscardDialogListener(UserBasicInfo activity, CustomHintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
