/*
 * Sends a view click to RecruitManagerActivity's back handling, as the system back key would.
 */
package com.midalia.szd.me;

import android.view.View;

/**
 * 返回监听
 */
class BackClickListener implements View.OnClickListener {

	final RecruitManagerActivity activity;

	BackClickListener(RecruitManagerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
