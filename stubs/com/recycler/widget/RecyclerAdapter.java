// Stands in for the header/footer RecyclerView helper com.recycler.widget.RecyclerAdapter (written from the app's callers).
package com.recycler.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView whose adapter is wrapped so that header views come before the rows and footer
 * views after them. Item clicks report the row's position in the caller's adapter.
 */
public class RecyclerAdapter extends RecyclerView {

    private static final int FIRST_FIXED_TYPE = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private WrapAdapter wrapAdapter;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private int dividerHeight;
    private TextView stateView;
    private final Map<View, Integer> fixedViewTypes = new HashMap<View, Integer>();

    public RecyclerAdapter(Context context) {
        super(context);
        init();
    }

    public RecyclerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerAdapter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                if (wrapAdapter != null && wrapAdapter.isItem(position)) {
                    outRect.set(0, 0, 0, dividerHeight);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyWrapper();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyWrapper();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyWrapper();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyWrapper();
        }
    }

    public void hideFooterView() {
        for (View footer : footerViews) {
            footer.setVisibility(GONE);
        }
    }

    public void showNoMoreDataView() {
        showState(getContext().getString(R.string.load_finished));
    }

    public void showErrorView() {
        showState("加载失败");
    }

    private void showState(CharSequence text) {
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            stateView.setPadding(0, padding, 0, padding);
            stateView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        hideFooterView();
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
        addFooterView(stateView);
    }

    /**
     * Space in pixels below every row (not below headers or footers).
     */
    public void setDividerHeight(int height) {
        dividerHeight = height;
        invalidateItemDecorations();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isItem(int position) {
            return position >= headerViews.size() && position < headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        /**
         * Each header or footer view keeps its own view type, so a recycled holder always holds
         * the view its type stands for.
         */
        private int fixedViewType(View view) {
            Integer type = fixedViewTypes.get(view);
            if (type == null) {
                type = FIRST_FIXED_TYPE + fixedViewTypes.size();
                fixedViewTypes.put(view, type);
            }
            return type;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return fixedViewType(headerViews.get(position));
            }
            int items = inner.getItemCount();
            if (position >= headers + items) {
                return fixedViewType(footerViews.get(position - headers - items));
            }
            return inner.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            for (Map.Entry<View, Integer> entry : fixedViewTypes.entrySet()) {
                if (entry.getValue() == viewType) {
                    return new FixedViewHolder(detach(entry.getKey()));
                }
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup && view.getParent() != RecyclerAdapter.this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size());
            holder.itemView.setOnClickListener(onItemClickListener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition() - headerViews.size();
                    if (onItemClickListener != null && at >= 0) {
                        onItemClickListener.onItemClick(v, at);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(onItemLongClickListener == null ? null : new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int at = holder.getAdapterPosition() - headerViews.size();
                    if (onItemLongClickListener != null && at >= 0) {
                        onItemLongClickListener.onItemLongClick(v, at);
                    }
                    return true;
                }
            });
        }
    }
}
