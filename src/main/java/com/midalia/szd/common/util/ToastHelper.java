/*
 * Shows messages in one reused Toast: a full-width colored bar near the top with white centered
 * text. The first call builds the Toast and its TextView; later calls change only the color and
 * text, so the duration and position stay as first set. warning uses RED and show uses BLUE, both
 * with a long duration.
 */
package com.midalia.szd.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    public static final int RED = 0xFFEB655A;
    public static final int BLUE = 0xFF6185B2;
    private static Toast toast;
    public static TextView text;

    public static void warning(Context context, int resId) {
		warning(context, context.getString(resId));
	}

    public static void warning(Context context, CharSequence message) {
        show(context, RED, message, Toast.LENGTH_LONG);
    }

	public static void show(Context context, int resId) {
        show(context, context.getString(resId));
	}

    public static void show(Context context, CharSequence message) {
        show(context, BLUE, message, Toast.LENGTH_LONG);
    }

	public static void show(Context context, int backgroundColor, CharSequence message, int duration) {
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            // Offset 48 dp from the top, converted to pixels for the device.
            toast.setGravity(Gravity.TOP, 0, CommonUtils.dip2px(context, 48));

            FrameLayout layout = new FrameLayout(context);
            int padding = CommonUtils.dip2px(context, 0);
            layout.setPadding(padding, 0, padding, 0);

            // The screen width in pixels, so the bar spans the whole display.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            text = new TextView(context);
            text.setMinimumHeight(CommonUtils.dip2px(context, 28));
            text.setBackgroundColor(backgroundColor);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setTextSize(14);
            text.setText(message);

            layout.addView(text, lp);

            toast.setView(layout);
        }
        else {
            // The context passed on later calls is not used; the views built on the first call are
            // reused.
            text.setBackgroundColor(backgroundColor);
            text.setText(message);
        }

        toast.show();
	}
}
