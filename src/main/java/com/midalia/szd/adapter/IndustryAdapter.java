/*
 * Supplies the rows of an industry list from a map: the "data" entry holds the List of Industry
 * and the "selId" entry holds the selected ids as one comma-separated string. The constructor
 * splits the ids once, and notifyDataSetChanged splits them again, so a caller changes the
 * selection by updating "selId" in the map and then calling it. getView marks selected rows with
 * an icon and the theme text color, and gives the last row a full-width divider.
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
import com.midalia.szd.db.model.Industry;

import java.util.List;
import java.util.Map;

public class IndustryAdapter extends BaseAdapter {

    private Context context;
    private Map<String, Object> data;
    private String[] selectedIds;

    public IndustryAdapter(Context context, Map<String, Object> data) {
        this.context = context;
        this.data = data;
        // Without a "selId" entry selectedIds stays null, so isSelected returns false and no row
        // is marked. For example, "3,12" becomes the two ids "3" and "12".
        if (data.containsKey("selId")) {
            selectedIds = data.get("selId").toString().split(",");
        }
    }

    @Override
    public int getCount() {
        // The unchecked cast requires the "data" entry to be a List of Industry; getItem and
        // getView read the same entry.
        return ((List<Industry>) data.get("data")).size();
    }

    @Override
    public Object getItem(int i) {
        return ((List<Industry>) data.get("data")).get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Industry industry = ((List<Industry>) data.get("data")).get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.job_sub_item, null, false);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.selIcon = (ImageView) view.findViewById(R.id.iv_sel);
            holder.background = (LinearLayout) view.findViewById(R.id.ll_bg);
            holder.divider = view.findViewById(R.id.v_divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(industry.getName());
        // The row background and the name's parent are both set to white on every bind, whatever
        // the reused view showed before.
        holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
        ((ViewGroup) holder.name.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));

        // Both branches set the icon and the text color, so a recycled row never keeps the
        // previous row's selected look.
        if (isSelected(industry.getId())) {
            holder.selIcon.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.selIcon.setVisibility(View.GONE);
            holder.name.setTextColor(0xFF272727);
        }

        // Only the last row's divider starts at the left edge; every other divider is indented
        // 16dp, converted to pixels. The cast needs the divider's parent to be a LinearLayout.
        if (i == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = 0;
            holder.divider.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = CommonUtils.dip2px(context, 16);
            holder.divider.setLayoutParams(params);
        }
        return view;
    }

    /**
     * Matches by exact string equality, scanning the split ids in order and stopping at the first
     * hit.
     */
    private boolean isSelected(String id) {
        boolean result = false;
        if (selectedIds != null) {
            for (String i : selectedIds) {
                if (i.equals(id)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Unlike the constructor, this reads "selId" without checking for it, so the map needs that
     * entry by the time this is called.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        selectedIds = data.get("selId").toString().split(",");
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView selIcon;
        private LinearLayout background;
        private View divider;
    }
}
