/*
 * Each delete control holds the id of its company entry and passes it to deleteCompany on
 * PrivacySetting when clicked.
 */
package com.midalia.szd.me;

import android.view.View;

class DeleteCompanyClickListener implements View.OnClickListener {
    final PrivacySetting activity;
    final int id;

    DeleteCompanyClickListener(PrivacySetting activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        activity.deleteCompany(id);
    }
}
