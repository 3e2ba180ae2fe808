/*
 * Confirm handler of the sex or job type picker. The first selected item is returned with its text
 * and value and the screen finishes. With nothing selected, a hint toast is shown instead.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

class SexOrJobTypeConfirmListener implements View.OnClickListener {
    final SexOrJobTypeSelect activity;

    SexOrJobTypeConfirmListener(SexOrJobTypeSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for(Map map : activity.items) {
            if (Boolean.valueOf(map.get("isSel").toString())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only a type equal to "jobType" stores the text under jobType. A null type or any
                // other value stores it under sex.
                if (activity.type !=null && activity.type.equals("jobType")) {
                    bundle.putString("jobType", map.get("text").toString());
                } else {
                    bundle.putString("sex", map.get("text").toString());
                }
                // Both pickers send the item's value as a string under the same key.
                bundle.putString("value", map.get("value").toString());
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return ;
            }
        }
        Toast.makeText(activity.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
    }
}
