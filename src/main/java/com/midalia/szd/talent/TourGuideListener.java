/*
 * Advances the three-step talent tour guide. Step 1, started by showTourGuide on the no-need
 * button, moves the tip to the activity's back view; step 2 moves it to the done view. Step 3
 * removes the tip and stores the noTalentTourGuide flag so that showTourGuide stops starting it.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.widget.TeachTip;

class TourGuideListener implements TeachTip.TipClickListener {
    final TalentCardFragment fragment;
    final TeachTip tourGuide;

    TourGuideListener(TalentCardFragment fragment, final TeachTip tourGuide) {
        this.fragment = fragment;
        this.tourGuide = tourGuide;
    }

    @Override
    public void onClick(View view, int position) {
        // position is the step just tapped. Each case sets the next step so the following tap
        // reaches the next case; any other position is ignored.
        switch (position) {
            case 1:
                // The tip height is 120 dp converted to pixels for the current screen. The back
                // view is looked up in the activity that hosts the parent fragment.
                tourGuide.setStyle(2).setTipPicRes(R.drawable.teach_pic_teach_02).setTipHeight(CommonUtils.dip2px(fragment.getActivity(), 120.0F)).setTipPosition(6).playOn(fragment.getParentFragment().getActivity().findViewById(R.id.back));
                tourGuide.setPosition(2);
                break;
            case 2:
                tourGuide.setStyle(2).setTipPicRes(R.drawable.teach_pic_teach_03).setTipHeight(CommonUtils.dip2px(fragment.getActivity(), 120.0F)).setTipPosition(3).playOn(fragment.getParentFragment().getActivity().findViewById(R.id.done));
                tourGuide.setPosition(3);
                break;
            case 3:
                tourGuide.cleanUp();
                PreferenceUtils.setBool(fragment.getActivity(), "noTalentTourGuide", true);
                break;
        }
    }
}
