// Stand-in (not rebuilt) for the AMap 2D map SDK class of the same name, written from the app's callers: state kept in memory, no tiles drawn.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The map's view: draws no tiles, passes touches to its AMap (drag moves the camera, a tap
 * clicks a marker or the map) and holds the info window shown for a marker.
 */
public class MapView extends FrameLayout {

    private AMap map;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attach(new AMap());
    }

    MapView(Context context, AMap map) {
        super(context);
        attach(map);
    }

    private void attach(AMap map) {
        this.map = map;
        map.view = this;
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, while the SDK's MapView uses them to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    void showInfoWindow(View window, Point anchor) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        window.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        window.setTranslationX(anchor.x - window.getMeasuredWidth() / 2f);
        window.setTranslationY(anchor.y - window.getMeasuredHeight());
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        // Only one-finger drags and taps are handled here, while the SDK's MapView also zooms on a
        // pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    map.onDrag(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.onDragEnd();
                } else {
                    if (infoWindow != null) {
                        removeView(infoWindow);
                        infoWindow = null;
                    }
                    map.onTap((int) event.getX(), (int) event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                break;
        }
        return true;
    }
}
