/*
 * Ends the city picker with RESULT_OK, copying each entry of the selection map into the result
 * intent as a string extra, or shows a toast when nothing is selected.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class CityConfirmClickListener implements View.OnClickListener {
	
	final CitySelect citySelect;
	
	CityConfirmClickListener(CitySelect citySelect){
		this.citySelect = citySelect;
	}

	@Override
	public void onClick(View v) {
		// The map fills only when a city is tapped and is cleared whenever a province is tapped.
		if (citySelect.selectedMap == null|| citySelect.selectedMap.size() == 0) {
			Toast.makeText(citySelect, "您还未选择", Toast.LENGTH_SHORT)
			.show();
		} else {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			for(String key : citySelect.selectedMap.keySet()){
				mBundle.putString(key, citySelect.selectedMap.get(key));
			}
			intent.putExtras(mBundle);
			citySelect.setResult(Activity.RESULT_OK, intent); 	
			citySelect.finish();
		}
	}
}
