/*
 * Gives each screen a shared base with three behaviours. Clicks are debounced before reaching
 * onValidClick, sliding the content to the right finishes the screen, and a local broadcast
 * finishes every screen that asked for it. Subclasses switch off the last two by overriding
 * isSlidingEnabled or isLoginRequired, which onCreate reads once. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.midalia.szd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's screens: clicks reach onValidClick with quick repeats dropped, a swipe from the
 * left closes the screen, and screens that need a login close on logout.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * A second tap within this many milliseconds of the last accepted one is dropped.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Time of the last click passed on. It starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    /**
     * Non-null only while registered. onDestroy checks it to decide whether to unregister.
     */
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSlidingEnabled()) {
            setupSlidingPane();
        }
        if (isLoginRequired()) {
            finishReceiver = new FinishReceiver(this);
            // A local broadcast reaches only receivers in this app. Any sender of this action
            // closes every screen registered here.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                    new IntentFilter("com.midalia.action.finish"));
        }
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Puts the window's content over an empty left pane; sliding the content open finishes the
     * screen.
     */
    private void setupSlidingPane() {
        SlidingPaneLayout slidingPane = new SlidingPaneLayout(this);
        // Transparent fade and left pane, so nothing is painted over or beside the panel while it
        // moves.
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        slidingPane.setPanelSlideListener(new SlidingCloseListener(this));
        View leftPane = new View(this);
        leftPane.setBackgroundColor(Color.TRANSPARENT);
        slidingPane.addView(leftPane, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The decor's first child becomes the sliding panel, and the pane takes its place in the
        // decor. The child is removed before it is re-added because a view can have only one
        // parent.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        // Gives the panel an opaque white background so the transparent areas around it do not
        // show through it.
        content.setBackgroundColor(Color.WHITE);
        slidingPane.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(slidingPane);
    }

    protected boolean isSlidingEnabled() {
        return true;
    }

    protected boolean isLoginRequired() {
        return true;
    }

    public BaseActivity getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: a click accepted at 1000 ms. A click at 1400 is dropped (400 < 500) and does
        // not move the timer. A click at 1500 passes.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onValidClick(v);
    }

    public void onValidClick(View v) {
    }

    /**
     * A static class that holds its activity explicitly. It finishes that activity on any
     * broadcast it was registered for.
     */
    static class FinishReceiver extends BroadcastReceiver {
        final BaseActivity activity;

        FinishReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    }

    static class SlidingCloseListener implements SlidingPaneLayout.PanelSlideListener {
        final BaseActivity activity;

        SlidingCloseListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelOpened(View panel) {
            activity.finish();
            // Turns off the transition animations, so the screen disappears where the slide left
            // it.
            activity.overridePendingTransition(0, 0);
        }

        @Override
        public void onPanelClosed(View panel) {
        }
    }
}
