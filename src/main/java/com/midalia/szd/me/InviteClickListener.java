/*
 * Confirms the invite dialog by sending an invitation for a stored list position and button view.
 */
package com.midalia.szd.me;

import android.view.View;

/**
 * 邀约点击
 */
class InviteClickListener implements View.OnClickListener {

	final ReceiveApplyFragment fragment;
	final int position;
	final View view;

	InviteClickListener(ReceiveApplyFragment fragment, int position, View view) {

		this.fragment = fragment;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The position and view are fixed when the dialog is built, not read when the click
		// happens.
		fragment.sendInvitation(position, view);
	}

}
