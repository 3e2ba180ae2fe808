// Stands in for the scroll-tab holder fragment base of the sticky-header pager (com.e.a.c_2 in the obfuscated build), written from its callers in other/.
package com.e.a;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * Page fragment that passes its list scrolling on to the holder set by the pager adapter.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder scrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
