/*
 * Adapter that owns its own list of BestBbs entries, starting empty. Callers insert or remove one
 * item at a time, and each change is reported by position so RecyclerView animates only that row.
 * Each bind fills the platform two-line layout and attaches a listener for that row's entry.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.common.model.BestBbs;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView list of favourite best notes, title over date; a row opens the note.
 */
public class BestBbsAdapter extends RecyclerView.Adapter<BestBbsAdapter.ViewHolder> {
    /**
     * Package-private so BestBbsClickListener can start the detail activity from it.
     */
    Context context;
    private List<BestBbs> data = new ArrayList<>();

    public BestBbsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so changes made through it skip the notify calls below.
     */
    public List<BestBbs> getData() {
        return data;
    }

    /**
     * position must lie in 0..size, or List.add throws IndexOutOfBoundsException.
     */
    public void addItem(int position, BestBbs bestBbs) {
        data.add(position, bestBbs);
        notifyItemInserted(position);
    }

    public void removeItem(BestBbs bestBbs) {
        // Finds the entry by equals and removes only the first match. An entry not in the list is
        // ignored and nothing is notified.
        int position = data.indexOf(bestBbs);
        if (position >= 0) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BestBbs bestBbs = data.get(position);
        holder.titleView.setText(bestBbs.title);
        holder.dateView.setText(bestBbs.date);
        // A new listener is made per bind because recycled views must carry the entry now at this
        // position.
        holder.itemView.setOnClickListener(new BestBbsClickListener(this, bestBbs));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            dateView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
