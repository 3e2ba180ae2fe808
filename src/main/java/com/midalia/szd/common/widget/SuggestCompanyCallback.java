/*
 * Appends companies from a company-name search to TalentChanceSearchActivity's suggestions, each
 * labelled "公司" as its function, then hands the whole list to suggestAdapter.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * Adds the companies matching the keyword after the local job suggestions.
 */
class SuggestCompanyCallback implements ResponseCallback<CompanySearchResponse> {
    final TalentChanceSearchActivity activity;

    SuggestCompanyCallback(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CompanySearchResponse response) {
        // The adapter is updated even after a null answer or a network error, so the suggestions
        // already in the list still show.
        if (response != null && response.getList() != null) {
            for (CompanySearchResponse.Company company : response.getList()) {
                // Suggestion is an inner class, so each one is created through the activity
                // instance.
                TalentChanceSearchActivity.Suggestion suggestion = activity.new Suggestion();
                suggestion.setKeyword(company.getName());
                suggestion.setFunction("公司");
                activity.suggestions.add(suggestion);
            }
        }
        activity.suggestAdapter.updateData(activity.suggestions);
    }

    @Override
    public void onError(VolleyError error) {
        activity.suggestAdapter.updateData(activity.suggestions);
    }
}
