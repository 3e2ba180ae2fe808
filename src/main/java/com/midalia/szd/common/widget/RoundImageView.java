/*
 * Draws the image as an ellipse inscribed in the view. It renders the normal view into an
 * offscreen bitmap the view's size, erases the four areas outside the ellipse, strokes a centred
 * circle, then copies the bitmap to the real canvas. halfWidth and halfHeight are recomputed at
 * the start of every draw and shared by the corner helpers, so they must be set before those run.
 * Each corner path goes from an edge midpoint to the corner, on to the other edge midpoint, then
 * back along a quarter arc of the ellipse.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private int halfWidth = 5;
	private int halfHeight = 5;
	private int borderWidth = 40;
	private int borderColor = Color.TRANSPARENT;
	private Paint clearPaint;
	private Paint bitmapPaint;

	public RoundImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		clearPaint = new Paint();
		clearPaint.setColor(0xFFFFFFFF);
		clearPaint.setAntiAlias(true);
		// DST_OUT removes destination pixels wherever this paint draws, so filling a corner path
		// makes those pixels transparent instead of painting them white.
		clearPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		halfWidth = getWidth() / 2;
		halfHeight = getHeight() / 2;
		// Rendering into a separate ARGB_8888 bitmap gives the corner erasing an alpha channel to
		// clear, limited to this view's own pixels.
		Bitmap maskedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas maskedCanvas = new Canvas(maskedBitmap);
		super.draw(maskedCanvas);
		drawTopLeftCorner(maskedCanvas);
		drawTopRightCorner(maskedCanvas);
		drawBottomLeftCorner(maskedCanvas);
		drawBottomRightCorner(maskedCanvas);
		drawBorderCircle(maskedCanvas);
		canvas.drawBitmap(maskedBitmap, 0, 0, bitmapPaint);
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path cornerPath = new Path();
		cornerPath.moveTo(0, halfHeight);
		cornerPath.lineTo(0, 0);
		cornerPath.lineTo(halfWidth, 0);
		// Example: for a 200x100 view, halfWidth is 100 and halfHeight is 50. The arc starts at
		// the ellipse top (100,0) and sweeps 90 degrees counter-clockwise to the left midpoint
		// (0,50), and close() seals the region outside the ellipse.
		cornerPath.arcTo(new RectF(0, 0, 2 * halfWidth, 2 * halfHeight), -90,
				-90);
		cornerPath.close();
		canvas.drawPath(cornerPath, clearPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path cornerPath = new Path();
		cornerPath.moveTo(0, getHeight() - halfHeight);
		cornerPath.lineTo(0, getHeight());
		cornerPath.lineTo(halfWidth, getHeight());
		cornerPath
				.arcTo(new RectF(0, getHeight() - 2 * halfHeight, 0 + 2
						* halfWidth, getHeight()), 90, 90);
		cornerPath.close();
		canvas.drawPath(cornerPath, clearPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path cornerPath = new Path();
		cornerPath.moveTo(getWidth() - halfWidth, getHeight());
		cornerPath.lineTo(getWidth(), getHeight());
		cornerPath.lineTo(getWidth(), getHeight() - halfHeight);
		cornerPath.arcTo(new RectF(getWidth() - 2 * halfWidth, getHeight() - 2
				* halfHeight, getWidth(), getHeight()), 0, 90);
		cornerPath.close();
		canvas.drawPath(cornerPath, clearPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		Path cornerPath = new Path();
		cornerPath.moveTo(getWidth(), halfHeight);
		cornerPath.lineTo(getWidth(), 0);
		cornerPath.lineTo(getWidth() - halfWidth, 0);
		cornerPath.arcTo(new RectF(getWidth() - 2 * halfWidth, 0, getWidth(), 0
				+ 2 * halfHeight), -90, 90);
		cornerPath.close();
		canvas.drawPath(cornerPath, clearPaint);
	}

	private void drawBorderCircle(Canvas canvas) {
		final Paint borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setFilterBitmap(true);
		borderPaint.setDither(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		// The stroke is centred on a radius of halfWidth plus half its width, so with width 40 it
		// covers halfWidth to halfWidth+40, just outside the inscribed circle. With the
		// transparent colour nothing visible is drawn.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, halfWidth
				+ borderWidth / 2, borderPaint);
	}
}
