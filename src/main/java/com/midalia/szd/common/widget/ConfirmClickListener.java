/*
 * Confirms the chosen workplace. When the search field has text and a map point has been picked,
 * it returns the trimmed address and that point's latitude and longitude to the caller as an OK
 * result and closes the screen; otherwise it shows a toast and the screen stays open.
 */
package com.midalia.szd.common.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 确认按钮点击事件
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : ConfirmClickListener
 */
class ConfirmClickListener implements View.OnClickListener {

    final WorkPlaceSelect workPlaceSelect;

    ConfirmClickListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onClick(View v) {

        String address = workPlaceSelect.searchEdit.getText().toString();
        // The emptiness check runs on the raw text, and trimming happens only on the success path.
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(workPlaceSelect.getContext(), "您还未输入任何地点", Toast.LENGTH_SHORT).show();
        } else if (workPlaceSelect.lastPoint == null) {
            Toast.makeText(workPlaceSelect.getContext(), "需要在地图上标记出你的位置，其他岛亲才能找到你", Toast.LENGTH_SHORT).show();
        } else {
            address = address.trim();
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("address", address);
            bundle.putDouble("latitude", workPlaceSelect.lastPoint.latitude);
            bundle.putDouble("longitude", workPlaceSelect.lastPoint.longitude);
            intent.putExtras(bundle);
            workPlaceSelect.setResult(workPlaceSelect.RESULT_OK, intent);
            workPlaceSelect.finish();
        }
    }
}
