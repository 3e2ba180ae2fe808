/*
 * Extends RecyclerView with a drag mode in which finger moves select the range between an anchor
 * cell and the cell under the finger. setAdapter must receive a DragSelectAdapter before
 * setDragSelectActive is called. Each item view's tag must hold its adapter position, because that
 * is how the cell under the finger is mapped back to a position. While drag mode is on, move and
 * up events are consumed here and do not reach the normal RecyclerView handling.
 */
package com.midalia.szd.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragSelectRecyclerView extends RecyclerView {

    private DragSelectAdapter<?> adapter;
    private boolean dragActive;
    private int lastPosition = -1;
    /**
     * This is the position where the drag started, and every selectRange call measures from it.
     */
    private int anchorPosition;
    /**
     * Lowest and highest positions the finger has reached since the drag began or last returned to
     * the anchor, with -1 meaning not set yet.
     */
    private int rangeLow;
    private int rangeHigh;

    public DragSelectRecyclerView(Context context) {
        super(context);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Selects the anchor at once and resets the range, so the first move onto another cell sets
     * both bounds to that cell.
     */
    public void setDragSelectActive(boolean active, int position) {
        adapter.setSelected(position, true);
        lastPosition = -1;
        dragActive = active;
        anchorPosition = position;
        lastPosition = position;
        rangeLow = -1;
        rangeHigh = -1;
    }

    @Override
    @Deprecated
    public void setAdapter(Adapter adapter) {
        // Any other adapter type is rejected with IllegalArgumentException, because the touch
        // handling needs selectRange.
        if (!(adapter instanceof DragSelectAdapter))
            throw new IllegalArgumentException("Adapter must be a DragSelectRecyclerViewAdapter.");
        setAdapter((DragSelectAdapter<?>) adapter);
    }

    @SuppressWarnings("WeakerAccess")
    public void setAdapter(DragSelectAdapter<?> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (dragActive) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                dragActive = false;
                return true;
            } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                View view = findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    // Only a change of cell does any work, so moving within one cell triggers no
                    // reselection. With anchor 4, moving onto 7 gives bounds 7..7 and
                    // selectRange(4, 7, 7, 7). Moving onto 2 then gives selectRange(4, 2, 2, 7).
                    // Moving back onto 4 passes bounds 2..7 and then resets them to 4..4.
                    if (lastPosition != (Integer) view.getTag()) {
                        lastPosition = (Integer) view.getTag();
                        if (rangeLow == -1) rangeLow = lastPosition;
                        if (rangeHigh == -1) rangeHigh = lastPosition;
                        if (lastPosition > rangeHigh) rangeHigh = lastPosition;
                        if (lastPosition < rangeLow) rangeLow = lastPosition;
                        if (adapter != null) {
                            adapter.selectRange(anchorPosition, lastPosition, rangeLow, rangeHigh);
                        }
                        if (anchorPosition == lastPosition) {
                            //finger is at the anchor, reset lowest/highest
                            rangeLow = lastPosition;
                            rangeHigh = lastPosition;
                        }
                    }
                }
                // Move events are consumed even when no cell is under the finger.
                return true;
            }
        }
        // Down events, and every event outside drag mode, go through the normal RecyclerView
        // handling.
        return super.dispatchTouchEvent(e);
    }
}
