package com.midalia.szd.bbs;

import android.view.View;

/**
 * A search hides the cursor; tapping the keyword shows it again for editing.
 */
class KeywordClickListener implements View.OnClickListener {
    final TopicSearch activity;

    KeywordClickListener(TopicSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keywordInput.setCursorVisible(true);
    }
}
