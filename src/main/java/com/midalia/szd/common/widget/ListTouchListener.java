package com.midalia.szd.common.widget;

import android.view.MotionEvent;
import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Touching the result list puts the keyboard away; the list still scrolls and takes clicks.
 */
class ListTouchListener implements View.OnTouchListener {
    final JobSearch activity;

    ListTouchListener(JobSearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CommonUtils.hideKeyboard(activity);
        return false;
    }
}
