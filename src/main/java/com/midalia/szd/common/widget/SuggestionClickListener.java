/*
 * Handles a tap on an input-tip row. It hides the keyboard, writes the tip's name into the search
 * field and starts an asynchronous forward geocode of that name. The search's registered
 * OnGeocodeSearchListener receives the result.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.amap.api.services.geocoder.GeocodeQuery;

/**
 * 输入提示条目的点击事件
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : SuggestionClickListener
 */
class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final WorkPlaceSelect workPlaceSelect;

    SuggestionClickListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (workPlaceSelect.inputMethodManager == null) {
            workPlaceSelect.inputMethodManager = (InputMethodManager) workPlaceSelect.getApplicationContext().getSystemService(
                    workPlaceSelect.getApplicationContext().INPUT_METHOD_SERVICE);
        }
        if (workPlaceSelect.inputMethodManager.isActive()) {
            workPlaceSelect.inputMethodManager.hideSoftInputFromWindow(workPlaceSelect.searchEdit.getWindowToken(), 0);
        }
        // position indexes tipList, the same list object TipsResultListener fills and hands to the
        // adapter, so rows and entries line up.
        String address = workPlaceSelect.tipList.get(position).getName();
        workPlaceSelect.searchEdit.setText(address);
        // No city is given to the query, so the name alone drives the lookup.
        GeocodeQuery query = new GeocodeQuery(address, null);
        workPlaceSelect.geocodeSearch.getFromLocationNameAsyn(query);
    }
}
