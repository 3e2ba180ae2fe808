/*
 * Shows a list of Topic objects as two-line rows, with the title on the first line and the
 * description on the second. The adapter keeps the caller's list reference, so the count and rows
 * reflect whatever that list holds when the view asks for them.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.common.model.Topic;

import java.util.List;

/**
 * Topics, title over description; the host handles row clicks.
 */
public class TopicAdapter extends BaseAdapter {
    private Context context;
    private List<Topic> topics;

    public TopicAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself. Nothing is read from Topic.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the two-line layout, so only a null convertView is inflated.
        // Both texts are overwritten below in either case.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Topic topic = topics.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(topic.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(topic.desc);
        return convertView;
    }
}
