/*
 * Turns a tap on an emoji grid cell into an edit of the comment text. A key containing "del"
 * deletes through CommonUtils.deleteInputEdit; any other key is made into a span by EmojiHelper
 * and inserted at the cursor.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.EmojiHelper;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final FaceAdapter faceAdapter;
    final int page;
    final EditText editText;
    final Context context;

    FaceItemClickListener(FaceAdapter faceAdapter, int page, EditText editText, Context context) {
        this.faceAdapter = faceAdapter;
        this.page = page;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pageSize = FaceMap.getFacePageSize(3);
        // Same flat index as FaceGridAdapter, so blank cells past the last key do nothing.
        int keyIndex = pageSize * page + position;
        if (keyIndex < faceAdapter.faceKeys.size()) {
            String key = faceAdapter.faceKeys.get(keyIndex);
            if (key.contains("del")) {
                CommonUtils.deleteInputEdit(editText);
            } else {
                int index = editText.getSelectionStart();
                SpannableString spString = EmojiHelper.toSpannable(context, key);
                editText.getText().insert(index, spString);
            }
        }
    }
}
