/*
 * Returns the single-selection result of IndustrySelect: each key of selectedParams is copied as a
 * string extra into the result bundle, the result is set to RESULT_OK and the screen finishes. A
 * null or empty map shows a toast instead and keeps the screen open.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

//确定
class IndustrySelectConfirmListener implements View.OnClickListener {
    final IndustrySelect activity;

    IndustrySelectConfirmListener(IndustrySelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedParams != null && activity.selectedParams.size() != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Iterator<String> keyIterator = activity.selectedParams.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                bundle.putString(key, activity.selectedParams.get(key));
            }
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toast.makeText(activity.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
        }
    }
}
