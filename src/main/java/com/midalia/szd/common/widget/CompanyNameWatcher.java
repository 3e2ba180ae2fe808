/*
 * Cleans up each edit of the company search box and starts a search for any non-empty text,
 * showing or hiding the clear button and the result list to match.
 */
package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

class CompanyNameWatcher implements TextWatcher {
	
	final CompanySelect companySelect;
	
	CompanyNameWatcher(CompanySelect companySelect){
		this.companySelect = companySelect;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text over 50 characters is cut back to 50 after a message. Editing the Editable here
		// notifies the watcher again, so the nested call sees the shortened text.
		if(s.toString().length() > 50){
			CommonUtils.showMessage(companySelect, "公司名字最长不能超过50个字符");
			s.delete(50, s.length()); 
		}
		if (s!= null && s.toString().length() > 0) {
			String origin = s.toString();

			// Only the first newline is removed in each pass; the removal itself re-runs the
			// watcher, which strips the next one.
			if (origin.contains("\n")) {
				int index = origin.indexOf("\n");
				s.replace(index, index + 1, "");
			}
		}

		if (s.toString().length() > 0) {
			companySelect.clearButton.setVisibility(View.VISIBLE);
			companySelect.resultList.setVisibility(View.VISIBLE);
			companySelect.searchCompany(s.toString());
		} else {
			companySelect.clearButton.setVisibility(View.GONE);
			companySelect.resultList.setVisibility(View.GONE);
		}
	}
}
