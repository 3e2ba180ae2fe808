/*
 * Confirms the multi-industry choice made in IndustryMultSelect: when adapterData holds a
 * non-empty "selId", the selected industries' names are joined into one string and returned with
 * the ids as the activity result before the screen closes. Otherwise a short toast tells the user
 * nothing is selected.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.midalia.szd.db.model.Industry;

import java.util.Iterator;
import java.util.List;

//确定
class IndustryMultSelectConfirmListener implements View.OnClickListener {
    final IndustryMultSelect activity;

    IndustryMultSelectConfirmListener(IndustryMultSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapterData.containsKey("selId") && !TextUtils.isEmpty(activity.adapterData.get("selId").toString())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String industrys = "";
            // The list under "selIndustrys" is filled by the item click listener, so it exists
            // whenever "selId" was set by it.
            List<Industry> selIndustrys = (List<Industry>) activity.adapterData.get("selIndustrys");
            Iterator<Industry> iterator = selIndustrys.iterator();
            while (iterator.hasNext()) {
                industrys += iterator.next().getName() + "，";
            }
            // Each name is followed by a full-width comma, so the last character is dropped; for
            // names A and B the string goes from "A，B，" to "A，B".
            if (industrys.contains("，")) {
                industrys = industrys.substring(0, industrys.length()-1);
            }
            bundle.putString("industry", industrys);
            // The id string is passed through unchanged, e.g. "12,7,5", comma separated in
            // selection order.
            bundle.putString("industryId", activity.adapterData.get("selId").toString());
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
        }
    }
}
