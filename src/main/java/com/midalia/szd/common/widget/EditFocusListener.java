/*
 * Sets hasLocated on each click of the search field, which is the flag that lets SearchTextWatcher
 * request input tips while the user types; MapClickListener clears it again.
 */
package com.midalia.szd.common.widget;

import android.view.View;

/**
 * 输入框点击获得焦点的监听
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : EditFocusListener
 */
class EditFocusListener implements View.OnClickListener {

    final WorkPlaceSelect workPlaceSelect;

    EditFocusListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onClick(View v) {
        workPlaceSelect.hasLocated = true;
    }
}
