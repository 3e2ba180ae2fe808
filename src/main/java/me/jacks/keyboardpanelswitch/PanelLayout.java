/*
 * A LinearLayout that acts as a panel sharing space with the soft keyboard. The keyboard callbacks
 * set two flags that change how visibility requests are handled. While hidden is set, measuring
 * forces the view to GONE with zero size. While the keyboard is showing, requests to become
 * VISIBLE are ignored. setIsShow(true) bypasses that check by calling the superclass directly.
 */
package me.jacks.keyboardpanelswitch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {

    /**
     * if true, the view will be invisible
     */
    private boolean hidden = false;
    /**
     * 内容面板是否显示
     */
    private boolean shown = true;
    /**
     * 软键盘是否显示
     */
    private boolean keyboardShowing = false;

    public PanelLayout(Context context) {
        super(context);
        initHeight();
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeight();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeight();
    }

    private void initHeight() {
        refreshHeight();
    }

    /**
     * Posts a RefreshHeightTask only when the current height differs from the one
     * PanelHeightHelper reports, and never in the layout editor.
     */
    public void refreshHeight() {
        if (!isInEditMode() && getHeight() != PanelHeightHelper.getValidPanelHeight(getContext()))
            post(new RefreshHeightTask(this));
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE)
            hidden = false;
        // A VISIBLE request always clears hidden, even when it is then ignored because the
        // keyboard is up.
        if (visibility == getVisibility() || keyboardShowing && visibility == View.VISIBLE)
            return;
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling setVisibility(GONE) does not clear hidden, so the view keeps measuring at 0×0
        // until a VISIBLE request or setIsHide(false) arrives.
        if (hidden) {
            setVisibility(View.GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsKeyboardShowing(boolean isKeyboardShowing) {
        keyboardShowing = isKeyboardShowing;
    }

    public void setIsShow(boolean isShow) {
        shown = isShow;
        if (shown)
            super.setVisibility(View.VISIBLE);
        //不在这里设置为不显示，放到键盘状态回调setIsHide里设置
    }

    public void setIsHide(boolean isHide) {
        this.hidden = isHide;
    }

}
