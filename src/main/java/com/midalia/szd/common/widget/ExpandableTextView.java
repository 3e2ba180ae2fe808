/*
 * Stacks a TextView (first child) and an optional toggle view (second child) vertically, cuts the
 * text to maxCollapsedLines and animates between the cut and full heights when the toggle is
 * clicked. setText marks the text for re-measuring. onMeasure then measures it without a line
 * limit and records fullHeight; when the text overflows, it limits the lines, shows the toggle and
 * records collapsedHeight. onToggleClick flips the expanded flag, which is true while the text is
 * cut, and runs ExpandAnimation to resize this view and the text on each frame. In lists, the
 * three-argument setText reads and stores per-position state in a shared SparseBooleanArray.
 */
package com.midalia.szd.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;

/**
 * 支持折叠和展开较长的text
 */
public class ExpandableTextView extends LinearLayout
{
    protected TextView contentView;             //要显示的文本
    protected View toggleView;                  //展开/收起控件

    private static final String expandText = "全文";
    private static final String collapseText = "收起";

    /**
     * Measured height of the whole view with the text cut; set in onMeasure and used as the target
     * when animating back to the cut state.
     */
    private int collapsedHeight;
    /**
     * Key into expandStates and the value passed to onExpand.
     */
    private int position;                       
    private SparseBooleanArray expandStates;    //保存相应position条目的展开状态
    private int fullHeight;                     //完整文本显示的高度

    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    private int animationDuration;
    private int maxCollapsedLines;
    /**
     * Alpha the text starts each animation from, rising to 1 by the end.
     */
    float minAlpha;

    /**
     * True means the text is cut to maxCollapsedLines, and the toggle then shows expandText.
     */
    boolean expanded = true;                    //初始状态：收起

    /**
     * Set by setText so that onMeasure recounts lines once per new text, not on every measure
     * pass.
     */
    private boolean needsMeasure;
    /**
     * While true, onInterceptTouchEvent takes touches away from the children; set when a toggle
     * animation starts.
     */
    boolean interceptTouches;
    private boolean showTipView = true;
    OnExpandStateChangeListener expandListener;

    private Runnable collapseRunnable = new CollapseRunnable(this);

    public ExpandableTextView(Context context)
    {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    /**
     * Horizontal orientation is not supported and is rejected with an exception.
     */
    @Override
    public void setOrientation(int orientation)
    {
        if (HORIZONTAL == orientation)
        {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Returning true stops touch events from reaching the text and toggle views.
        return interceptTouches;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Children exist only once inflation finishes; until then contentView is null, which
        // getText guards against.
        findViews();
    }

    public boolean isShowTipView()
    {
        return showTipView;
    }

    public void setShowTipView(boolean showTipView)
    {
        this.showTipView = showTipView;
    }

    /**
     * 保证onMeasure的时候，
     * 1, 根据maxCollapsedLines的值来截断显示文本
     * 2，只在文本更新后重新计算，防止不停的split
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //切断文本
        if (!needsMeasure || getVisibility() == View.GONE)
        {       //不需要重新计算
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Reset state for measuring
        needsMeasure = false;
        // The toggle stays hidden unless the text turns out to overflow below.
        if (toggleView != null)
        {
            toggleView.setVisibility(View.GONE);
        }
        contentView.setMaxLines(Integer.MAX_VALUE);     //设置最大行数为无限，使长度恢复为完整长度
        //重新布局
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: with maxCollapsedLines 8, a 5-line text returns here with the toggle hidden and
        // no line limit.
        if (contentView.getLineCount() <= maxCollapsedLines)
        {
             //如果现在的长度仍然小于最大限定长度, 则不需要显示箭头
            return;
        }
        //长度大于最大限定长度, fullHeight为文本区域总高度
        fullHeight = measureTextHeight(contentView);
        // fullHeight was taken while the layout still held every line; the second super.onMeasure
        // below then sizes the view to the cut text.
        if (expanded)           //收起状态
        {
            contentView.setMaxLines(maxCollapsedLines);
        }

        if(showTipView && toggleView != null)
        {
            toggleView.setVisibility(View.VISIBLE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   //要在setMaxLines之后再调用super方法
        if (expanded)
        {
            contentView.post(collapseRunnable);
            // Read after the second measure, so it is the height with maxCollapsedLines applied.
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setMaxCollapsedLines(int maxCollapsedLines)
    {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener)
    {
        expandListener = listener;
    }

    public void setText(CharSequence text)
    {
        // Setting the flag before changing the text makes the next measure pass recount lines;
        // null or empty text hides the whole view.
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setText(CharSequence text, SparseBooleanArray expandState, int position)
    {
        expandStates = expandState;
        this.position = position;
        boolean isExpanded = expandState.get(position, true);       //如果未设置，默认为true，也就是收起。
        // Cancels an animation left over from a recycled row before the new state is applied.
        clearAnimation();
        expanded = isExpanded;
        if(toggleView instanceof ImageView)
        {
            ((ImageView)toggleView).setImageDrawable(isExpanded ? expandDrawable : collapseDrawable);
        }
        else if(toggleView instanceof TextView)
        {
            ((TextView)toggleView).setText(expanded ? expandText : collapseText);
        }
        setText(text);
        // The animation writes a fixed pixel height into the layout params, so it is reset to
        // WRAP_CONTENT for the new text; the view must already have layout params here.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText()
    {
        // Before inflation finishes there is no text view, so an empty string is returned.
        if (contentView == null)
        {
            return "";
        }
        return contentView.getText();
    }

    public TextView getRealTextView()
    {
        return contentView;
    }

    private void readAttributes(AttributeSet attrs)
    {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        // Defaults are 8 collapsed lines, 300 ms and alpha 0.7. Indexes 0 to 4 follow the order of
        // the R.styleable.ExpandableTextView array.
        maxCollapsedLines = a.getInt(0, 8);
        animationDuration = a.getInt(1, 300);
        minAlpha = a.getFloat(2, 0.7f);
        expandDrawable = a.getDrawable(3);
        collapseDrawable = a.getDrawable(4);
        a.recycle();

        setOrientation(VERTICAL);
        // Hidden until setText is given non-empty text.
        setVisibility(GONE);
    }

    private void findViews()
    {
        // Child 0 must be a TextView or the cast throws. getChildAt(1) returns null when there is
        // only one child, so the toggle is optional.
        if(getChildCount() > 0)
        {
            contentView = (TextView) getChildAt(0);
            toggleView = getChildAt(1);

            if(toggleView != null)
            {
                // An ImageView toggle swaps drawables and a TextView toggle swaps labels; any
                // other view type only gets the click listener.
                if(toggleView instanceof ImageView)
                {
                    ((ImageView)toggleView).setImageDrawable(expanded ? expandDrawable : collapseDrawable);
                }
                else if(toggleView instanceof TextView)
                {
                    ((TextView)toggleView).setText(expanded ? expandText : collapseText);
                }

                toggleView.setOnClickListener(v -> onToggleClick(v));
            }
        }
    }

    /**
     * 动画方式展开或收起
     * @param view
     */
    private void onToggleClick(View view)
    {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Example: a 1920 px tall screen at density 3 gives 1920 - 900 = 1020 px. Taller text goes
        // to onExpand with no state change here, and without a listener the text animates whatever
        // its height.
        int screenHeight = (int) (metrics.heightPixels - 300 * metrics.density);
        //当文本的高度超过了屏幕可用高度，交给监听器处理，不在此展开收起
        if(fullHeight > screenHeight && expandListener != null)
        {
            expandListener.onExpand(this, position);
        }
        else
        {
            expanded = !expanded;
            if(toggleView instanceof ImageView)
            {
                ((ImageView)toggleView).setImageDrawable(expanded ? expandDrawable : collapseDrawable);
            }
            else if(toggleView instanceof TextView)
            {
                ((TextView)toggleView).setText(expanded ? expandText : collapseText);
            }

            // Stored per position so a recycled row gets this state back through the
            // three-argument setText.
            if (expandStates != null) {
                expandStates.put(position, expanded);
            }

            // Touches to the children are blocked from this point.
            interceptTouches = true;
            Animation animation;
            // When the text is now cut, the view shrinks to collapsedHeight. Otherwise it grows by
            // the hidden text: height 200, text view 150 and fullHeight 400 end at 200 + 400 - 150
            // = 450.
            if(expanded)
            {
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), collapsedHeight);
            }
            else
            {
                animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), getHeight() + fullHeight - contentView.getHeight());
            }

            // FillAfter keeps the last frame applied once the animation ends.
            animation.setFillAfter(true);
            animation.setAnimationListener(new ExpandAnimationListener(this));
            // Any running animation is cancelled first so that two never drive the height at once.
            clearAnimation();
            startAnimation(animation);
        }
    }

    private static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // View.setAlpha is only available from API 11; older versions use an AlphaAnimation
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void setViewAlpha(View v, float alpha)
    {
        if (isHoneycombOrLater())
        {
            v.setAlpha(alpha);
        }
        else
        {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * Measures the full height of the text, including the compound padding top and bottom.
     */
    private static int measureTextHeight(TextView textView)
    {
        // Needs a laid-out TextView, because getLayout is null before measuring;
        // getLineTop(lineCount) is the bottom of the last line, so it gives the height of all
        // lines.
        Layout layout = textView.getLayout();
        return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * Subtracted from each animated height to give the text's max height; defaults to 0.
     */
    int heightOffset;

    class ExpandAnimation extends Animation
    {
        private final View view;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View v, int startHeight, int endHeight)
        {
            view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            int newHeight;
            // Linear between the two heights: from 200 to 450 at time 0.4 the height is 200 + 250
            // * 0.4 = 300.
            newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            contentView.setMaxHeight(newHeight - heightOffset);
            // Alpha rises from minAlpha to 1 in both directions, e.g. 0.7 at the start and 0.85 at
            // half time; a minAlpha of exactly 1 skips the call.
            if (Float.compare(minAlpha, 1.0f) != 0)
            {
                setViewAlpha(contentView, minAlpha + (1f - minAlpha) * interpolatedTime);
            }
			// Writing the height into the layout params resizes this view on each frame, which is
			// why the three-argument setText later resets it to WRAP_CONTENT.
			view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds()
        {
            return true;
        }
    }

    //展开收起动作回调
    public interface OnExpandStateChangeListener
    {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
        /**
         * Called instead of animating when the full text is taller than the usable screen height.
         */
        void onExpand(ExpandableTextView expandableTextView, int position);
    }

}
