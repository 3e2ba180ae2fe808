/*
 * Lists games with an icon, a name and a summary. A tap on the row and a tap on its start button
 * both go through the two small listener classes to openRanking, which opens that game's ranking
 * screen. updateData swaps the list and redraws, and a null list shows as empty.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.GameItem;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.me.GameRanking;

import java.util.List;

public class GameCenterAdapter extends BaseAdapter {

	/**
	 * Shared across calls: getView overwrites it for each row, so it holds only the holder of the
	 * row bound last.
	 */
	private GameCenterViewHolder holder;

	private Context context;

	private List<GameItem> items;

	private LayoutInflater inflater;

	public GameCenterAdapter(Context context, List<GameItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		final GameItem item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_game_center_item, parent, false);
			holder = new GameCenterViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.summaryText = (TextView) convertView.findViewById(R.id.summary);
			holder.startButton = (Button) convertView.findViewById(R.id.start);
			convertView.setTag(holder);
		} else {
			holder = (GameCenterViewHolder) convertView.getTag();
		}
		ImageLoaderHelper.setImage(holder.icon, CommonUtils.getIconImageFullUrl(item.icon), R.drawable.default_image);
		holder.nameText.setText(item.name);
		holder.summaryText.setText(item.summary);
		// A new listener pair is set on every bind, replacing the listeners a recycled row had for
		// a different game.
		holder.itemLayout.setOnClickListener(new GameItemClickListener(this, item));
		holder.startButton.setOnClickListener(new GameStartClickListener(this, item));
		return convertView;
	}

	/**
	 * Starts GameRanking with the game's id, name, icon and share values as extras. A non-empty
	 * mapping string is passed in its Gson JSON form (quoted and escaped); an empty or null one is
	 * passed as an empty string.
	 */
	final void openRanking(GameItem item) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Intent intent = new Intent(context, GameRanking.class);
		intent.putExtra("gameId", item.id);
		intent.putExtra("name", item.name);
		intent.putExtra("icon", item.icon);
		intent.putExtra("share", item.share);
		intent.putExtra("mapping", TextUtils.isEmpty(item.mapping) ? "" : gson.toJson(item.mapping));
		context.startActivity(intent);
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged so the list re-reads the count and rows.
	 */
	public void updateData(List<GameItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	static final class GameCenterViewHolder {
		private RelativeLayout itemLayout;
		private ImageView icon;
		private TextView nameText;
		private TextView summaryText;
		private Button startButton;
	}

}
