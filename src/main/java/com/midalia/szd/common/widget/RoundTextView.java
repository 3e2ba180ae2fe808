/*
 * Text view that hands its shape drawing to a ShapeDelegate, built in the constructor from the
 * view's attributes. When the delegate asks for equal width and height, measurement forces a
 * square. After each layout the view either sets a corner radius of half its height or applies the
 * delegate's background selector.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class RoundTextView extends TextView {

    private ShapeDelegate delegate;

    /**
     * All constructors chain to the three-argument one, so the delegate is created exactly once.
     */
    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new ShapeDelegate(this, context, attrs);
    }

    public ShapeDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the first pass the view has no size yet, so it measures normally. Later passes turn,
        // for example, 120x80 into an exact 120x120.
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int maxSize = Math.max(getWidth(), getHeight());
            int measureSpec = View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate.isRadiusHalfHeight()) {
            // Integer halving gives a pill shape: height 45 yields radius 22.
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.setBgSelector();
        }
    }
}
