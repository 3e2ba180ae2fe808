/*
 * Confirm handler of the salary or education picker. It returns the first selected option to the
 * caller and finishes the screen, or shows a hint toast when nothing is selected.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

class SalaryOrEducationConfirmListener implements View.OnClickListener {
    final SalaryOrEducationSelect activity;

    SalaryOrEducationConfirmListener(SalaryOrEducationSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each option map must hold isSel, text and id. The first map whose isSel reads as "true"
        // is returned.
        for(Map map : activity.options) {
            if (Boolean.valueOf(map.get("isSel").toString())) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result keys depend on activity.type. Exactly "salary" gives salary and
                // salaryId, and any other value gives education and educationId.
                bundle.putString(activity.type.equals("salary")?"salary":"education", map.get("text").toString());
                bundle.putInt(activity.type.equals("salary")?"salaryId":"educationId", Integer.valueOf(map.get("id").toString()));
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return ;
            }
        }
        Toast.makeText(activity.getContext(), "您还未选择", Toast.LENGTH_SHORT).show();
    }
}
