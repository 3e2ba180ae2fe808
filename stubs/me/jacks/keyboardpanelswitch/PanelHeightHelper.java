// Stands in for the panel height helper of the keyboard panel switch library (me.jacks.keyboardpanelswitch), written from its caller PanelLayout.
package me.jacks.keyboardpanelswitch;

import android.content.Context;

import com.midalia.szd.common.util.CommonUtils;

public class PanelHeightHelper {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 230;

    /**
     * Height in pixels the panel takes in place of the soft keyboard.
     */
    public static int getValidPanelHeight(Context context) {
        return CommonUtils.dip2px(context, DEFAULT_PANEL_HEIGHT_DP);
    }
}
