/*
 * Runs on every touch of the map: it hides the suggestion list and, if the keyboard is active,
 * hides it using the search field's window token. The marker and the chosen point are left
 * untouched.
 */
package com.midalia.szd.common.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps2d.AMap;

/**
 * 地图拖动事件监听
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : MapTouchListener
 */
class MapTouchListener implements AMap.OnMapTouchListener {

    final WorkPlaceSelect workPlaceSelect;

    MapTouchListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onTouch(MotionEvent event) {
        workPlaceSelect.resultList.setVisibility(View.GONE);

        // The InputMethodManager is cached on WorkPlaceSelect, so the system lookup happens at
        // most once across the listeners that share it.
        if (workPlaceSelect.inputMethodManager == null) {
            workPlaceSelect.inputMethodManager = (InputMethodManager) workPlaceSelect.getApplicationContext().getSystemService(
                    workPlaceSelect.getApplicationContext().INPUT_METHOD_SERVICE);
        }
        if (workPlaceSelect.inputMethodManager.isActive()) {
            workPlaceSelect.inputMethodManager.hideSoftInputFromWindow(workPlaceSelect.searchEdit.getWindowToken(), 0);
        }
    }
}
