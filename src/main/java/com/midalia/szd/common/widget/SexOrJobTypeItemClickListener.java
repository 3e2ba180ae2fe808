/*
 * Keeps a single selection in the picker. After a tap only the tapped item has isSel true, and the
 * list is redrawn.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SexOrJobTypeItemClickListener implements AdapterView.OnItemClickListener {
    final SexOrJobTypeSelect activity;

    SexOrJobTypeItemClickListener(SexOrJobTypeSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.items.get(position).put("isSel", true);
        // This loop also resets the tapped item, so the mark after it is the one that stays.
        for (Map map : activity.items) {
            map.put("isSel", false);
        }
        activity.items.get(position).put("isSel", true);
        activity.adapter.notifyDataSetChanged();
    }
}
