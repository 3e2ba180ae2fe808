/*
 * Ends the company picker with RESULT_OK, returning the typed name as companyName and an id as
 * companyId, or shows a toast when the box is blank.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.midalia.szd.common.model.CompanySearchResponse;

class CompanyConfirmClickListener implements View.OnClickListener {
	
	final CompanySelect companySelect;
	
	CompanyConfirmClickListener(CompanySelect companySelect){
		this.companySelect = companySelect;
	}

	@Override
	public void onClick(View v) {
		String name = companySelect.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(companySelect, "您还未输入任何公司",
					Toast.LENGTH_SHORT).show();
		} else {
			name = name.trim();
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("companyName", name);
			bundle.putInt("companyId", companySelect.companyId);
			// Once a result list exists, the id is reset to 0 and replaced by the first result
			// whose name matches exactly. For example, with results A(3) and B(7), typing "B"
			// returns 7 and typing "C" returns 0. Without a list, the stored companyId is sent.
			if (null != companySelect.companies) {
				bundle.putInt("companyId", 0);
				for (CompanySearchResponse.Company company : companySelect.companies) {
					if (company.getName().equals(name)) {
						bundle.putInt("companyId", company.getId());
						break;
					}
				}
			}
			intent.putExtras(bundle);
			companySelect.setResult(Activity.RESULT_OK, intent);
			companySelect.finish();
		}
	}
}
