/*
 * Click listener for the delete control of AddWorkExperience; the clicked view is ignored.
 */
package com.midalia.szd.me;

import android.view.View;

class DeleteWorkClickListener implements View.OnClickListener {

	final AddWorkExperience activity;

	DeleteWorkClickListener(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calls the activity's delete when clicked.
		activity.delete();
	}

}
