// Stands in for the scroll-tab holder fragment base of the sticky-header pager (obfuscated com.e.a.c_2), written from its callers in other/.
package com.e.a;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * Page fragment that passes its list scrolling on to the holder set by the pager adapter.
 */
public abstract class c_2 extends Fragment implements b_2 {

    protected b_2 a;

    public void setScrollTabHolder(b_2 scrollTabHolder) {
        a = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
