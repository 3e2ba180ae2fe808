/*
 * Shows a paged, pull-to-refresh list of community notes fetched from the url given in the
 * arguments, and keeps that list current. Pulls, tab clicks and refresh broadcasts without a
 * "what" extra reload the first page. Scrolling to the end requests the next page with the extra
 * cursor the server last returned. The listener and callback classes in this package each hold
 * this fragment and read or write its package-level fields adapter, listView, extra, selectedNote
 * and selectedPosition. In the user's own list (type MY_NOTE), rows can be deleted by long press.
 */
package com.midalia.szd.community;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

/**
 * 帖子列表的显示与刷新
 */
public class NoteListFragment extends BaseFragment implements TabGroup.OnTabClickListener {
    /**
     * Value of the "type" argument for the current user's own notes; it enables long-press
     * deletion, listens for all three refresh actions and shows the current user on every row.
     */
    public static final int MY_NOTE = 1;

    /**
     * Passed as the request tag for both list page requests.
     */
    private final String tag = getClass().getSimpleName();

    PullToRefreshLayout refreshLayout;
    PullableListView listView;

    NoteListAdapter adapter;
    /**
     * Endpoint from the "url" argument; its path picks the note kind and refresh action in
     * onCreateView, and both page requests go to it.
     */
    private String url;
    /**
     * Paging cursor that loadNextPage sends as "extra"; NextPageNoteCallback overwrites it with
     * each response's value.
     */
    String extra;
    /**
     * Note kind derived from the url (CAREER or LIFE), stamped onto every row outside MY_NOTE
     * mode; it stays 0 when the url matches neither path.
     */
    private int bbsType;

    /**
     * Cached across onCreateView calls so the list and its loaded pages survive view recreation;
     * cleared in onDestroy.
     */
    private View rootView;
    /**
     * Position of the last clicked row, set by NoteListItemClickListener. Praise and comment
     * broadcasts patch the note at this position. It is -1 until a row is clicked, and
     * getItemAtPosition returns null for it.
     */
    int selectedPosition = -1;
    /**
     * Note picked by a long press; DeleteCallback removes it from the adapter after a successful
     * delete and resets it to null.
     */
    Note selectedNote;
    /**
     * Registered in onCreateView for the actions that match this list and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new NoteListRefreshReceiver(this);

    /**
     * Row view references and per-row click listeners, stored as the row view's tag so recycled
     * rows skip findViewById and listener creation.
     */
    private static class ViewHolder {
        ImageView portrait;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        FrameLayout container;
        CheckedTextView praiseView;
        TextView commentView;
        TextView shareView;

        PraiseClickListener praiseListener;
        NoteShareClickListener shareListener;
        OtherPersonClickListener portraitListener;
        ImageGridLayout imageLayoutHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, registers the receiver and starts the first load only once; later calls
        // return the cached view.
        if (rootView == null) {
            int viewType = 0;
            Bundle args = getArguments();
            if (args != null) {
                url = args.getString("url");
                viewType = args.getInt("type");
            }

            android.support.v4.content.LocalBroadcastManager bcr = android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
            // The url path decides which refresh action this list hears; a url matching neither
            // path falls to the MY_NOTE check, and if that also fails no receiver is registered.
            if (url.contains("/bbs/job/list.html")) {
                bbsType = PublishNoteActivity.CAREER;//就业帖
                IntentFilter intentFilter = new IntentFilter("com.midalia.action.note.career.refresh");
                bcr.registerReceiver(refreshReceiver, intentFilter);
            } else if (url.contains("/bbs/life/list.html")) {
                bbsType = PublishNoteActivity.LIFE;//生活帖
                IntentFilter f = new IntentFilter("com.midalia.action.note.life.refresh");
                bcr.registerReceiver(refreshReceiver, f);
            } else if (viewType == MY_NOTE) {
                Log.d(null, "my note register");
                IntentFilter f = new IntentFilter("com.midalia.action.note.cao.refresh");
                f.addAction("com.midalia.action.note.career.refresh");
                f.addAction("com.midalia.action.note.life.refresh");
                bcr.registerReceiver(refreshReceiver, f);
            }

            rootView = inflater.inflate(R.layout.fragment_career, container, false);
            initView();
            loadFirstPage();
        }
        // A cached view may still be attached to an earlier container and must be detached before
        // being returned, because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters whatever onCreateView registered, then drops the view and receiver
        // references.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        rootView = null;
        refreshReceiver = null;
        super.onDestroy();
    }

    /**
     * Wires the pull-to-refresh layout, the list and a new empty adapter; it must run after
     * rootView is inflated because it looks views up in it.
     */
    private void initView() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new NoteListItemClickListener(this));

        // The adapter keeps this list as its notes field. NoteDetailCallback inserts into it
        // directly.
        adapter = new NoteListAdapter(getActivity(), new ArrayList<Note>());
        // The adapter's viewType decides both row binding and whether long-press deletion is
        // enabled below.
        Bundle args = getArguments();
        if (args != null) {
            adapter.viewType = args.getInt("type");
        }
        listView.setAdapter(adapter);

        if (adapter.viewType == MY_NOTE) {
            listView.setOnItemLongClickListener(new NoteItemLongClickListener(this));
        }
    }

    /**
     * Offers a one-item menu for the long-pressed note; choosing it calls deleteNote with id
     * through DeleteDialogListener.
     */
    void showDeleteDialog(View view, final int id) {
        //显示弹出的长按菜单
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String[] items = new String[]{"删除"};
        builder.setItems(items, new DeleteDialogListener(this, id)).show();
    }

    /**
     * Binds notes to rows and receives praise changes from PraiseClickListener so the stored note
     * matches what the user tapped.
     */
    class NoteListAdapter extends ArrayAdapter<Note> implements PraiseClickListener.ChangeStatusListener {
        ArrayList<Note> notes;
        int viewType;
        /**
         * Filled once from the logged-in user's info; MY_NOTE rows show this user instead of the
         * note's own user.
         */
        Note.User currentUser = new Note.User();

        public NoteListAdapter(Context context, ArrayList<Note> objects) {
            super(context, 0, objects);
            notes = objects;

            UserInfo user = UserInfoHelper.getMyUserInfo();
            currentUser.uid = user.getUid();
            currentUser.nickname = user.getNickname();
            currentUser.headerIcon = user.getHeaderIcon();
        }

        /**
         * Writes the new praise count and state into the note at position so a later rebind shows
         * them; praised maps to praiseStatus 1, otherwise 0.
         */
        @Override
        public void onChange(int position, boolean praised, int praise) {
            Note n = getItem(position);
            n.praise = praise;
            if (praised) {
                n.praiseStatus = 1;
            } else {
                n.praiseStatus = 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Note item = getItem(position);
            ViewHolder holder;
            // New rows inflate the layout and set up a holder; recycled rows reuse the holder kept
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_note_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.container = (FrameLayout) convertView.findViewById(R.id.container);
                holder.praiseView = (CheckedTextView) convertView.findViewById(R.id.praise);
                holder.commentView = (TextView) convertView.findViewById(R.id.comment);
                holder.shareView = (TextView) convertView.findViewById(R.id.share);

                // Limits the text preview in the list to four lines.
                holder.contentView.setMaxLines(4);
                holder.imageLayoutHelper = new ImageGridLayout(holder.container);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Mutates the note itself: in MY_NOTE mode the row always shows the current user;
            // otherwise the note's type is forced to bbsType, which later picks the detail screen
            // and the praise request's bbsType.
            if (viewType == MY_NOTE) {
                item.user = currentUser;
            } else {
                item.type = bbsType;
            }

            // Listeners are created once per holder and only their fields are updated on each
            // bind, so a recycled row acts for the note it now shows.
            if (holder.portraitListener == null) {
                holder.portraitListener = new OtherPersonClickListener();
                holder.portrait.setOnClickListener(holder.portraitListener);
            }
            holder.portraitListener.uid = item.user.uid;

            String name;
            // Anonymous notes hide the author behind a fixed label and picture chosen by whether
            // the type is CAO, and the portrait stops responding to clicks.
            if (item.anonymity == 1) {
                name = item.type == PublishNoteActivity.CAO ? "吐槽" : "匿名";
                holder.portrait.setImageResource(item.type == PublishNoteActivity.CAO ? R.drawable.pic_head_tucao : R.drawable.portrait_nm);
                holder.portrait.setClickable(false);
            } else {
                name = item.user.nickname;
                ImageLoaderHelper.setImage(holder.portrait,
                        ImageUrlHelper.getIconUri(item.user.headerIcon), R.drawable.default_portrait);
                holder.portrait.setClickable(true);
            }
            holder.nameView.setText(name);

            holder.timeView.setText(TimeFormatter.formatTime(item.date));
            // Empty content hides the text view; clearing the text too keeps a recycled row from
            // holding old content.
            if (TextUtils.isEmpty(item.content)) {
                holder.contentView.setText(null);
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setText(EmojiHelper.toSpannable(parent.getContext(), item.content));
                holder.contentView.setVisibility(View.VISIBLE);
            }

            // Refreshed on every bind because the holder may now show a different note.
            holder.imageLayoutHelper.notifyChange(item.images);

            // The listener is given the status to request on click, the opposite of the current
            // one: a praised note (praiseStatus 1) shows checked and sends 0, and any other value
            // shows unchecked and sends 1.
            int praiseStatus;
            if (item.praiseStatus == 1) {
                praiseStatus = 0;
                holder.praiseView.setChecked(true);
            } else {
                praiseStatus = 1;
                holder.praiseView.setChecked(false);
            }
            if (holder.praiseListener == null) {
                holder.praiseListener = new PraiseClickListener();
                holder.praiseListener.setChangeStatusListener(this);
                holder.praiseView.setOnClickListener(holder.praiseListener);
            }
            // The position lets onChange update the right note when the praise request returns.
            holder.praiseListener.position = position;
            holder.praiseListener.type = 1;
            holder.praiseListener.bbsType = item.type;
            holder.praiseListener.refId = item.bbs;
            holder.praiseListener.status = praiseStatus;
            holder.praiseListener.ownUID = item.user.uid;
            // A count above zero is shown as a number, otherwise the praise label; the comment
            // count below follows the same rule.
            holder.praiseView.setText(item.praise > 0 ? String.valueOf(item.praise) :
                    NoteListFragment.this.getString(R.string.praise));

            holder.commentView.setText(item.comment > 0 ? String.valueOf(item.comment) :
                    NoteListFragment.this.getString(R.string.comment));
            if (holder.shareListener == null) {
                holder.shareListener = new NoteShareClickListener();
                holder.shareView.setOnClickListener(holder.shareListener);
            }
            holder.shareListener.note = item;

            return convertView;
        }
    }

    /**
     * Requests the newest page: getType "down", an empty extra cursor and ten rows;
     * NoteListCallback handles the reply.
     */
    final void loadFirstPage() {
        RequestParams params = new RequestParams();
        params.put("getType", "down");
        params.put("extra", "");
        params.put("pageSize", "10");
        ApiClient.get(url, tag, params,
                NoteListResponse.class, new NoteListCallback(this));
    }

    /**
     * Requests the following ten rows with getType "up" and the last stored extra cursor;
     * NextPageNoteCallback appends them.
     */
    final void loadNextPage() {
        RequestParams params = new RequestParams();
        params.put("getType", "up");
        params.put("extra", extra);
        params.put("pageSize", "10");
        ApiClient.get(url, tag, params,
                NoteListResponse.class, new NextPageNoteCallback(this));
    }

    /**
     * DeleteCallback removes selectedNote rather than a row looked up by bbs, so selectedNote must
     * still be the note the dialog was opened for.
     */
    final void deleteNote(int bbs) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbs));
        ApiClient.get("/bbs/my/deleteBBS.html", params,
                CommonResponse.class, new DeleteCallback(this));
    }

    /**
     * Fetches one note by bbs id so NoteDetailCallback can insert it at the top of the list;
     * context is kept for the error toast.
     */
    void loadNoteDetail(Context context, int bbs) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbs));
        ApiClient.get("/bbs/detail.html", "NoteInfo", params,
                NoteInfoResponse.class, new NoteDetailCallback(this, context));
    }

    /**
     * Scrolls to the top, shows the refreshing indicator and reloads the first page.
     */
    @Override
    public void onTabClick(int tabIndex, int id) {
        listView.setSelection(0);
        refreshLayout.refreshing();
        loadFirstPage();
    }
}
