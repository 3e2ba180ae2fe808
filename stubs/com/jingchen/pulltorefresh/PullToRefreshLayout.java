// Stands in for the PullToRefreshLayout of the com.jingchen.pulltorefresh library (written from the app's callers).
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.Pullable;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * Holds one pullable content child from XML and adds its own pull-down header in code. Pulling
 * the content down past the header's height and releasing starts a refresh.
 */
public class PullToRefreshLayout extends ViewGroup {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    /**
     * The library also has pull-up states (release to load and loading) and numbers DONE as 5.
     * This stub has no pull-up, so DONE is 3 here, and a caller comparing getState() with a number
     * sees different values.
     */
    public static final int DONE = 3;

    private static final float PULL_RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener onRefreshListener;
    private boolean canRefresh = true;

    private TextView headerView;
    private View pullableView;
    private float pullDownY;
    private float lastY;
    private boolean pulling;

    private final Runnable hideHeaderTask = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            pullDownY = 0;
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        headerView.setPadding(0, padding, 0, padding);
        changeState(INIT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library's layout takes its header, content and load-more footer from three XML
        // children. This stub takes only the first child as content and builds the header in code,
        // in init.
        pullableView = getChildAt(0);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * The list inside does its own loading of more rows; this switches that on or off.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        if (pullableView instanceof PullableListView) {
            ((PullableListView) pullableView).setLoadMoreEnable(canLoadMore);
        }
    }

    public void setShowDefaultEmptyView(boolean show) {
        if (pullableView instanceof PullableListView) {
            ((PullableListView) pullableView).setShowDefaultEmptyView(show);
        }
    }

    /**
     * Shows the header in its refreshing state. The caller loads the data itself and ends with
     * refreshFinish.
     */
    public void refreshing() {
        removeCallbacks(hideHeaderTask);
        changeState(REFRESHING);
        requestLayout();
    }

    /**
     * Shows the result in the header, then hides the header.
     *
     * @param refreshResult SUCCEED or FAIL
     */
    public void refreshFinish(int refreshResult) {
        headerView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        state = DONE;
        if (pullDownY > 0) {
            postDelayed(hideHeaderTask, 500);
        } else {
            hideHeaderTask.run();
        }
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headerView.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerView.setText("正在刷新…");
                break;
        }
    }

    private boolean canPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (canRefresh && state != REFRESHING && state != DONE
                        && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
                    if (!pulling) {
                        // While the layout is pulled, the list must not scroll or click.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        pulling = true;
                    }
                    pullDownY = Math.max(0, Math.min(pullDownY + dy / PULL_RATIO, getMeasuredHeight()));
                    changeState(pullDownY >= headerView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (state == RELEASE_TO_REFRESH) {
                        changeState(REFRESHING);
                        requestLayout();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        pullDownY = 0;
                        requestLayout();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (pullableView != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                measureChild(pullableView, widthMeasureSpec, heightMeasureSpec);
                height = pullableView.getMeasuredHeight();
            } else {
                pullableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int headerHeight = headerView.getMeasuredHeight();
        if (state == REFRESHING) {
            pullDownY = headerHeight;
        }
        int offset = (int) pullDownY;
        headerView.layout(0, offset - headerHeight, headerView.getMeasuredWidth(), offset);
        if (pullableView != null) {
            pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * The library declares onLoadMore as abstract and calls it when the content is pulled up.
         * Here it is an empty default that this layout never calls, since loading more comes from
         * the list's own footer.
         */
        default void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        }
    }
}
