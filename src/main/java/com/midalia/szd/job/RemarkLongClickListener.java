/*
 * Long-press handler for the remark row, using the InterviewHandler as the context for the
 * clipboard service and for the short confirmation message.
 */
package com.midalia.szd.job;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.common.util.CommonUtils;

/**
 * A long press copies the row's text to the clipboard.
 */
class RemarkLongClickListener implements View.OnLongClickListener {
    final InterviewHandler activity;

    RemarkLongClickListener(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The cast requires the listener to be set only on a TextView; the clip label is null.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) v).getText()));
        CommonUtils.showMessage(activity, "已复制");
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
