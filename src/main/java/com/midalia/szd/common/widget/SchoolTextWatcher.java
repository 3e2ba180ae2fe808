/*
 * Drives SchoolSelect's search from its text field. After each edit, non-empty text shows the
 * clear button and the result list and searches with the whole text; empty text hides both and
 * searches nothing.
 */
package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches schools as the name is typed; empty text hides the clear button and the results.
 */
class SchoolTextWatcher implements TextWatcher {
	final SchoolSelect schoolSelect;

	SchoolTextWatcher(SchoolSelect schoolSelect) {
		this.schoolSelect = schoolSelect;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is not trimmed, so spaces alone count as text and start a search.
		if (s.length() > 0) {
			schoolSelect.clearButton.setVisibility(View.VISIBLE);
			schoolSelect.resultList.setVisibility(View.VISIBLE);
			schoolSelect.searchSchool(s.toString());
		} else {
			schoolSelect.clearButton.setVisibility(View.GONE);
			schoolSelect.resultList.setVisibility(View.GONE);
		}
	}
}
