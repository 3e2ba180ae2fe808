package com.midalia.szd.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gives its view a rounded background of one colour. The colour starts as the view's own plain
 * colour background, and the corners follow half the height.
 */
public class ShapeDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int cornerRadius;

    ShapeDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (view.getBackground() instanceof ColorDrawable) {
            background.setColor(((ColorDrawable) view.getBackground()).getColor());
        }
    }

    boolean isRadiusHalfHeight() {
        return true;
    }

    boolean isWidthHeightEqual() {
        return false;
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBgSelector();
    }

    void setCornerRadius(int radius) {
        cornerRadius = radius;
        setBgSelector();
    }

    void setBgSelector() {
        background.setCornerRadius(cornerRadius);
        view.setBackground(background);
    }
}
