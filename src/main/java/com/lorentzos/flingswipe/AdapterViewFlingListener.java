/*
 * Forwards card events from a FlingCardListener to the SwipeFlingAdapterView that owns it,
 * relaying exits, clicks and scroll progress to the view's mFlingListener and
 * mOnItemClickListener.
 */
package com.lorentzos.flingswipe;

class AdapterViewFlingListener implements FlingCardListener.FlingListener {
    final SwipeFlingAdapterView flingView;

    AdapterViewFlingListener(SwipeFlingAdapterView flingView) {
        this.flingView = flingView;
    }

    @Override
    public void onCardExited() {
        // mActiveCard is cleared before the listener removes the first adapter item, so the view
        // no longer holds the card that has just left.
        flingView.mActiveCard = null;
        flingView.mFlingListener.removeFirstObjectInAdapter();
    }

    @Override
    public void leftExit(Object dataObject) {
        flingView.mFlingListener.onLeftCardExit(dataObject);
    }

    @Override
    public void rightExit(Object dataObject) {
        flingView.mFlingListener.onRightCardExit(dataObject);
    }

    @Override
    public void onClick(Object dataObject) {
        // Clicks are dropped when flingView.mOnItemClickListener is unset, and the position is always reported as 0.
        if (flingView.mOnItemClickListener != null)
            flingView.mOnItemClickListener.onItemClicked(0, dataObject);

    }

    @Override
    public void onScroll(float scrollProgressPercent) {
        flingView.mFlingListener.onScroll(scrollProgressPercent);
    }
}
