/*
 * Forwards a portrait click to the adapter's openProfile with the uid of the item fixed at
 * construction, so that ranked user's profile opens.
 */
package com.midalia.szd.adapter;

import android.view.View;

import com.midalia.szd.common.model.GameRankingItem;

class RankingItemClickListener implements View.OnClickListener{
	
	final GameRankingAdapter adapter;
	final GameRankingItem item;
	RankingItemClickListener(GameRankingAdapter adapter, GameRankingItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		adapter.openProfile(item.uid, 1);
	}

}
