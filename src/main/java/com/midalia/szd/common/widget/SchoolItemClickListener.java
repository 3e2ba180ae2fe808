/*
 * Copies the tapped search result's name into the search field. Confirming then finds that name
 * among the results and returns its id.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolSelect activity;

    SchoolItemClickListener(SchoolSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchInput.setText(activity.schools.get(position).getName());
    }
}
