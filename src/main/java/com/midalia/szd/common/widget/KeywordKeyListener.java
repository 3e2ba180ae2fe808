/*
 * Runs the search in TalentChanceSearchActivity when enter is pressed in the keyword field: it
 * closes the suggestion dropdown and the keyboard first, then calls submitSearch.
 */
package com.midalia.szd.common.widget;

import android.view.KeyEvent;
import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * The keyboard's enter key runs the search.
 */
class KeywordKeyListener implements View.OnKeyListener {
    final TalentChanceSearchActivity activity;

    KeywordKeyListener(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event acts, so one press searches once. It returns true to consume the
        // key; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.keywordInput.dismissDropDown();
            CommonUtils.hideKeyboard(activity);
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
