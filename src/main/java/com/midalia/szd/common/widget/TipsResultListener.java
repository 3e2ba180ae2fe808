/*
 * Receives input-tip results for WorkPlaceSelect and shows them in the result list. A success
 * copies the tips into one list that is reused across calls, and the adapter is built around that
 * same list the first time and only told to refresh after that.
 */
package com.midalia.szd.common.widget;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.midalia.szd.adapter.TipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示结果回调
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : TipsResultListener
 */
class TipsResultListener implements Inputtips.InputtipsListener {

    final WorkPlaceSelect workPlaceSelect;

    TipsResultListener(WorkPlaceSelect workPlaceSelect) {
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // A failure code or a null list leaves the earlier tips on screen; a successful empty list
        // clears them.
        if (rCode == 0 && tipList != null) {// 正确返回
            if (workPlaceSelect.tipList == null) {
                workPlaceSelect.tipList = new ArrayList<Tip>();
            }
            // Clearing and refilling in place keeps the list object the adapter was built with, so
            // notifyDataSetChanged shows the new tips and SuggestionClickListener indexes the same
            // entries.
            workPlaceSelect.tipList.clear();
            workPlaceSelect.tipList.addAll(tipList);
            if (workPlaceSelect.tipAdapter == null) {
                workPlaceSelect.tipAdapter = new TipAdapter(
                        workPlaceSelect.getContext(), workPlaceSelect.tipList);
                workPlaceSelect.resultList.setAdapter(workPlaceSelect.tipAdapter);
            } else {
                workPlaceSelect.tipAdapter.notifyDataSetChanged();
            }
        }
    }

}
