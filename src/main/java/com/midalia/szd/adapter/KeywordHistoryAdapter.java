/*
 * ListView adapter over a list of CommonSearchHistory rows that the caller owns. Each row shows
 * the entry's key in one text view. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.db.model.CommonSearchHistory;

import java.util.List;

/**
 * Shows each recently searched keyword as one line of text.
 */
public class KeywordHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<CommonSearchHistory> histories;

    public KeywordHistoryAdapter(Context context, List<CommonSearchHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when ListView offers no recycled view. A recycled view is
        // rebound with this position's key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.search_history_list_view_item, null, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(histories.get(position).getKey());
        return convertView;
    }
}
