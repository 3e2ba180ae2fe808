/*
 * Applies a praise result after animateCount's delay. It toggles the button's checked state, shows
 * the new count and tells any registered ChangeStatusListener. For type-1 praises made on a detail
 * page, it also sends a local broadcast so screens listening for that board's action can update
 * the same post.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckedTextView;

import com.midalia.szd.R;

class PraiseToggleRunnable implements Runnable {

    final PraiseClickListener praiseClick;
    final CheckedTextView toggleView;
    final int count;

    PraiseToggleRunnable(PraiseClickListener praise, CheckedTextView view, int praiseCount) {
        praiseClick = praise;
        toggleView = view;
        count = praiseCount;
    }

    @Override
    public void run() {
        toggleView.toggle();
        String tempPraiseText = null;
        if (praiseClick.type == 1) {
            tempPraiseText = toggleView.getResources().getString(R.string.praise);
        }
        // A count of zero or less shows the praise label when type is 1; for other types the text
        // is set to null, which clears the number.
        toggleView.setText(count > 0 ? String.valueOf(count) : tempPraiseText);
        // 通知父组件改变数据
        if (praiseClick.changeStatusListener != null) {
            praiseClick.changeStatusListener.onChange(praiseClick.position, toggleView.isChecked(), count);
        }
        // 如果是从详情页面点赞，则发送广播通知之前的详情页更新
        Intent intent = null;
        if (praiseClick.isAtDetailPraise && praiseClick.type == 1) {
            // bbsType selects one action per board; a value that matches none leaves the intent
            // null, and the method returns without broadcasting.
            switch (praiseClick.bbsType) {
                case PublishNoteActivity.CAO:
                    intent = new Intent("com.midalia.action.note.cao.refresh");
                    break;
                case PublishNoteActivity.CAREER:
                    intent = new Intent("com.midalia.action.note.career.refresh");
                    break;
                case PublishNoteActivity.LIFE:
                    intent = new Intent("com.midalia.action.note.life.refresh");
                    break;
            }
            if (intent == null) {
                return;
            }
            // The extras carry the post id (refId), the new checked state as 1 or 0, and the
            // count.
            intent.putExtra("what", "praise");
            intent.putExtra("id", praiseClick.refId);
            intent.putExtra("status", toggleView.isChecked() ? 1 : 0);
            intent.putExtra("num", count);
            LocalBroadcastManager.getInstance(toggleView.getContext()).sendBroadcast(intent);
        }
    }
}
