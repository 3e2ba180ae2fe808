package com.midalia.szd.common.widget;

import android.view.View;

/**
 * Tapping the keyword field brings back the suggestions for the text already in it.
 */
class KeywordClickListener implements View.OnClickListener {
    final TalentChanceSearchActivity activity;

    KeywordClickListener(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.keywordInput.getText().length() > 0 && activity.suggestAdapter.getCount() > 0) {
            activity.keywordInput.showDropDown();
        }
    }
}
