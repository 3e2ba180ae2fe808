package com.midalia.szd.me;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final AddWorkExperience activity;

	SaveClickListener(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calls the activity's delete when clicked.
		activity.delete();
	}

}
