// Stands in for the Pullable interface of the com.jingchen.pulltorefresh library (written from the app's callers).
package com.jingchen.pulltorefresh.pullableview;

/**
 * Content of a PullToRefreshLayout: tells whether it is scrolled to its top, so pulling down
 * starts a refresh.
 */
public interface Pullable {
    boolean canPullDown();
}
