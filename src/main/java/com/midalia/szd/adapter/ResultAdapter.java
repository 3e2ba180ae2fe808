/*
 * ListView adapter for search results. Each row shows a Note's content, or any other item's string
 * form, with the first case-insensitive match of the keyword drawn in the theme text colour.
 * setData swaps in the list and the keyword, and addData appends a page to that list. Neither
 * method notifies the ListView, so the caller must call notifyDataSetChanged afterwards.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Found notes, one line of content each, with the searched keyword highlighted.
 */
public class ResultAdapter extends BaseAdapter {
    private Context context;
    private List<Object> data = new ArrayList<>();
    /**
     * Starts empty so getView colours nothing before setData runs.
     */
    private String keyword = "";

    public ResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so pages added to it later show too.
     */
    public void setData(List<Object> data, String keyword) {
        this.data = data;
        this.keyword = keyword;
    }

    /**
     * Appends to whichever list setData last installed, which may be the caller's own list.
     */
    public void addData(List<? extends Object> page) {
        data.addAll(page);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Object item = data.get(position);
        // Items that are not Notes, such as plain strings, are shown through String.valueOf.
        String text = item instanceof Note ? String.valueOf(((Note) item).content) : String.valueOf(item);
        SpannableString content = new SpannableString(text);
        // Both sides are lowercased before matching. For example, keyword "java" in "Learn Java"
        // gives start 6 and a span from 6 to 10. An empty keyword skips the search, because
        // indexOf("") would return 0.
        int start = keyword.isEmpty() ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
        if (start >= 0) {
            // Only the first match is coloured; later occurrences stay plain.
            content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_text)),
                    start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView).setText(content);
        return convertView;
    }
}
