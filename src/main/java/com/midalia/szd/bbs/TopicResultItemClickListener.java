/*
 * Handles a tap in the search results by opening TopicBbsListActivity with the topic, its favorite
 * status and its uid.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Topic;

class TopicResultItemClickListener implements AdapterView.OnItemClickListener {
    final TopicSearch activity;

    TopicResultItemClickListener(TopicSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Topic topic = (Topic) parent.getItemAtPosition(position);
        if (topic == null) {
            // A position whose item is null opens nothing.
            return;
        }
        Intent intent = new Intent(activity, TopicBbsListActivity.class);
        intent.putExtra("topic", topic.topic);
        intent.putExtra("status", topic.favoriteStatus);
        intent.putExtra("uid", topic.uid);
        // Unlike the followed list, this sends no isNew extra and leaves the result list
        // unchanged.
        activity.startActivity(intent);
    }
}
