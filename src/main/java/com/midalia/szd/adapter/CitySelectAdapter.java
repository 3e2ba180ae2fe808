/*
 * Backs a selectable city list from a shared map: each call reads the City list under the "data"
 * key, and each row compares the map's "selId" value with the city's id to show a check icon and a
 * theme-coloured name. Rows reuse inflated views through a tag holder, so getView resets every
 * visual property on each call.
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
import com.midalia.szd.db.model.City;

import java.util.List;
import java.util.Map;

public class CitySelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must hold a List<City> under "data" and a non-null value under "selId", or getView throws
     * NullPointerException. Entries are read live, so changing the map changes what the next
     * getView shows.
     */
    private Map<String, Object> data;

    public CitySelectAdapter(Context context, Map<String, Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return ((List<City>) data.get("data")).size();
    }

    @Override
    public Object getItem(int position) {
        return ((List<City>) data.get("data")).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        City city = ((List<City>) data.get("data")).get(position);
        CityViewHolder cityViewHolder;
        if (convertView == null) {
            cityViewHolder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.job_sub_item, null, false);
            cityViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            cityViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_sel);
            cityViewHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) convertView.getTag();
        }
        cityViewHolder.nameText.setText(city.getName());
        // Compared as strings, so a selId of the Integer 12 or the String "12" both match a city
        // with id 12.
        if (data.get("selId").toString().equals(String.valueOf(city.getId()))) {
            cityViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            cityViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            cityViewHolder.selectedIcon.setVisibility(View.GONE);
            // Fixed opaque ARGB colour for unselected rows, set explicitly because a recycled row
            // may still carry the theme colour.
            cityViewHolder.nameText.setTextColor(0xff272727);
        }

        // Both branches set the margin because a recycled view may come from another position: the
        // last row's divider spans the full width, the others are indented 10dp, e.g. with 5
        // cities only position 4 gets margin 0.
        if (position == getCount() - 1) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cityViewHolder.divider.getLayoutParams();
            p.leftMargin = 0;
            cityViewHolder.divider.setLayoutParams(p);
        } else {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) cityViewHolder.divider.getLayoutParams();
            p.leftMargin = CommonUtils.dip2px(context, 10);
            cityViewHolder.divider.setLayoutParams(p);
        }

        return convertView;
    }

    private static class CityViewHolder {
        private TextView nameText;
        private ImageView selectedIcon;
        private View divider;
    }

}
