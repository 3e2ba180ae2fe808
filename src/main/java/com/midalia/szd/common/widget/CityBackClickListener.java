/*
 * Makes a back button in the city picker act like the system back key.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class CityBackClickListener implements View.OnClickListener {
	
	final CitySelect citySelect;
	
	CityBackClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void onClick(View v) {
		citySelect.onBackPressed();
	}
}
