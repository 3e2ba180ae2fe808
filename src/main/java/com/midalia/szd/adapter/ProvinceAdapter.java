/*
 * Lists provinces from a map whose "data" entry is a List<Province> and whose "selId" entry marks
 * the selected one. Every method reads "data" from the map again, so the caller can change the
 * list or selection in the map and then call notifyDataSetChanged. The selected row is drawn in
 * the theme colour on grey, others dark on white, and the last row's divider spans the full width.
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
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.model.Province;

import java.util.List;
import java.util.Map;

public class ProvinceAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Needs a non-null "data" list and a non-null "selId" value; either missing makes these
	 * methods throw NullPointerException.
	 */
	private Map<String, Object> dataMap;
	
	public ProvinceAdapter(Context context, Map<String, Object> dataMap) {
		this.context = context;
		this.dataMap = dataMap;
	}
	
	@Override
	public int getCount() {
		return ((List<Province>)dataMap.get("data")).size();
	}

	@Override
	public Object getItem(int position) {
		return ((List<Province>)dataMap.get("data")).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Province province = ((List<Province>)dataMap.get("data")).get(position);
		ProvinceViewHolder viewHolder;
		// One layout is used, so a recycled view always already carries a ProvinceViewHolder tag.
		if(convertView == null){
			viewHolder = new ProvinceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.province_item, null, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_province);
			viewHolder.dividerView = convertView.findViewById(R.id.v_divider);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ProvinceViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(province.getName());

		// Compared as strings, so a selId of Integer 12 or "12" both select the province with id
		// 12.
		if(dataMap.get("selId").toString().equals(String.valueOf(province.getId()))){
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.theme));
			viewHolder.nameView.setBackgroundColor(0xfff3f3f3);
		}else {
			viewHolder.nameView.setTextColor(0xff272727);
			viewHolder.nameView.setBackgroundColor(0xffffffff);
		}

		// Both branches set the margin because a recycled view keeps the margin of the row it last
		// showed; the last row gets 0, others 10dp.
		if(position == getCount()-1){
			// The cast needs the divider's parent in province_item to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
			params.leftMargin = 0;
			viewHolder.dividerView.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
			params.leftMargin = CommonUtils.dip2px(context, 10);
			viewHolder.dividerView.setLayoutParams(params);
		}
		return convertView;
	}
	
	private static class ProvinceViewHolder{
		private TextView nameView;
		private View dividerView;
	}

}
