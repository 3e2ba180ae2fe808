package com.midalia.szd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.midalia.szd.me.FavoriteCandidatesFragment;

/**
 * The two pages of FocusedManager: the people I follow (list type 2) and the people following me
 * (list type 3). Type 1 is CollectedManager's list of people who saved my jobs.
 */
public class FocusedPagerAdapter extends FragmentPagerAdapter {
    private final int isNew;

    public FocusedPagerAdapter(FragmentManager fm, int isNew) {
        super(fm);
        this.isNew = isNew;
    }

    @Override
    public Fragment getItem(int position) {
        return FavoriteCandidatesFragment.newInstance(position + 2, isNew);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
