/*
 * Shows a paged list of notes with pull-to-refresh and load-more, and keeps rows in step with
 * changes broadcast from other screens. The first page is requested with getType down and an empty
 * extra. Each reply stores a new extra cursor, which the next load-more request sends with getType
 * up. Refresh, load-more, item-click and broadcast handlers are separate classes that hold this
 * fragment and use its package-private members. The reply callbacks write back into adapter,
 * listView, refreshLayout and extra. The receiver is registered when the root view is first built
 * and unregistered in onDestroy.
 */
package com.midalia.szd.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class CaoFragment extends BaseFragment implements TabGroup.OnTabClickListener {

    /**
     * Used as the request tag for both list calls.
     */
    private final String tag = this.getClass().getSimpleName();

    private View rootView;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    NoteAdapter adapter;
    /**
     * Cursor from the latest list reply. It is null until the first reply arrives, and
     * loadMoreNotes sends it as it is.
     */
    String extra;
    /**
     * Position of the last row opened by NoteItemClickListener, or -1 until a row is tapped.
     * NoteRefreshReceiver reads it to find the note to update.
     */
    int selectedPosition = -1;

    /**
     * Fetches a single note by its bbs id, and NoteInfoCallback inserts it at the top of the list.
     * The context is kept for that callback's error toast.
     */
    final void loadNoteInfo(Context context, int bbs) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbs));
        ApiClient.get("/bbs/detail.html", "NoteInfo", params, NoteInfoResponse.class, new NoteInfoCallback(this, context));
    }

    private BroadcastReceiver receiver = new NoteRefreshReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused on later calls. The receiver registration, the
        // loading dialog and the first page load therefore happen only on the first call.
        if (rootView == null) {
            CommonUtils.showLoadingDialog(getActivity());
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.midalia.action.note.cao.refresh"));
            rootView = inflater.inflate(R.layout.fragment_cao, container, false);
            initViews();
            loadLatestNotes();
        }

        // A cached root view may still be attached to its earlier container. It is detached before
        // being returned so that it can be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new NoteRefreshListener(this));
        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        listView.setOnLoadMoreListener(new NoteLoadMoreListener(this));
        listView.setOnItemClickListener(new NoteItemClickListener(this));
        // The adapter wraps this same ArrayList, which NoteInfoCallback later edits directly
        // through adapter.notes.
        adapter = new NoteAdapter(getActivity(),new ArrayList<Note>());
        listView.setAdapter(adapter);
    }

    final void loadLatestNotes() {
        RequestParams params = new RequestParams();
        // Unlike loadMoreNotes, this resets the cursor to empty. The reply goes to
        // CaoListCallback, which replaces the adapter contents instead of appending to them.
        params.put("getType", "down");
        params.put("extra", "");
        params.put("pageSize", "10");
        ApiClient.get("/bbs/tucao/list.html", tag, params, NoteListResponse.class, new CaoListCallback(this));
    }

    final void loadMoreNotes() {
        RequestParams params = new RequestParams();
        // Sends the stored cursor. NoteLoadMoreCallback appends the reply and stores the next
        // cursor.
        params.put("getType", "up");
        params.put("extra", extra);
        params.put("pageSize", "10");
        ApiClient.get("/bbs/tucao/list.html", tag, params, NoteListResponse.class, new NoteLoadMoreCallback(this));
    }

    @Override
    public void onTabClick(int tabIndex, int id) {
        listView.setSelection(0);
        refreshLayout.refreshing();
        loadLatestNotes();
    }

    /**
     * Binds Note items to recycled row views. It also receives praise results from each row's
     * PraiseClickListener and writes them into the bound note.
     */
    class NoteAdapter extends ArrayAdapter<Note> implements PraiseClickListener.ChangeStatusListener {

        /**
         * The same list passed to the ArrayAdapter constructor, so adding to it and then calling
         * notifyDataSetChanged changes the rows shown.
         */
        ArrayList<Note> notes;

        public NoteAdapter(Context context, ArrayList<Note> notes) {
            super(context, 0, notes);
            this.notes = notes;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Note note = getItem(position);
            CaoViewHolder viewHolder;
            // A new row is inflated only when no recycled view is given. Its holder is stored in
            // the view's tag and read back on later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cao_item, parent, false);
                viewHolder = new CaoViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.content = ((TextView) convertView.findViewById(R.id.content));
                viewHolder.container = ((FrameLayout) convertView.findViewById(R.id.container));
                viewHolder.praise = ((CheckedTextView) convertView.findViewById(R.id.praise));
                viewHolder.comment = ((TextView) convertView.findViewById(R.id.comment));
                viewHolder.share = ((TextView) convertView.findViewById(R.id.share));

                viewHolder.content.setMaxLines(4);
                viewHolder.imageGrid = new ImageGridLayout(viewHolder.container);
            } else {
                viewHolder = (CaoViewHolder) convertView.getTag();
            }
            // Every bound note is marked with the CAO type, which is then handed to the praise
            // listener as bbsType.
            note.type = PublishNoteActivity.CAO;

            // Notes whose bbsType is "text" reserve two lines, and every other type reserves one.
            if (note.bbsType.equals("text")) {
                viewHolder.content.setMinLines(2);
            } else
                viewHolder.content.setMinLines(1);
            // Empty content hides the text view entirely instead of leaving a blank line.
            if (TextUtils.isEmpty(note.content)) {
                viewHolder.content.setText(null);
                viewHolder.content.setVisibility(View.GONE);
            } else {
                CharSequence cs = EmojiHelper.toSpannable(parent.getContext(), note.content);
                viewHolder.content.setText(cs);
                viewHolder.content.setVisibility(View.VISIBLE);
            }

            viewHolder.imageGrid.notifyChange(note.images);

            // status is the inverse of the current praise state: praiseStatus 1 gives 0, and any
            // other value gives 1. It is handed to the praise listener.
            int status;
            if (note.praiseStatus == 1) {
                viewHolder.praise.setChecked(true);
                status = 0;
            } else {
                viewHolder.praise.setChecked(false);
                status = 1;
            }

            // Listeners are created once per holder. Because rows are recycled, their per-note
            // fields are reassigned on every bind below.
            if (viewHolder.praiseClick == null) {
                viewHolder.praiseClick = new PraiseClickListener();
                viewHolder.praiseClick.setChangeStatusListener(this);
                viewHolder.praise.setOnClickListener(viewHolder.praiseClick);
            }
            viewHolder.praiseClick.position = position;
            viewHolder.praiseClick.type = 1;
            viewHolder.praiseClick.bbsType = note.type;
            viewHolder.praiseClick.refId = note.bbs;
            viewHolder.praiseClick.status = status;
            viewHolder.praiseClick.ownUID = note.user.uid;

            // Counts above zero are shown as numbers. Zero or less shows the praise or comment
            // label instead.
            viewHolder.praise.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));
            viewHolder.comment.setText(note.comment > 0 ? String.valueOf(note.comment) : getString(R.string.comment));

            // The share listener is also created once per holder, and its note is replaced on each
            // bind.
            if (viewHolder.shareClick == null) {
                viewHolder.shareClick = new NoteShareClickListener();
                viewHolder.share.setOnClickListener(viewHolder.shareClick);
            }
            viewHolder.shareClick.note = note;
            return convertView;
        }

        @Override
        public void onChange(int position, boolean praised, int numOnServer) {
            Note note = getItem(position);
            note.praise = numOnServer;
            if (praised)
                note.praiseStatus = 1;
            else
                note.praiseStatus = 0;
        }
    }

    /**
     * Holds a row's child views and its two listeners, so recycled rows skip findViewById and
     * listener creation.
     */
    private static class CaoViewHolder {
        FrameLayout container;
        TextView content;
        CheckedTextView praise;
        TextView comment;
        TextView share;
        ImageGridLayout imageGrid;
        PraiseClickListener praiseClick;
        NoteShareClickListener shareClick;
    }
}
