/*
 * Closes the hosting activity when the back view is tapped, hiding the soft keyboard first; the
 * stored context must be an Activity, or the cast throws.
 */
package com.midalia.szd.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 返回事件监听器
 *
 */
final class BackClickListener implements View.OnClickListener {

    final Context context;

    BackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) this.context;
        CommonUtils.hideKeyboard(activity);
        activity.finish();
    }

}
