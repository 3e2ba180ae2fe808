/*
 * Horizontal, clickable tag view with a text label followed by a delete icon, styled in code.
 * Every constructor ends in initStyle, which sets the background and creates the text view before
 * the icon, so the label sits on the left. Callers set the label with setText and wire removal
 * through setOnDeleteClickListener; that listener is on the icon only, separate from any listener
 * on the tag itself.
 */
package com.midalia.szd.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;

public class SelectedJobTag extends LinearLayout {

    private Context context;
    private ImageView deleteIcon;
    private TextView textView;

    public SelectedJobTag(Context context) {
        super(context);
        initStyle(context);
    }

    public SelectedJobTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SelectedJobTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    /**
     * LinearLayout's four-argument constructor exists only from API 21, so this one must not be
     * called on older versions.
     */
    @TargetApi(21)
    public SelectedJobTag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle(context);
    }

    private void initStyle(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.job_already_sel_bg);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setClickable(true);
        initTextView();
        initDeleteIcon();
    }

    private void initDeleteIcon() {
        deleteIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteIcon.setLayoutParams(params);
        deleteIcon.setImageResource(R.drawable.icon_bukaolv);
        deleteIcon.setClickable(true);
        // Padding of 8dp on all sides enlarges the icon's tap area around its image.
        int px = dp2pxInt(context, 8);
        deleteIcon.setPadding(px, px, px, px);
        addView(deleteIcon);
    }

    private void initTextView() {
        textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Padding is 12dp on the left and 8dp on the other sides.
        textView.setPadding(dp2pxInt(context, 12), dp2pxInt(context, 8),
		dp2pxInt(context, 8), dp2pxInt(context, 8));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.content));
        addView(textView);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 7dp at density 1.5 is
     * 10.5, plus 0.5 gives 11.
     */
    public static int dp2pxInt(Context context, float dp) {
        float density = 0.0f;
        if (density == 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density + 0.5f);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteIcon.setOnClickListener(listener);
    }
}
