/*
 * Asks UserBasicInfo to recolour its save button after every nickname edit, including one that
 * empties the field; the other two callbacks do nothing.
 */
package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recolours the save button as the nickname changes.
 */
class NicknameWatcher implements TextWatcher {
	final UserBasicInfo activity;

	NicknameWatcher(UserBasicInfo activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSaveButtonColor();
	}
}
