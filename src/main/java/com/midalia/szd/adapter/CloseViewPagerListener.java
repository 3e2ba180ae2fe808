/*
 * Click handler that hides the pager by calling setViewPagerGone on the adapter's controller
 * fragment.
 */
package com.midalia.szd.adapter;

import android.view.View;

class CloseViewPagerListener implements View.OnClickListener {
    final ChanceMapPagerAdapter adapter;

    CloseViewPagerListener(ChanceMapPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.controller.setViewPagerGone();
    }
}
