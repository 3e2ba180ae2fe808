/*
 * Empties the search field of the WorkPlaceSelect screen on click; the emptied text then reaches
 * SearchTextWatcher, which hides the suggestion list and the delete button.
 */
package com.midalia.szd.common.widget;

import android.view.View;

/**
 * 清空输入框文字
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : ClearTextListener
 */
class ClearTextListener implements View.OnClickListener {
    final WorkPlaceSelect workPlaceSelect;

    ClearTextListener(WorkPlaceSelect workPlaceSelect){
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void onClick(View v) {
        workPlaceSelect.searchEdit.setText("");
    }
}
