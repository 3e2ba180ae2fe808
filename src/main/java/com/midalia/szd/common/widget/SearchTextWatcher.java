/*
 * Watches the search field: it strips newlines, shows the delete button whenever there is text,
 * and requests input tips only while hasLocated is set. An empty field hides the list container,
 * the result list and the delete button.
 */
package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框的文字改变监听器
 * SearchTextWatcher
 * PackageName ： com.midalia.szd.common.widget
 * ClassName : SearchTextWatcher
 */
class SearchTextWatcher implements TextWatcher {

    final WorkPlaceSelect workPlaceSelect;

    SearchTextWatcher(WorkPlaceSelect workPlaceSelect){
        this.workPlaceSelect = workPlaceSelect;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        //字符中存有\n,去除
        if (editable != null && editable.toString().length() > 0) {
            String edit = editable.toString();
            // Only the first newline is removed per call, but replacing text inside
            // afterTextChanged calls this method again; for example, "a\nb\n" becomes "ab\n" and
            // then "ab" in a nested call.
            if (edit.contains("\n")) {
                int index = edit.indexOf("\n");
                editable.replace(index, index + 1, "");
            }
        }

        if (editable.toString().length() > 0) {
            workPlaceSelect.deleteButton.setVisibility(View.VISIBLE);
            // Text written by code, such as a reverse-geocoded address after a map tap, arrives
            // here with hasLocated false, so it does not open the suggestion list.
            if (workPlaceSelect.hasLocated) {
                workPlaceSelect.listContainer.setVisibility(View.VISIBLE);
                workPlaceSelect.resultList.setVisibility(View.VISIBLE);
                workPlaceSelect.requestInputTips(editable.toString());
            }
        } else {
            workPlaceSelect.listContainer.setVisibility(View.GONE);
            workPlaceSelect.deleteButton.setVisibility(View.GONE);
            workPlaceSelect.resultList.setVisibility(View.GONE);
        }
    }
}
