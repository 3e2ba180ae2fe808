// Stands in for the scroll-tab holder interface of the sticky-header pager (com.e.a.b_2 in the obfuscated build), written from its callers in other/.
package com.e.a;

import android.widget.AbsListView;

/**
 * A page of the pager reports its list scrolling to the holder, and the holder asks a page to
 * scroll so its header lines up.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
