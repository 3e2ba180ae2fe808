/*
 * Adds selection state to a RecyclerView adapter for drag-to-select grids. setSelected is the only
 * method that changes the selection. Single toggles and drag ranges therefore go through the same
 * limit check, row refresh and listener calls.
 */
package com.midalia.szd.album;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Keeps which positions are selected, at most limitCount of them (0 means no limit), and tells the
 * listener about every position that changes.
 */
public abstract class DragSelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Boxed indexes in the order they were selected. contains and remove both scan the list.
     */
    private final ArrayList<Integer> selectedIndices = new ArrayList<>();
    private DragSelectListener selectionListener;
    private int limitCount;

    public void setSelectionListener(DragSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setSelected(int index, boolean selected) {
        if (selected == isIndexSelected(index)) {
            return;
        }
        if (selected) {
            // Once the limit is reached, further selections are ignored and nothing is notified.
            // With limitCount 9 and 9 already selected, a tenth call returns here.
            if (limitCount > 0 && selectedIndices.size() >= limitCount) {
                return;
            }
            selectedIndices.add(index);
        } else {
            // Integer.valueOf makes this remove(Object). remove(int) would drop whatever entry
            // sits at that list position.
            selectedIndices.remove(Integer.valueOf(index));
        }
        notifyItemChanged(index);
        if (selectionListener != null) {
            selectionListener.onDragItemChanged(index);
            selectionListener.onDragSelectionChanged(selectedIndices.size());
        }
    }

    public void toggleSelected(int index) {
        setSelected(index, !isIndexSelected(index));
    }

    public boolean isIndexSelected(int index) {
        return selectedIndices.contains(index);
    }

    /**
     * Selects from..to and deselects the rest of min..max, the widest span the drag reached.
     */
    public void selectRange(int from, int to, int min, int max) {
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        // Deselecting first frees room under the limit before the current span is selected.
        // Example: a drag goes from 3 to 8 and back to 5, with min 3 and max 8. Rows 6 to 8 are
        // cleared, then 3 to 5 are set, which are already selected and so unchanged.
        for (int i = min; i <= max; i++) {
            if (i < low || i > high) {
                setSelected(i, false);
            }
        }
        for (int i = min; i <= max; i++) {
            if (i >= low && i <= high) {
                setSelected(i, true);
            }
        }
    }

    public interface DragSelectListener {
        void onDragSelectionChanged(int count);

        void onDragItemChanged(int position);
    }
}
