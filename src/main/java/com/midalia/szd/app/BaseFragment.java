package com.midalia.szd.app;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: clicks reach onValidClick with quick repeats dropped.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * A second tap within this many milliseconds of the last accepted one is dropped.
     */
    private static final long CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onValidClick(v);
    }

    public void onValidClick(View v) {
    }
}
