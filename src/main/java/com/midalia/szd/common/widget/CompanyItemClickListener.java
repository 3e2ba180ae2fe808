/*
 * Picking a search result puts its name in the box, stores its id, and then confirms at once
 * through the confirm button.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {
	
	final CompanySelect companySelect;
	
	CompanyItemClickListener(CompanySelect companySelect){
		this.companySelect = companySelect;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		companySelect.selectedName = companySelect.companies.get(position)
				.getName();
		// Setting the text runs CompanyNameWatcher, which starts a new search for this name.
		companySelect.searchInput.setText(companySelect.selectedName);
		companySelect.companyId = companySelect.companies.get(position).getId();
		companySelect.confirmButton.performClick();
	}
}
