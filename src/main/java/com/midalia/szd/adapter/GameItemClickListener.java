/*
 * Opens the ranking screen for the game bound to a row when that row is clicked, through the
 * owning adapter's openRanking.
 */
package com.midalia.szd.adapter;

import android.view.View;

import com.midalia.szd.common.model.GameItem;

class GameItemClickListener implements View.OnClickListener {

	final GameItem item;

	final GameCenterAdapter adapter;

	GameItemClickListener(GameCenterAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.openRanking(item);
	}
}
