/*
 * RecyclerView adapter for MsgHistory notices held in its own list. resetData replaces the
 * contents with a first page and addData appends later pages. Both end in a full
 * notifyDataSetChanged, so every visible row rebinds. Each row shows the notice's content above
 * its chat date.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.db.model.MsgHistory;

import java.util.ArrayList;

/**
 * RecyclerView list of system notices, text over date, in the order the pages arrive.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list; addAll copies the elements of each page in, so later changes to
     * the caller's list do not show here.
     */
    private ArrayList<MsgHistory> data = new ArrayList<>();

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public void resetData(ArrayList<MsgHistory> notices) {
        // Clearing and then delegating to addData means a null first page leaves the list empty
        // but still refreshes the view.
        data.clear();
        addData(notices);
    }

    public void addData(ArrayList<MsgHistory> notices) {
        // A null page is skipped, but the refresh below still runs.
        if (notices != null) {
            data.addAll(notices);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgHistory notice = data.get(position);
        holder.contentView.setText(notice.getContent());
        holder.dateView.setText(notice.getChatDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(android.R.id.text1);
            dateView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
