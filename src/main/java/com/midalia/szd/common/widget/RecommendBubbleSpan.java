/*
 * An ImageSpan that scales its drawable to the text's line height. sizedDrawable sets bounds as
 * tall as descent minus ascent and as wide as the image's proportions allow; getSize reports that
 * width, and draw paints the image from the ascent line down.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws a bubble image as high as the text line, keeping its width in proportion.
 */
public class RecommendBubbleSpan extends ImageSpan {

    public RecommendBubbleSpan(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return sizedDrawable(paint).getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = sizedDrawable(paint);
        canvas.save();
        // y is the baseline and ascent is negative, so the image's top sits at the ascent and its
        // bottom at the descent.
        canvas.translate(x, y + paint.getFontMetricsInt().ascent);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable sizedDrawable(Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = fm.descent - fm.ascent;
        // A 60x30 image at height 20 gives 60*20/30 = 40 wide. A drawable with no intrinsic height
        // is drawn square.
        int width = d.getIntrinsicHeight() > 0
                ? d.getIntrinsicWidth() * height / d.getIntrinsicHeight() : height;
        // Bounds are reset on every call, since getSize and draw each size the drawable with the
        // paint they are given.
        d.setBounds(0, 0, width, height);
        return d;
    }
}
