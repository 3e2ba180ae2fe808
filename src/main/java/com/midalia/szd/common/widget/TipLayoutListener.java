/*
 * Paints the tutorial mask once the anchor has been laid out. It clears the overlay bitmap, fills
 * it with translucent black and cuts a transparent circle or rounded rectangle over the anchor
 * with the CLEAR paint. It then draws the fixed picture in tipRect and the tip picture next to the
 * hole. It reads and writes both the TeachTipView's fields and its owning TeachTip's fields, and
 * it decodes the two bitmaps on first use.
 */
package com.midalia.szd.common.widget;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

/**
 * 锚点布局完成后绘制蒙版
 */
class TipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TeachTip.TeachTipView tipView;
    final Point screenSize;

    TipLayoutListener(TeachTip.TeachTipView view, Point screenSize) {
        this.tipView = view;
        this.screenSize = screenSize;
    }


    @Override
    public void onGlobalLayout() {

        // Unregistering first makes the mask draw only once, even though global layout fires again
        // on later layout passes.
        tipView.anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int[] anchorPoint = new int[2];
        tipView.anchor.getLocationOnScreen(anchorPoint);

        //erase whole canvas
        tipView.canvasBitmap.eraseColor(Color.TRANSPARENT);

        //draw dark
        tipView.canvas.drawColor(0xC0000000);

        // 0xC0 alpha is 192 of 255, so the screen behind is darkened but still visible.
        if (tipView.owner.style == TeachTip.CIRCLE) {

            //Make a circle with radius anchor's biggest side center

            if (tipView.anchor.getHeight() > tipView.anchor.getWidth()) {
                // The radius is half the anchor's longer side; a 100x60 anchor gets 50, centred on
                // its middle.
                tipView.circleRadius = tipView.anchor.getHeight() / 2;
            } else {
                tipView.circleRadius = tipView.anchor.getWidth() / 2;
            }

            tipView.canvas.drawCircle(anchorPoint[0] + tipView.anchor.getWidth() / 2,
                    anchorPoint[1] + tipView.anchor.getHeight() / 2,
                    tipView.circleRadius, tipView.paint);

            if (tipView.owner.tipRect == null) {

                // The fixed picture is centred horizontally with its top at contentTop, which
                // keeps the 120dp-from-bottom default on this path.
                tipView.owner.tipRect = new RectF(
                        screenSize.x / 2 - tipView.owner.knowPicWidth / 2,
                        tipView.owner.contentTop,
                        screenSize.x / 2 + tipView.owner.knowPicWidth / 2,
                        tipView.owner.contentTop + tipView.owner.knowPicHeight);

            }
            // setup left this null because it only read the bounds, so the first layout decodes
            // the full picture; drawing into tipRect with a null source scales it to fit.
            if (tipView.owner.tipBitmap == null) {
                tipView.owner.knowPicOptions.outHeight = tipView.owner.knowPicHeight;
                tipView.owner.knowPicOptions.outWidth = tipView.owner.knowPicWidth;
                tipView.owner.knowPicOptions.inJustDecodeBounds = false;
                tipView.owner.tipBitmap = BitmapFactory.decodeResource(tipView.getResources(), R.drawable.teach_pic_know, tipView.owner.knowPicOptions);
            }
            tipView.canvas.drawBitmap(tipView.owner.tipBitmap, null,
                    tipView.owner.tipRect, null);


            if (tipView.arrowBitmap == null) {
                tipView.arrowOptions.outHeight = tipView.arrowHeight;
                tipView.arrowOptions.outWidth = tipView.arrowWidth;
                tipView.arrowOptions.inJustDecodeBounds = false;
                tipView.arrowBitmap = BitmapFactory.decodeResource(tipView.getResources(), tipView.owner.tipPicRes, tipView.arrowOptions);
            }
            RectF rf  = null;
            // With anchor (200,400), size 100x60 and radius 50, the centre is (250,430). Position
            // 6 gives a box starting at x=300, y=480, to the lower right of the circle; otherwise
            // the box ends at x=200, to the lower left.
            if (tipView.owner.tipPosition == 6) {
                rf = new RectF(anchorPoint[0] + tipView.anchor.getWidth() / 2 + tipView.circleRadius,
                        anchorPoint[1] + tipView.anchor.getHeight()/2 + tipView.circleRadius,
                        anchorPoint[0] + tipView.anchor.getWidth() / 2 + tipView.circleRadius + tipView.arrowWidth,
                        anchorPoint[1] + tipView.anchor.getHeight()/2 + tipView.circleRadius + tipView.arrowHeight);
            } else {
                rf = new RectF(anchorPoint[0] + tipView.anchor.getWidth() / 2 - tipView.circleRadius - tipView.arrowWidth,
                        anchorPoint[1] + tipView.anchor.getHeight()/2 + tipView.circleRadius,
                        anchorPoint[0] + tipView.anchor.getWidth() / 2 - tipView.circleRadius,
                        anchorPoint[1] + tipView.anchor.getHeight()/2 + tipView.circleRadius + tipView.arrowHeight);
            }
            tipView.canvas.drawBitmap(tipView.arrowBitmap, null,
                    rf, null);

        } else {

            //figure out the rect of the bubble
            tipView.bubbleRect = new RectF(
                    anchorPoint[0] - tipView.padding,
                    anchorPoint[1] - tipView.padding,
                    anchorPoint[0] + tipView.anchor.getWidth() + tipView.padding,
                    anchorPoint[1] + tipView.anchor.getHeight() + tipView.padding);

            // On this path the fixed picture sits 10dp under the hole, but only if tipRect has not
            // been built on an earlier layout.
            tipView.owner.contentTop = (int) (tipView.bubbleRect.bottom + CommonUtils.dip2px(tipView.owner.context, 10));

            tipView.canvas.drawRoundRect(
                    tipView.bubbleRect,
                    tipView.radius,
                    tipView.radius,
                    tipView.paint);

            if (tipView.owner.tipRect == null) {

                tipView.owner.tipRect = new RectF(
                        screenSize.x / 2 - tipView.owner.knowPicWidth / 2,
                        tipView.owner.contentTop,
                        screenSize.x / 2 + tipView.owner.knowPicWidth / 2,
                        tipView.owner.contentTop + tipView.owner.knowPicHeight);

            }

            if (tipView.owner.tipBitmap == null) {
                tipView.owner.knowPicOptions.outHeight = tipView.owner.knowPicHeight;
                tipView.owner.knowPicOptions.outWidth = tipView.owner.knowPicWidth;
                tipView.owner.knowPicOptions.inJustDecodeBounds = false;
                tipView.owner.tipBitmap = BitmapFactory.decodeResource(tipView.getResources(),
                        R.drawable.teach_pic_know, tipView.owner.knowPicOptions);

            }
            tipView.canvas.drawBitmap(tipView.owner.tipBitmap, null,
                    tipView.owner.tipRect, null);


            if (tipView.arrowBitmap == null) {
                tipView.arrowOptions.outHeight = tipView.arrowHeight;
                tipView.arrowOptions.outWidth = tipView.arrowWidth;
                tipView.arrowOptions.inJustDecodeBounds = false;
                tipView.arrowBitmap = BitmapFactory.decodeResource(tipView.getResources(),
                        tipView.owner.tipPicRes, tipView.arrowOptions);

            }
            RectF rf  = null;
            //根据知识点的位置来判断箭头的位置
            rf = new RectF(tipView.bubbleRect.left,
                    tipView.bubbleRect.top - CommonUtils.dip2px(tipView.owner.context,6) - tipView.arrowHeight,
                    tipView.bubbleRect.left + tipView.arrowWidth,
                    tipView.bubbleRect.top - CommonUtils.dip2px(tipView.owner.context,6));

            tipView.canvas.drawBitmap(tipView.arrowBitmap, null,
                    rf, null);
        }
    }

}
