/*
 * Delete-icon click handler; like the background handler, it only calls setViewPagerGone on the
 * controller.
 */
package com.midalia.szd.adapter;

import android.view.View;

class DeleteViewPagerListener implements View.OnClickListener {
    final ChanceMapPagerAdapter adapter;

    DeleteViewPagerListener(ChanceMapPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.controller.setViewPagerGone();
    }
}
