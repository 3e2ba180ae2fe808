/*
 * Lists school search results as one-line rows, with top and bottom dividers styled by position.
 * Each row's holder lives in the view tag. getView sets the name and then both dividers' margin
 * and height, so the list is framed by full-width, double-height lines with indented single lines
 * between rows.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.SchoolSearchResponse.School;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class SchoolSearchAdapter extends BaseAdapter {
    private List<School> schools;
    private LayoutInflater inflater;
    /**
     * 16dp indent applied to dividers between rows.
     */
    private int marginLeft;
    /**
     * 0.5dp converted to pixels; outer edges use double this.
     */
    private int dividerHeight;
    private Context context;

    public SchoolSearchAdapter(Context context, List<School> schools) {
        this.schools = schools;
        this.context = context;
        inflater = LayoutInflater.from(context);
        marginLeft = CommonUtils.dip2px(context, 16);
        dividerHeight = CommonUtils.dip2px(context, 0.5f);
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        School s = schools.get(position);
        if(convertView == null) {
            // The divider views must sit in a LinearLayout, since their params are cast to
            // LinearLayout.LayoutParams below.
            convertView = inflater.inflate(R.layout.company_search_list_item, null, false);
            SchoolSearchHolder holder = new SchoolSearchHolder();
            holder.topDivider = convertView.findViewById(R.id.v_top_divider);
            holder.endDivider = convertView.findViewById(R.id.v_end_divider);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        }
        // Recycled views carry the previous row's divider params, so every branch sets all values.
        SchoolSearchHolder holder = (SchoolSearchHolder) convertView.getTag();
        holder.nameView.setText(s.getName());

        // Outer edges of the list get full-width, double-height dividers; inner ones are indented
        if(position == 0) {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            topDividerLayoutParams.leftMargin = 0;
            topDividerLayoutParams.height = dividerHeight * 2;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            // A count of 1 means this row is also the last, and the else-if below is never reached
            // for it.
            if(getCount() == 1) {
                endDividerLayoutParams.leftMargin = 0;
                endDividerLayoutParams.height = dividerHeight * 2;
            } else {
                endDividerLayoutParams.leftMargin = marginLeft;
                endDividerLayoutParams.height = dividerHeight;
            }
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        } else if(position == getCount() - 1) {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            topDividerLayoutParams.leftMargin = marginLeft;
            topDividerLayoutParams.height = dividerHeight;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            endDividerLayoutParams.leftMargin = 0;
            endDividerLayoutParams.height = dividerHeight * 2;
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        } else {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            topDividerLayoutParams.leftMargin = marginLeft;
            topDividerLayoutParams.height = dividerHeight;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            endDividerLayoutParams.leftMargin = marginLeft;
            endDividerLayoutParams.height = dividerHeight;
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        }
        return convertView;
    }

    private class SchoolSearchHolder {
        private View topDivider;
        private View endDivider;
        private TextView nameView;
    }
}
