/*
 * Opens the ranking screen for the bound game when its start button is clicked, using the same
 * openRanking path as a row click.
 */
package com.midalia.szd.adapter;

import android.view.View;

import com.midalia.szd.common.model.GameItem;

class GameStartClickListener implements View.OnClickListener {

	final GameItem item;

	final GameCenterAdapter adapter;

	GameStartClickListener(GameCenterAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.openRanking(item);
	}
}
