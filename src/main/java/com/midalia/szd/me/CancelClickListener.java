/*
 * Closes the AddWorkExperience screen on click without saving anything.
 */
package com.midalia.szd.me;

import android.view.View;

/**
 * 取消按钮监听
 */
class CancelClickListener  implements View.OnClickListener {

	final AddWorkExperience activity;

	CancelClickListener(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
