/*
 * Shows selectable salary ranges as rows with a title, a check icon and top and bottom dividers,
 * coloring the selected title with the theme color. Each row reuses a holder kept in the view tag.
 * getView restyles both dividers by position, so the whole list is framed by full-width,
 * double-height lines while lines between rows are indented and single.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class SalaryRangeAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;
    /**
     * 16dp indent for inner dividers, converted to pixels once.
     */
    private int itemMargin;
    /**
     * Base divider thickness from 0.5dp; outer edges use twice this.
     */
    private int dividerHeight;

    public SalaryRangeAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        itemMargin = CommonUtils.dip2px(context, 16);
        dividerHeight = CommonUtils.dip2px(context, 0.5f);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are maps whose "text" and "isSel" values must be non-null, since both are read
        // with toString.
        Map<String, Object> item = items.get(position);
        if (convertView == null) {
            SalaryRangeHolder rangeHolder = new SalaryRangeHolder();
            // Inflated without a parent. The dividers' params are later cast to
            // LinearLayout.LayoutParams, which holds only if the dividers sit in a LinearLayout.
            convertView = LayoutInflater.from(context).inflate(R.layout.salary_range_item, null, false);
            rangeHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            rangeHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_sel);
            rangeHolder.topDivider = convertView.findViewById(R.id.v_top_divider);
            rangeHolder.endDivider = convertView.findViewById(R.id.v_end_divider);
            convertView.setTag(rangeHolder);
        }
        SalaryRangeHolder holder = (SalaryRangeHolder) convertView.getTag();
        holder.titleView.setText(item.get("text").toString());
        // Only the string "true", in any case, marks a row as selected.
        if(Boolean.valueOf(item.get("isSel").toString())) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.content));
        }

        // Outer edges of the list get full-width, double-height dividers; inner ones are indented
        if(position == 0) {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider
                    .getLayoutParams();
            topDividerLayoutParams.leftMargin = 0;
            topDividerLayoutParams.height = dividerHeight * 2;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider
                    .getLayoutParams();
            // A single row is both first and last, and this branch runs before the last-row test,
            // so it must draw the closing full-width line itself.
            if (getCount() == 1) {
                endDividerLayoutParams.leftMargin = 0;
                endDividerLayoutParams.height = dividerHeight * 2;
            } else {
                endDividerLayoutParams.leftMargin = itemMargin;
                endDividerLayoutParams.height = dividerHeight;
            }
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        } else if(position == getCount() - 1) {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider
                    .getLayoutParams();
            topDividerLayoutParams.leftMargin = itemMargin;
            topDividerLayoutParams.height = dividerHeight;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider
                    .getLayoutParams();
            endDividerLayoutParams.leftMargin = 0;
            endDividerLayoutParams.height = dividerHeight * 2;
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        } else {
            LinearLayout.LayoutParams topDividerLayoutParams = (LinearLayout.LayoutParams) holder.topDivider
                    .getLayoutParams();
            topDividerLayoutParams.leftMargin = itemMargin;
            topDividerLayoutParams.height = dividerHeight;
            holder.topDivider.setLayoutParams(topDividerLayoutParams);

            LinearLayout.LayoutParams endDividerLayoutParams = (LinearLayout.LayoutParams) holder.endDivider
                    .getLayoutParams();
            endDividerLayoutParams.leftMargin = itemMargin;
            endDividerLayoutParams.height = dividerHeight;
            holder.endDivider.setLayoutParams(endDividerLayoutParams);
        }
        return convertView;
    }

    private static class SalaryRangeHolder {
        private TextView titleView;
        private ImageView checkIcon;
        private View topDivider;
        private View endDivider;
    }
}
