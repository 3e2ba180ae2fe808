// Stands in for WheelView of the android-wheel library (kankan.wheel.widget), written from the app's callers.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical picker: shows visibleItems rows with the current item in the middle. Dragging up or
 * down by one row's height moves the current item by one.
 */
public class WheelView extends LinearLayout {

    private int visibleItems = 5;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the first or last item in this stub, unlike
        // android-wheel's WheelView, which ignores an out-of-range index on a non-cyclic wheel and
        // leaves the current item unchanged.
        currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            boolean inRange = index >= 0 && index < viewAdapter.getItemsCount();
            View row = viewAdapter.getItem(inRange ? index : currentItem, null, this);
            row.setVisibility(inRange ? VISIBLE : INVISIBLE);
            row.setAlpha(index == currentItem ? 1f : 0.4f);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(row, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = Math.max(1, getChildAt(0).getHeight());
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= rowHeight) {
                    int steps = (int) (dy / rowHeight);
                    lastY += steps * rowHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
        }
        return true;
    }
}
