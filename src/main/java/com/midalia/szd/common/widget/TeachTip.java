/*
 * Builds a tutorial overlay over the current Activity. The builder setters fill fields, and playOn
 * tears down any earlier overlay, creates a TeachTipView for the anchor and adds it full-screen to
 * the content frame. The view allocates a screen-sized bitmap. TipLayoutListener later darkens
 * that bitmap, cuts a hole over the anchor, and draws a fixed picture plus the tip picture. onDraw
 * then simply blits the bitmap. Clicks go through TipClickRelay to the TipClickListener along with
 * the stored position.
 */
package com.midalia.szd.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

/**
 * Creates tutorial tip on any {@link View} using a {@link Paint} {@link PorterDuff.Mode#CLEAR} trick.
 */
public class TeachTip {

  /**
   * Values for style: RECTANGLE cuts a rounded rectangle around the anchor, and CIRCLE cuts a
   * circle; any other value takes the rectangle path in TipLayoutListener.
   */
  public static final int RECTANGLE = 1;
  public static final int CIRCLE = 2;

  public static final int OVER = 1;
  public static final int BELOW = 2;
  public static final int LEFT = 3;
  public static final int RIGHT = 4;


  Context context;

  /**
   * Passed back unchanged to TipClickListener.onClick, read at click time.
   */
  int position;
  /**
   * TipLayoutListener checks this only in the CIRCLE style, where 6 puts the tip picture on the
   * right.
   */
  int tipPosition;
  /**
   * Display size of the fixed picture, derived in setup from the picture's height and width ratio.
   */
  int knowPicWidth;
  int knowPicHeight;
  BitmapFactory.Options knowPicOptions;
  /**
   * Shared by every view this TeachTip creates and never recycled by cleanUp, so it is decoded
   * only once.
   */
  Bitmap tipBitmap;
  int style = RECTANGLE;
  /**
   * Top edge of the fixed picture; 0 means unset, and setup then puts it 120dp above the screen
   * bottom. The RECTANGLE path overwrites it with the bubble bottom plus 10dp.
   */
  int contentTop =  0;
  private int tipHeight;
  /**
   * Computed once on the first layout and then reused, so later playOn calls keep the first
   * position.
   */
  RectF tipRect;
  private TeachTipView tipView;
  int tipPicRes;
  TipClickListener clickListener;


  public TeachTip(Context con){
    context = con;
  }


  /**
   * 设置item位置
   */
  public TeachTip setPosition(int position){
    this.position = position;
    return this;
  }

  /**
   * 设置知识点文字的高度
   */
  public TeachTip setTipHeight(int tipHeight){
    this.tipHeight = tipHeight;
    return this;
  }

  /**
   * 设置箭头的位置（左边右边）
   */
  public TeachTip setTipPosition(int tipPosition){
    this.tipPosition = tipPosition;
    return this;
  }

  /**
   *  设置模式，
   *  包括 ： RECTANGLE , CIRCLE
   *
   * @param style 模式
   */
  public TeachTip setStyle(int style){
    this.style = style;
    return this;
  }

  /**
   * 设置箭头图片
   */
  public TeachTip setTipPicRes(int tipPicRes){
    this.tipPicRes = tipPicRes;
    return this;
  }

  /**
   * 链式调用，创建蒙版
   */
  public TeachTip playOn(View view){
    // Removing the previous overlay first keeps only one on screen and frees its bitmaps before a
    // new screen-sized one is allocated.
    cleanUp();
    tipView = new TeachTipView(context, view);
    // A listener stored earlier is reapplied, so it carries over to each new view.
    if(clickListener!=null) setOnClickListener(clickListener);
    attachToDecor();
    return this;
  }

  /**
   * 调用监听
   */
  public void setOnClickListener(TipClickListener listener){
    // This uses tipView, so playOn must have created the view first.
    clickListener = listener;
    tipView.setOnClickListener(new TipClickRelay(this));
  }

  /**
   * 清除所有相关图片
   */
  public void cleanUp(){

    if(tipView != null){
      if(tipView.getParent() != null)
        ((ViewGroup)tipView.getParent()).removeView(tipView);
      tipView.cleanUp();
    }
  }

  private void attachToDecor(){

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);

    // The context must be an Activity, because the overlay is added to its window's content frame.
    Activity act = (Activity) context;
    ViewGroup decor = (ViewGroup) act.getWindow().getDecorView().findViewById(android.R.id.content);

    //Adjust tip layout to account for status bar height if necessary
    int loc[] = new int[2];
    decor.getLocationOnScreen(loc);
    // The negative top margin shifts the overlay up by the frame's screen offset, so canvas
    // coordinates match the screen coordinates from getLocationOnScreen; for example, a frame
    // starting at y=75 gets a margin of -75.
    params.setMargins(0,-loc[1],0,0);

    //add to decor
    decor.addView(tipView, params);
  }

  /**
   *
   * 设置点击事件的监听器
   */
  public interface TipClickListener{

    public void onClick(View v,int position);
  }

  /**
   * Full-screen overlay view that draws one prepared bitmap; the bitmap's contents come from
   * TipLayoutListener.
   */
  class TeachTipView extends FrameLayout{

    Canvas canvas;
    Bitmap canvasBitmap;
    Bitmap arrowBitmap;
    RectF bubbleRect;
    View anchor;
    Paint paint;

    int padding;
    int radius;
    int circleRadius;
    int arrowWidth;
    int arrowHeight;

    BitmapFactory.Options arrowOptions;

    //the enclosing tip, read by TipLayoutListener
    final TeachTip owner = TeachTip.this;

    public TeachTipView(Context context) {
      super(context);
      setup(null);
    }

    public TeachTipView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setup(null);
    }

    public TeachTipView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      setup(null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TeachTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      setup(null);
    }

    public TeachTipView(Context cx, View anchor) {
      super(cx);
      setup(anchor);
    }

    private void setup(View anchor){

      // Without an anchor nothing is prepared, so only the anchor constructor produces a drawable
      // view.
      if(anchor==null) return;

      //Define the border around the bubble
      this.padding = CommonUtils.dip2px(context,3);
      this.radius = CommonUtils.dip2px(context,3);

      //let the ViewGroup call onDraw
      setWillNotDraw(false);

      //store a ref to anchor view
      this.anchor = anchor;

      //screen size
      Point size = new Point();
      size.x = context.getResources().getDisplayMetrics().widthPixels;
      size.y = context.getResources().getDisplayMetrics().heightPixels;

      if (contentTop == 0) {
        contentTop = size.y - CommonUtils.dip2px(context,120);
      }
      if (tipBitmap == null) {
        knowPicOptions = new BitmapFactory.Options();
        knowPicOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // returns null, so tipBitmap stays null here and is decoded for real in TipLayoutListener.
        tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.teach_pic_know, knowPicOptions);
        knowPicHeight = CommonUtils.dip2px(context,30);
        // Width keeps the picture's aspect ratio: with a height of 90px and a source of 200x60,
        // 90*100/60 = 150, then 150/100f*200 = 300px. The integer step truncates the ratio to
        // hundredths.
        knowPicWidth = (int) (knowPicHeight * 100 / knowPicOptions.outHeight / 100.f * knowPicOptions.outWidth);
      }

      //tip picture drawn beside the anchor
      if(arrowBitmap == null || arrowBitmap.isRecycled()) {
        arrowOptions = new BitmapFactory.Options();
        arrowOptions.inJustDecodeBounds = true;
        arrowBitmap = BitmapFactory.decodeResource(getResources(), tipPicRes, arrowOptions);
        if(tipHeight != 0){
          arrowHeight = tipHeight;
        }else{
          arrowHeight = CommonUtils.dip2px(context,140);
        }
        // The same ratio calculation as above, with the height taken from setTipHeight, or 140dp
        // when that was left at 0.
        arrowWidth = (int) (arrowHeight * 100 / arrowOptions.outHeight / 100.f * arrowOptions.outWidth);
      }

      canvasBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(canvasBitmap);

      paint = new Paint();
      paint.setColor(0xFFFFFFFF);
      // CLEAR makes whatever this paint draws fully transparent, which punches the hole in the
      // dark layer over the anchor.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      paint.setFlags(Paint.ANTI_ALIAS_FLAG);

      //draw the mask once the anchor is laid out
      ViewTreeObserver vto = this.anchor.getViewTreeObserver();
      // Drawing waits for a global layout, because the anchor's screen position and size are only
      // known then.
      vto.addOnGlobalLayoutListener(new TipLayoutListener(this,size));
    }

    @Override
    protected void onDraw(Canvas c) {
      super.onDraw(c);
      c.drawBitmap(canvasBitmap,0,0,null);
    }

    /**
     * Frees this view's own bitmaps; the shared tipBitmap on TeachTip is not recycled here.
     */
    public void cleanUp(){

      if(canvasBitmap != null&& !canvasBitmap.isRecycled()) {
        canvasBitmap.recycle();
      }

      if (arrowBitmap != null
          && !arrowBitmap.isRecycled()) {
        arrowBitmap.recycle();
      }
    }


  }
}
