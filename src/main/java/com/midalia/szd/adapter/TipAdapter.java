/*
 * Lists place-search tips from the AMap services library by name, reusing the company search row
 * layout with its top and bottom divider. The divider indent (16dp) and thickness (0.5dp) are
 * converted to pixels once in the constructor. getView then sets both dividers for every row,
 * because recycled rows keep the previous row's layout params.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class TipAdapter extends BaseAdapter {


    /**
     * Read on each adapter call and never null-checked; an empty list shows no rows.
     */
    private List<Tip> tips;
    private LayoutInflater inflater;
    private Context context;
    private int dividerMargin;
    private int dividerHeight;


    public TipAdapter(Context context, List<Tip> tips) {
        this.tips = tips;
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.dividerMargin = CommonUtils.dip2px(context, 16);
        this.dividerHeight = CommonUtils.dip2px(context, 0.5f);
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tip tip = tips.get(position);
        TipViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_search_list_item, null, false);
            holder = new TipViewHolder();
            holder.topDivider = convertView.findViewById(R.id.v_top_divider);
            holder.endDivider = convertView.findViewById(R.id.v_end_divider);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (TipViewHolder) convertView.getTag();
        }
        holder.textView.setText(tip.getName());

        // First row: thick, full-width top edge. With exactly one tip its bottom edge is also
        // thick and full width; otherwise it is a thin, indented separator.
        if (position == 0) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            p.leftMargin = 0;
            p.height = dividerHeight * 2;
            holder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            if (getCount() == 1) {
                p.leftMargin = 0;
                p.height = dividerHeight * 2;
            } else {
                p.leftMargin = dividerMargin;
                p.height = dividerHeight;
            }
            holder.endDivider.setLayoutParams(p);
        } else if (position == getCount() - 1) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            holder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            p.leftMargin = 0;
            p.height = dividerHeight * 2;
            holder.endDivider.setLayoutParams(p);
        } else {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            holder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            holder.endDivider.setLayoutParams(p);
        }

        return convertView;
    }


    /**
     * Holds the text view and the two dividers that are looked up once per inflated row.
     */
    private class TipViewHolder {
        private TextView textView;
        private View endDivider;
        private View topDivider;
    }

}
