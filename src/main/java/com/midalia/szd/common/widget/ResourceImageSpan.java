/*
 * Draws a drawable resource inline in text as a square icon sized to the paint's line spacing,
 * decoded from the resource at a 30dp target size through ImageFileUtils. getSize and draw both
 * obtain the drawable through loadDrawable, which caches it weakly and sets its bounds from the
 * paint on each fresh decode. getSize reports the icon's width while copying the paint's own font
 * metrics, so the line keeps the text's height.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageFileUtils;

import java.lang.ref.WeakReference;

public class ResourceImageSpan extends ImageSpan {
    private Context context;

    private int resId;   

    private static int ICON_SIZE = CommonUtils.dip2px(SzdApplication.getAppContext(),30);

    /**
     * A weak reference lets the decoded bitmap be reclaimed; loadDrawable then decodes it again.
     */
    private WeakReference<Drawable> cachedDrawable; //缓存drawable对象，避免重复解析  
      
    public ResourceImageSpan(Context context, int resId) {  
        super(context, resId);  
        this.context = context;  
        this.resId = resId;  
    }

    private static final char[] ELLIPSIS_CHARS = {  
            0x2026  
    };

    private static final char[] TWO_DOT_LEADER_CHARS = {  
            0x2025  
    };

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {  
        Drawable d = loadDrawable(paint);  
        Rect rect = d.getBounds();  
        // Copying the paint's metrics into fm keeps the line height at the text's, not the icon's.
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fontMetricsInt);
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.top = fontMetricsInt.top;
            fm.bottom = fontMetricsInt.bottom;
        }
        // Bounds start at 0, so right is the icon width.
        return rect.right;
    }  
      
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String str = text.toString().substring(start, end);
        // When the span's text starts with an ellipsis character (U+2026) or two-dot leader
        // (U+2025), that text is drawn instead of the icon.
        if (ELLIPSIS_CHARS[0] == str.charAt(0)
                || TWO_DOT_LEADER_CHARS[0] == str.charAt(0)) {
            canvas.save();
            canvas.drawText(str, x, y, paint);
            canvas.restore();
        } else {
            Drawable drawable = loadDrawable(paint);
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fontMetricsInt);
            // y is the baseline; moving up by the negative ascent puts the icon's top at the
            // font's ascent line.
            canvas.translate(x, y + fontMetricsInt.ascent);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
      
    private Drawable loadDrawable(Paint paint) {  
        Drawable d = null;  
  
        if (cachedDrawable != null) {  
            d = cachedDrawable.get();  
        }  
  
        if (d == null) {  
            d = getDrawable();  
            // Bounds are a square whose side is the paint's line spacing, e.g. 35 px for a font
            // with ascent -28 and descent 7 and no extra leading; later calls reuse them while the
            // cached drawable survives.
            d.setBounds(new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));  
            cachedDrawable = new WeakReference<Drawable>(d);  
  
        }

        return d;  
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = null;

        try {
            // Any exception while decoding is caught, and null is then returned.
            Bitmap originBitmap = ImageFileUtils.decodeResource(context.getResources(),resId, ICON_SIZE);
            d = new BitmapDrawable(context.getResources(), originBitmap);
        } catch (Exception e){
        }

        return d;
    }
}
