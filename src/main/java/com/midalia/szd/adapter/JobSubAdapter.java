/*
 * Turns a list of option maps into rows with a name, a check icon and a divider, highlighting the
 * selected options. Rows are recycled through a holder stored in the view tag, so getView resets
 * every visual property on each call.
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

public class JobSubAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;

    public JobSubAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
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
        // Each map must hold non-null "text" and "isSel" values; calling toString on a missing key
        // throws NullPointerException.
        Map<String, Object> item = items.get(position);
        if (convertView == null) {
            JobSubHolder subHolder = new JobSubHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.job_sub_item, null, false);
            subHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            subHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_sel);
            subHolder.background = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            subHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(subHolder);
        }

        // Recycled rows carry old state, so color, visibility and margin are set in both branches
        // below.
        JobSubHolder holder = (JobSubHolder) convertView.getTag();
        holder.nameView.setText(item.get("text").toString());

        // Both the row background and the name's parent are reset to white on every bind.
        holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));

        ((ViewGroup)holder.nameView.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
        // Boolean.valueOf on the string is true only for "true" in any letter case; any other
        // value counts as unselected.
        if (Boolean.valueOf(item.get("isSel").toString())) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(0xFF272727);
        }

        // The last divider spans the full width, the others are indented
        if(position == getCount() - 1) {
            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) holder.divider
                    .getLayoutParams();
            dividerLayoutParams.leftMargin = 0;
            holder.divider.setLayoutParams(dividerLayoutParams);
        } else {
            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) holder.divider
                    .getLayoutParams();
            dividerLayoutParams.leftMargin = CommonUtils.dip2px(context, 10);
            holder.divider.setLayoutParams(dividerLayoutParams);
        }
        return convertView;
    }

    private static class JobSubHolder {
        private TextView nameView;
        private ImageView checkIcon;
        private View divider;
        private LinearLayout background;
    }
}
