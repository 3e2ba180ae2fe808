// Stands in for the height refresh task of the keyboard panel switch library (me.jacks.keyboardpanelswitch), written from its caller PanelLayout.
package me.jacks.keyboardpanelswitch;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the panel's height to the valid panel height.
 */
class RefreshHeightTask implements Runnable {

    private final View panel;

    RefreshHeightTask(View panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        if (params != null) {
            params.height = PanelHeightHelper.getValidPanelHeight(panel.getContext());
            panel.setLayoutParams(params);
        }
    }
}
