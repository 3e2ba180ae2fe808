/*
 * Shows one user's posts as a pull-to-load list inside one page of the profile pager. onCreateView
 * builds the view once, registers a local broadcast receiver and requests the first page, which
 * RefreshCallback handles. Reaching the bottom calls loadMoreNotes through LoadMoreListener, and
 * LoadMoreCallback appends the result. Both callbacks write each response's extra cursor into this
 * fragment, and the next load-more sends it back. Item clicks record clickedPosition so
 * NoteRefreshReceiver can update that note when it is liked or commented on elsewhere.
 */
package com.midalia.szd.other;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.a.ScrollTabHolderFragment;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.community.NoteShareClickListener;
import com.midalia.szd.community.PraiseClickListener;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class NoteListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {
    private static final String ARG_POSITION = "position";
    private final String tag = getClass().getSimpleName();

    private int position;
    private int uid;

    private View rootView;

    /**
     * Endpoint for both the first-page and load-more requests.
     */
    private String url = "/bbs/dynamicInfo.html";

    PullableListView listView;
    NoteListAdapter adapter;
    /**
     * Paging cursor from the latest response. loadNotes always sends an empty value; loadMoreNotes
     * sends this one.
     */
    String extra;

    TextView emptyTipView;

    /**
     * List position, headers included, of the note last opened from this list; -1 until a note is
     * tapped.
     */
    int clickedPosition = -1;

    private BroadcastReceiver refreshReceiver = new NoteRefreshReceiver(this);

    public static ScrollTabHolderFragment newInstance(int position, int uid) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration sits inside this block, so it runs once per fragment instance and pairs
        // with the unregister in onDestroy.
        if (rootView == null) {
            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(ARG_POSITION);
                uid = args.getInt("uid");
            }

            IntentFilter filter = new IntentFilter("com.midalia.action.note.career.refresh");
            filter.addAction("com.midalia.action.note.life.refresh");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);

            rootView = inflater.inflate(R.layout.fragment_pullable_list, container, false);

            initListView(inflater);
            loadNotes();
        }

        // Same detach step as in BaseInfoFragment, because the kept view may still belong to an
        // old container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        rootView = null;
        refreshReceiver = null;
        super.onDestroy();
    }

    /**
     * Index 1 is the empty tip header while it is attached, otherwise the first note. It is placed
     * scrollHeight pixels down to line up with the visible part of the activity's header.
     */
    @SuppressLint("NewApi")
    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passing position lets the activity ignore scrolls from pages that are not on screen.
        if (scrollTabHolder != null)
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void initListView(LayoutInflater inflater) {
        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        View headerPlaceholder = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(headerPlaceholder);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new NoteItemClickListener(this));
        listView.setOnScrollListener(this);

        // The empty tip starts attached as the second header; RefreshCallback removes it or adds
        // it back depending on whether notes arrived.
        emptyTipView = (TextView) inflater.inflate(R.layout.empty_tip_view, listView, false);
        listView.addHeaderView(emptyTipView);
        adapter = new NoteListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Requests the first ten notes with getType "down" and an empty extra; RefreshCallback then
     * replaces the whole list.
     */
    final void loadNotes() {
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        params.put("getType", "down");
        params.put("extra", "");
        params.put("pageSize", "10");
        ApiClient.get(url, tag, params, NoteListResponse.class, new RefreshCallback(this));
    }

    /**
     * Requests the next ten with getType "up" and the stored extra, so it relies on an earlier
     * response having set extra.
     */
    final void loadMoreNotes() {
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        params.put("getType", "up");
        params.put("extra", extra);
        params.put("pageSize", "10");
        ApiClient.get(url, tag, params, NoteListResponse.class, new LoadMoreCallback(this));
    }

    /**
     * Adapter for note rows. It also receives praise changes from each row's PraiseClickListener,
     * which keeps the model in step with what the rows show.
     */
    class NoteListAdapter extends ArrayAdapter<Note> implements PraiseClickListener.ChangeStatusListener {
        /**
         * Author taken from the list response. When set, getView writes it into note.user on every
         * row it draws and uses it for the name and portrait.
         */
        Note.User user;

        public NoteListAdapter(Context context) {
            super(context, 0, new ArrayList<Note>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Note note = getItem(position);

            ViewHolder holder;
            // New rows get a holder whose child views are looked up once; recycled rows take it
            // back from the tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.adapter_note_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.container = (FrameLayout) convertView.findViewById(R.id.container);
                holder.praise = (CheckedTextView) convertView.findViewById(R.id.praise);
                holder.comment = (TextView) convertView.findViewById(R.id.comment);
                holder.share = (TextView) convertView.findViewById(R.id.share);
                holder.content.setMaxLines(4);
                holder.imageGrid = new ImageGridLayout(holder.container);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (user != null) {
                note.user = user;
                holder.name.setText(user.nickname);
                ImageLoaderHelper.setImage(holder.portrait, ImageUrlHelper.getIconUri(user.headerIcon), R.drawable.default_portrait);
            }
            holder.time.setText(TimeFormatter.formatTime(note.date));
            // Empty text hides the content view so the row has no blank gap.
            if (TextUtils.isEmpty(note.content)) {
                holder.content.setText(null);
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setText(EmojiHelper.toSpannable(parent.getContext(), note.content));
                holder.content.setVisibility(View.VISIBLE);
            }
            holder.imageGrid.notifyChange(note.images);
            // status is the praise state a click will switch to
            int status;
            if (note.praiseStatus == 1) {
                holder.praise.setChecked(true);
                status = 0;
            } else {
                holder.praise.setChecked(false);
                status = 1;
            }
            // Listeners are created once per holder and pointed at the current note on every bind,
            // because recycled rows switch notes.
            if (holder.praiseAction == null) {
                holder.praiseAction = new PraiseClickListener();
                holder.praiseAction.setChangeStatusListener(this);
                holder.praise.setOnClickListener(holder.praiseAction);
            }
            // The stored position lets onChange find this note when the listener reports a change.
            holder.praiseAction.position = position;
            holder.praiseAction.type = 1;
            holder.praiseAction.bbsType = note.type;
            holder.praiseAction.refId = note.bbs;
            holder.praiseAction.status = status;
            holder.praiseAction.ownUID = note.user.uid;
            // Counts of zero show the label string instead of the number 0.
            holder.praise.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));
            holder.comment.setText(note.comment > 0 ? String.valueOf(note.comment) : getString(R.string.comment));
            if (holder.shareAction == null) {
                holder.shareAction = new NoteShareClickListener();
                holder.share.setOnClickListener(holder.shareAction);
            }
            holder.shareAction.note = note;
            return convertView;
        }

        @Override
        public void onChange(int position, boolean praised, int praiseCount) {
            Note note = getItem(position);
            note.praise = praiseCount;
            if (praised) {
                note.praiseStatus = 1;
            } else {
                note.praiseStatus = 0;
            }
        }
    }

    /**
     * Child views of one note row and the listeners bound to them, kept in the row's tag.
     */
    private static class ViewHolder {
        ImageView portrait;
        TextView name;
        TextView time;
        TextView content;
        FrameLayout container;
        CheckedTextView praise;
        TextView comment;
        TextView share;

        PraiseClickListener praiseAction;
        NoteShareClickListener shareAction;

        ImageGridLayout imageGrid;
    }
}
