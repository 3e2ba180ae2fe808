/*
 * A long-press handler on the followed-topics list that hands the pressed topic to
 * FocusTopic.deleteTopic.
 */
package com.midalia.szd.bbs;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Topic;

/**
 * On one's own list a long press offers to stop following the topic.
 */
class TopicLongClickListener implements AdapterView.OnItemLongClickListener {
    final FocusTopic activity;

    TopicLongClickListener(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Topic topic = (Topic) parent.getItemAtPosition(position);
        if (topic == null || !FocusTopic.ME.equals(activity.filterType)) {
            // Returning false leaves the long press unconsumed when the row has no topic or when
            // the filter is not ME.
            return false;
        }
        activity.deleteTopic(topic);
        return true;
    }
}
