/*
 * Empties the company search box; CompanyNameWatcher then hides the clear button and the result
 * list.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class CompanyClearClickListener implements View.OnClickListener {
	
	final CompanySelect companySelect;
	
	CompanyClearClickListener(CompanySelect companySelect){
		this.companySelect = companySelect;
	}

	@Override
	public void onClick(View v) {
		companySelect.searchInput.setText("");
	}
}
