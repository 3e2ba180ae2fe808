package com.lorentzos.flingswipe;

/**
 * Forwards card callbacks to members of the given SwipeFlingAdapterView.
 */
class e implements b_2.a_2 {
    final SwipeFlingAdapterView a;

    e(SwipeFlingAdapterView flingView) {
        this.a = flingView;
    }

    @Override
    public void onCardExited() {
        // Cleared before removeFirstObjectInAdapter runs.
        a.i = null;
        a.f.removeFirstObjectInAdapter();
    }

    @Override
    public void leftExit(Object dataObject) {
        a.f.onLeftCardExit(dataObject);
    }

    @Override
    public void rightExit(Object dataObject) {
        a.f.onRightCardExit(dataObject);
    }

    @Override
    public void onClick(Object dataObject) {
        // Clicks are dropped when a.j is unset, and the position is always reported as 0.
        if (a.j != null)
            a.j.onItemClicked(0, dataObject);

    }

    @Override
    public void onScroll(float scrollProgressPercent) {
        a.f.onScroll(scrollProgressPercent);
    }
}
