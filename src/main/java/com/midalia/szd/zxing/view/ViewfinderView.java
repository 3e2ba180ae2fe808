/*
 * Draws the scanner overlay on top of the camera preview: a darkened mask outside the framing
 * rectangle, theme-coloured corner brackets, a scan line that moves down the frame, and hint text
 * below it. onDraw reads the framing rectangle from CameraManager on every pass and draws nothing
 * until one exists. Each pass moves the scan line and then schedules the next pass, so the
 * animation runs for as long as a frame is available. drawHints uses the shared paint for its
 * background after onDraw has used it for the mask and corners.
 */
package com.midalia.szd.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.midalia.szd.R;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation and hint text.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Static, so it is shared by every instance; each constructor overwrites it with the current
     * display density.
     */
    private static float density;

    /**
     * Set on the first draw that has a framing rectangle, so the scan line starts at frame.top
     * instead of 0.
     */
    boolean initialized;
    /**
     * Y position of the scan line in view pixels; it stays within [frame.top, frame.bottom).
     */
    private int scanLineY;
    private int cornerLength;
    private Paint paint;
    private final int maskColor;
    private int textOffset;
    private int cornerRadius;
    private int textPadding;
    private String webUrl;
    private Collection<ResultPoint> possibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        Resources resources = getResources();
        // All sizes below are in dp and are converted to pixels here; at density 3, cornerLength
        // is 60px, textOffset 108px, cornerRadius 24px and textPadding 30px.
        density = resources.getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        paint = new Paint();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        textOffset = (int) (36 * density);
        cornerRadius = (int) (8 * density);
        textPadding = (int) (10 * density);

        // stripProtocol also writes webUrl itself, and this assignment stores the same result.
        webUrl = stripProtocol(BehaviorLogger.getServerConfig().getWebURL());
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (null != frame) {
            if (!initialized) {
                initialized = true;
                scanLineY = frame.top;
            }

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // Draw the exterior (i.e. outside the framing rect) darkened
            paint.setColor(maskColor);
            paint.setAntiAlias(true);
            // Four bands cover everything outside the frame: the top strip, the left and right
            // strips beside the frame, and the bottom strip. The +1 offsets treat frame.right and
            // frame.bottom as inclusive, so the bands do not overlap the frame edge.
            canvas.drawRect(0f, 0f, width, frame.top, paint);
            canvas.drawRect(0f, frame.top, frame.left, frame.bottom + 1, paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
            canvas.drawRect(0f, frame.bottom + 1, width, height, paint);
            paint.setColor(getResources().getColor(R.color.theme));
            // Each corner bracket is an L made of two rectangles, cornerLength long and thinkness
            // thick; at density 3 the thickness is 6px.
            int thinkness = (int) (density * 2);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength + 1, frame.top + thinkness, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + thinkness + 1, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right + 1, frame.top + thinkness, paint);
            canvas.drawRect(frame.right - thinkness, frame.top, frame.right + 1, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - thinkness, frame.left + cornerLength + 1, frame.bottom + 1, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + thinkness + 1, frame.bottom + 1, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - thinkness, frame.right + 1, frame.bottom + 1, paint);
            canvas.drawRect(frame.right - thinkness, frame.bottom - cornerLength, frame.right + 1, frame.bottom + 1, paint);

            // Draw the half-transparent scan line moving down inside the framing rect
            paint.setAlpha(0x7F);

            // For a frame from 100 to 300, the line is drawn at 105, 110, … 295; when it reaches
            // 300 it is reset to 100.
            scanLineY += 5; // 线移动距离
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // The line keeps the theme colour at the alpha set above and is inset 5px from each
            // side of the frame.
            canvas.drawRect(frame.left + 5, scanLineY - thinkness / 2, frame.right - 5, scanLineY
                    + thinkness / 2, paint);

            // drawHints changes the canvas translation, so saving and restoring here keeps those
            // changes from reaching later drawing.
            canvas.save();
            drawHints(canvas, frame, width);
            canvas.restore();

            // Request another update at the animation interval, but don't repaint the entire viewfinder mask.
            postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Draws three centred lines on a faint rounded rectangle below the frame: a white line, the
     * web URL in yellow, and another white line. When the network is down, it also draws a
     * two-line notice inside the frame. The text align is CENTER and each layout is as wide as the
     * canvas, so translating by half that width centres every line horizontally.
     */
    private void drawHints(Canvas canvas, Rect frame, int width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        // The background is tall enough for three lines of text plus textPadding, starting
        // textOffset below the frame.
        RectF rect = new RectF(frame.left, frame.bottom + textOffset, frame.right, (frame.bottom + textOffset + textHeight * 3 + textPadding));
        paint.setColor(Color.BLACK);
        paint.setAlpha(0x30);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        StaticLayout layout = new StaticLayout("在电脑浏览器上打开", textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        int x = layout.getWidth() / 2;
        float y = frame.bottom + textOffset + textPadding / 3;
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.translate(-x, -y);

        textPaint.setColor(getResources().getColor(R.color.yellow));
        layout = new StaticLayout(webUrl, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        // Each following line moves down by one text height, the same unit used to size the
        // background.
        y += textHeight;
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.translate(-x, -y);

        textPaint.setColor(Color.WHITE);
        layout = new StaticLayout("扫描页面中的二维码", textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        y += textHeight;
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.translate(-x, -y);

        if (!CommonUtils.isNetworkOk()) {
            textPaint.setTextSize(16 * density);
            layout = new StaticLayout("当前网络不可用\n请检查网络设置", textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
            x = layout.getWidth() / 2;
            // This notice uses a larger text size and is placed 64dp above the frame bottom, so it
            // sits inside the scan area.
            y = frame.bottom - 64 * density;
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.translate(-x, -y);
        }
    }

    private String stripProtocol(String url) {
        webUrl = TextUtils.isEmpty(url) ? "" : url;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("http://") || url.contains("https://"))
                webUrl = url.replace("http://", "").replace("https://", "");
        }
        return webUrl;
    }

    /**
     * Invalidates the whole view, including the mask, whereas the scheduled animation redraws only
     * the frame area.
     */
    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
