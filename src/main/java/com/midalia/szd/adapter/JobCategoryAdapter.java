/*
 * Supplies the rows of a category list built from Function entries. Each row shows a name and an
 * optional count, and its highlight follows the entry's isSel flag. Row views are reused through a
 * ViewHolder kept in each view's tag, and each bind resets every varying property so recycled rows
 * carry no state over.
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
import com.midalia.szd.common.model.Function;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class JobCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<Function> functions;

    public JobCategoryAdapter(Context context, List<Function> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // The functions list has to be non-null, since the count and every row read it directly.
        return functions.size();
    }

    @Override
    public Object getItem(int i) {
        return functions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Function function = functions.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.job_category_item, null, false);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.background = (LinearLayout) view.findViewById(R.id.ll_bg);
            holder.divider = view.findViewById(R.id.v_divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(function.getName());
        // A selected entry gets the theme text color and one fixed background color, and any other
        // entry gets a dark text color and a different fixed background. Both are set in each case
        // because the view may be recycled.
        if (function.isSel()) {
            holder.name.setTextColor(context.getResources().getColor(R.color.theme));
            holder.background.setBackgroundColor(0xFFF3F3F3);
        } else {
            holder.name.setTextColor(0xFF272727);
            holder.background.setBackgroundColor(0xFFFFFFFF);
        }
        // A count of zero or less hides the badge; for example, a count of 5 shows the text "5".
        if (function.getCount() > 0) {
            holder.count.setText(String.valueOf(function.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
        // The last row's divider runs to the left edge; every other divider is indented 10dp,
        // converted to pixels. The cast needs the divider's parent to be a LinearLayout.
        if (i == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = 0;
            holder.divider.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = CommonUtils.dip2px(context, 10);
            holder.divider.setLayoutParams(params);
        }
        return view;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView count;
        private LinearLayout background;
        private View divider;
    }
}
