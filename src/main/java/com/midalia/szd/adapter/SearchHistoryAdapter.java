/*
 * Renders saved search records as one line of text per row, joining whichever filter names a
 * record has with "+". Rows are recycled through a holder stored in the view tag.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.db.model.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistory> histories;

    public SearchHistoryAdapter(Context context, List<SearchHistory> histories) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistory history = histories.get(position);
        SearchHistoryHolder holder = null;
        if (convertView == null) {
            holder = new SearchHistoryHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.search_history_list_view_item, null, false);
            holder.historyText = (TextView) convertView.findViewById(R.id.tv_history);
            convertView.setTag(holder);
        }
        // Read back from the tag on every call, so new and recycled views are handled the same
        // way.
        holder = (SearchHistoryHolder) convertView.getTag();
        // Join the non-empty filter names with "+"
        StringBuilder recordText = new StringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so either one skips that filter.
        if (!TextUtils.isEmpty(history.getCityName())) {
            recordText.append(history.getCityName()).append("+");
        }
        if (!TextUtils.isEmpty(history.getIndustryName())) {
            recordText.append(history.getIndustryName()).append("+");
        }
        if (!TextUtils.isEmpty(history.getJobName())) {
            recordText.append(history.getJobName()).append("+");
        }
        if (!TextUtils.isEmpty(history.getSalaryName())) {
            recordText.append(history.getSalaryName()).append("+");
        }
        if (!TextUtils.isEmpty(history.getJobTypeName())) {
            recordText.append(history.getJobTypeName()).append("+");
        }
        if (!TextUtils.isEmpty(history.getSexName())) {
            recordText.append(history.getSexName()).append("+");
        }
        // Drops the trailing "+", turning "A+B+" into "A+B". When every name is empty the builder
        // stays empty, the deletion is skipped and the row shows an empty string.
        if (recordText != null && recordText.length() > 0) {
            recordText.deleteCharAt(recordText.length() - 1);
        }
        holder.historyText.setText(recordText.toString());
        return convertView;
    }

    private static class SearchHistoryHolder {
        private TextView historyText;
    }
}
