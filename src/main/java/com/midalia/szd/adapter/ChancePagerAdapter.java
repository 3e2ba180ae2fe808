/*
 * Supplies a view pager with exactly two pages, each a PublishJobFragment created from its page
 * position, so pages 0 and 1 receive different arguments.
 */
package com.midalia.szd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.midalia.szd.chance.PublishJobFragment;

public class ChancePagerAdapter  extends FragmentPagerAdapter {
    public ChancePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PublishJobFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
