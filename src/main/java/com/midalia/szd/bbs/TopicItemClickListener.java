/*
 * Handles a tap on a followed topic. It opens TopicBbsListActivity with the topic, its favorite
 * status and its uid, and then clears the row's new count in the list.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Topic;

/**
 * Opens the tapped topic's notes; its new-notes count is then read.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final FocusTopic activity;

    TopicItemClickListener(FocusTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Topic topic = (Topic) parent.getItemAtPosition(position);
        if (topic == null) {
            return;
        }
        Intent intent = new Intent(activity, TopicBbsListActivity.class);
        intent.putExtra("topic", topic.topic);
        intent.putExtra("status", topic.favoriteStatus);
        intent.putExtra("uid", topic.uid);
        // isNew is 1 when the topic had new notes and 0 otherwise; for example, a newCount of 3
        // gives 1.
        intent.putExtra("isNew", topic.newCount > 0 ? 1 : 0);
        activity.startActivity(intent);
        // The count is zeroed only after the extra is set, so isNew still reflects the old count.
        // notifyDataSetChanged then redraws the row with 0.
        topic.newCount = 0;
        activity.adapter.notifyDataSetChanged();
    }
}
