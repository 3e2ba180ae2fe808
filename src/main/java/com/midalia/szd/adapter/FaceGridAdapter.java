/*
 * Supplies one page of a chat picker grid. The constructor loads a face map for the category
 * (types 1 and 2) or the sound map (any other type). Each cell maps its grid position to a global
 * index, pageSize * pageIndex + position, into that map's insertion order. getView chooses a
 * layout by type and category, then shows either text or a bitmap scaled to a fixed width.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;

import java.util.LinkedHashMap;

public class FaceGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private LinkedHashMap<String, String[]> faceMap;
	private int pageIndex = 0;
	private int type = 0;
	// different category
	private int category = 0;

	public FaceGridAdapter(Context context, int pageIndex, int type, int category) {
		inflater = LayoutInflater.from(context);
		this.pageIndex = pageIndex;
		this.category = category;
		this.type = type;

		if (type == 2) {
			faceMap = FaceMap.getFaceMap(category);
		} else if (type == 1) {
			faceMap = FaceMap.getFaceMap(category);
		} else {
			faceMap = FaceMap.getSoundMap();
		}
	}

	@Override
	public int getCount() {
		// Always the full page size, even on the last page; getItem and getView treat cells past
		// the end of the map as empty.
		return FaceMap.getFacePageSize(category);
	}

	@Override
	public Object getItem(int position) {
		// Example: page size 20, pageIndex 2 and position 5 give index 45. The LinkedHashMap keys
		// are turned into an array, so index 45 is the 46th inserted entry.
		int faceIndex = FaceMap.getFacePageSize(category) * pageIndex + position;
		if (faceIndex >= faceMap.size()) {
			return null;
		}
		return faceMap.get(faceMap.keySet().toArray()[faceIndex]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		if (convertView == null) {
			holder = new FaceViewHolder();
			if (type == 2) {
				convertView = inflater.inflate(R.layout.msg_chat_pager_face, parent, false);
			} else if (type == 1) {
				if (category == 3) {
					convertView = inflater.inflate(R.layout.msg_chat_pager_face, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.msg_chat_pager_symbol, parent, false);
				}
			} else {
				convertView = inflater.inflate(R.layout.msg_chat_pager_sound, parent, false);
			}
			holder.faceImage = (ImageView) convertView.findViewById(R.id.imgFace);
			holder.descText = (TextView) convertView.findViewById(R.id.txtFaceDesc);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}

		int faceIndex = FaceMap.getFacePageSize(category) * pageIndex + position;

		if (faceIndex < faceMap.size()) {
			String[] faceInfo = faceMap.get(faceMap.keySet().toArray()[faceIndex]);
			// faceInfo[0] is shown as the description, and faceInfo[1] is parsed below as a
			// drawable resource id.
			holder.descText.setText(faceInfo[0]);
			holder.descText.setVisibility(View.VISIBLE);

			// Categories 1, 2 and 3 hide the description, so only the image shows.
			if (category == 2 || category == 1 || category == 3) {
				holder.descText.setVisibility(View.GONE);
			}

			if (type == 3) {
				holder.descText.setBackgroundResource(R.drawable.chat_bg_sound);
			} else {
				if (type == 1 && category == 4) {
					// Type 1 with category 4 shows the map key itself as text instead of decoding
					// an image.
					holder.descText.setText(String.valueOf(faceMap.keySet().toArray()[faceIndex]));
				} else {
					// Integer.parseInt throws NumberFormatException if faceInfo[1] is not a
					// number. A null bitmap leaves the image view unchanged.
					Bitmap bitmap = BitmapFactory.decodeResource(SzdApplication.getAppContext().getResources(), Integer.parseInt(faceInfo[1]));
					if (bitmap != null) {
						int bitmapWidth = bitmap.getWidth();
						int bitmapHeight = bitmap.getHeight();
						int scaleWidth, scaleHeight;

						if (category == 3) {
							scaleWidth = CommonUtils.dip2px(SzdApplication.getAppContext(), 32);
						} else {
							scaleWidth = CommonUtils.dip2px(SzdApplication.getAppContext(), 55);
						}

						// The height keeps the bitmap's aspect ratio: a 100x80 bitmap scaled to
						// 110px wide becomes round(1.1 * 80) = 88px high.
						scaleHeight = Math.round(((float) scaleWidth / (float) bitmapWidth) * bitmapHeight);
						Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
						holder.faceImage.setImageBitmap(scaleBitmap);
					}
				}
			}
		}

		return convertView;
	}

	public static class FaceViewHolder {
		ImageView faceImage;
		TextView descText;
	}
}
