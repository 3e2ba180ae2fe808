/*
 * Receives company search results and shows them in the picker's result list, or shows a network
 * error message on failure.
 */
package com.midalia.szd.common.widget;

import com.midalia.szd.R;
import com.midalia.szd.adapter.CompanySearchAdapter;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class CompanySearchCallback implements
		ResponseCallback<CompanySearchResponse> {
	
	final CompanySelect companySelect;
	
	CompanySearchCallback(CompanySelect companySelect){
		this.companySelect = companySelect;
	}

	@Override
	public void onSuccess(CompanySearchResponse payload) {

		if (null != payload) {
			if (null == companySelect.companies) {
				companySelect.companies = new ArrayList<CompanySearchResponse.Company>();
			}

			// The list is cleared and refilled in place because the adapter holds this same list.
			// A payload with no entries leaves the list empty, while a null payload changes
			// nothing.
			companySelect.companies.clear();
			if (payload.getList() != null && !payload.getList().isEmpty()) {
				companySelect.companies.addAll(payload.getList());
			}
			// The adapter is created with the first result and is only notified after that.
			if (companySelect.companyAdapter == null) {
				companySelect.companyAdapter = new CompanySearchAdapter(
						companySelect, companySelect.companies);
				companySelect.resultList.setAdapter(companySelect.companyAdapter);
			} else {
				companySelect.companyAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error) {

		CommonUtils.showMessage(companySelect, R.string.sys_network_error);
	}
}
