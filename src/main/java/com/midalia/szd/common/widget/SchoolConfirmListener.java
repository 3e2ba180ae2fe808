/*
 * Returns the typed school name to the caller, together with the id of a matching search result
 * when there is one.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.midalia.szd.common.model.SchoolSearchResponse;

class SchoolConfirmListener implements View.OnClickListener {
    final SchoolSelect activity;

    SchoolConfirmListener(SchoolSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed, so a field holding only spaces counts as empty and shows the hint.
        String text = activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(activity.getContext(), "您还未输入任何学校", Toast.LENGTH_SHORT).show();
        } else {
            String schoolName = text.trim();
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("schoolName", schoolName);
            // Id 0 is kept when no search result's name equals the input exactly, with case
            // counted. When several results share the name, the first one supplies the id.
            bundle.putInt("schoolId", 0);
            if (activity.schools != null) {
                for (SchoolSearchResponse.School s : activity.schools) {
                    if (s.getName().equals(schoolName)) {
                        bundle.putInt("schoolId", s.getId());
                        break;
                    }
                }
            }
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
