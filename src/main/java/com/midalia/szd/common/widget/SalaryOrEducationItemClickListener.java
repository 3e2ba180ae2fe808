/*
 * Keeps the picker single-choice. A tap clears isSel on every option, marks the tapped one and
 * redraws the list.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SalaryOrEducationItemClickListener implements AdapterView.OnItemClickListener {
    final SalaryOrEducationSelect activity;

    SalaryOrEducationItemClickListener(SalaryOrEducationSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for(Map map : activity.options) {
            map.put("isSel", false);
        }
        // position indexes options directly, so the adapter's rows must follow the list's order.
        activity.options.get(position).put("isSel", true);
        activity.adapter.notifyDataSetChanged();
    }
}
