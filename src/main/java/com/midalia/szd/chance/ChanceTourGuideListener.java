/*
 * Dismisses the chance tour-guide tip on any tap, whatever its position, and saves a true
 * "noChanceTourGuide" preference through the fragment's activity.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.widget.TeachTip;

/**
 * 机会教程监听事件
 */
class ChanceTourGuideListener implements TeachTip.TipClickListener {
    final ChanceFragment fragment;
    final TeachTip tourGuide;

    ChanceTourGuideListener(ChanceFragment fragment, TeachTip tourGuide) {
        this.fragment = fragment;
        this.tourGuide = tourGuide;
    }

    @Override
    public void onClick(View v, int position) {
        tourGuide.cleanUp();
        PreferenceUtils.setBool(fragment.getActivity(), "noChanceTourGuide", true);
    }
}
