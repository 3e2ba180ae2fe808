/*
 * Fragment listing the user's own comments, with pull-down refresh, pull-up paging, tap to open
 * the commented post and long-press to delete it. loadComments sends the list request with the
 * stored extra and a page size of 10, and MeCommentListCallback fills the adapter and updates
 * extra. A long-press stores selectedComment and shows a dialog whose item calls deleteComment;
 * DeleteCommentCallback later removes selectedComment from the adapter.
 */
package com.midalia.szd.me;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.MeComment;
import com.midalia.szd.common.model.MeCommentListResponse;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.community.PraiseClickListener;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class MeCommentFragment extends BaseFragment {

    private final String tag = getClass().getSimpleName();

    private View rootView;

    PullToRefreshLayout refreshLayout;
    PullableListView listView;

    CommentAdapter adapter;

    /**
     * Paging value from the last list reply, sent back as the extra parameter; it is sent as empty
     * while still null.
     */
    String extra;

    /**
     * Written by the long-press listener and read by DeleteCommentCallback, so it must still be
     * the comment the dialog was opened for when the delete reply arrives.
     */
    MeComment selectedComment;

    private final String picUrl = ConfigHelper.getServerConfig().getPicURL();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, wiring and the first load happen only once; later calls reuse the view, so
        // the first request is not repeated when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me_comment, container, false);
            initViews();
            loadComments("down");
        }

        // A reused view may still sit in its old container, and Android refuses to add a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new MeCommentRefreshListener(this));

        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        listView.setOnLoadMoreListener(new MeCommentLoadMoreListener(this));
        listView.setOnItemClickListener(new MeCommentItemClickListener(this));
        listView.setOnItemLongClickListener(new MeCommentItemLongClickListener(this));

        // The list gets this adapter from MeCommentListCallback after the first reply, not here.
        adapter = new CommentAdapter(getActivity());
    }

    /**
     * Every row shows the current user's name and portrait; onChange keeps each item's praise
     * state in step with clicks handled by PraiseClickListener.
     */
    class CommentAdapter extends ArrayAdapter<MeComment> implements PraiseClickListener.ChangeStatusListener {
        UserInfo myUserInfo;

        public CommentAdapter(Context context) {
            super(context, 0, new ArrayList<MeComment>());
            myUserInfo = UserInfoHelper.getMyUserInfo();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MeComment item = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_me_comment_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.praise = (CheckedTextView) convertView.findViewById(R.id.praise);

                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.refContent = (TextView) convertView.findViewById(R.id.ref_content);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (myUserInfo != null) {
                holder.name.setText(myUserInfo.getNickname());
                ImageLoaderHelper.setImage(holder.portrait, picUrl + myUserInfo.getHeaderIcon(), R.drawable.default_portrait);
            }
            holder.time.setText(TimeFormatter.formatTime(item.date));
            holder.content.setText(EmojiHelper.toSpannable(parent.getContext(), item.content));
            // Rows are recycled, so the quoted text is cleared and hidden when this comment quotes
            // nothing.
            if (TextUtils.isEmpty(item.refContent)) {
                holder.refContent.setVisibility(View.GONE);
                holder.refContent.setText("");
            } else {
                holder.refContent.setVisibility(View.VISIBLE);
                holder.refContent.setText(EmojiHelper.toSpannable(parent.getContext(), item.refContent));
            }

            boolean checked = false;
            int status = 0;
            // status is what the next click asks for: a praised item (praiseStatus 1) shows
            // checked with status 0, and any other value shows unchecked with status 1.
            if (item.praiseStatus == 1) {
                checked = true;
                status = 0;
            } else {
                checked = false;
                status = 1;
            }
            holder.praise.setChecked(checked);
            // Each row view gets one PraiseClickListener; its fields are reset on every bind so a
            // recycled row acts on the item it now shows.
            if (holder.praiseHelper == null) {
                holder.praiseHelper = new PraiseClickListener();
                holder.praiseHelper.setChangeStatusListener(this);
                holder.praise.setOnClickListener(holder.praiseHelper);
            }
            holder.praiseHelper.position = position;
            holder.praiseHelper.type = 2;
            holder.praiseHelper.bbsType = item.type;
            holder.praiseHelper.refId = item.comment;
            holder.praiseHelper.status = status;
            holder.praise.setText(item.praise > 0 ? String.valueOf(item.praise) : "");

            return convertView;
        }

        /**
         * Stores the new count and praised flag on the item at position, so later binds draw them.
         */
        @Override
        public void onChange(int position, boolean checked, int praise) {
            MeComment item = getItem(position);
            item.praise = praise;
            if (checked)
                item.praiseStatus = 1;
            else
                item.praiseStatus = 0;
        }
    }

    private static class ViewHolder{
        ImageView portrait;
        TextView name;
        TextView time;
        CheckedTextView praise;
        TextView content;
        TextView refContent;

        PraiseClickListener praiseHelper;
    }


    /**
     * The dialog's single item runs deleteComment with the ids given here.
     */
    final void showDeleteDialog(View view, final int bbsId, final int commentId, final int bbsType) {
        new AlertDialog.Builder(view.getContext())
        .setItems(new String[]{"删除"}, new DeleteCommentClickListener(this,bbsId,commentId,bbsType)).show();
    }

    /**
     * On success, DeleteCommentCallback removes selectedComment rather than matching these ids.
     */
    final void deleteComment(int bbsId, int commentId, int bbsType) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbsId));
        params.put("comment", String.valueOf(commentId));
        params.put("bbsType", String.valueOf(bbsType));
        ApiClient.get("/bbs/my/deleteComment.html", params, CommonResponse.class, new DeleteCommentCallback(this));
    }


    /**
     * Static so the history list can use it too; the reply goes to NoteInfoCallback, which takes
     * noteType and tagCommentId from here rather than from the reply.
     */
    public static void getNoteInfo(final Context context, int noteId, final int noteType, final int tagCommentId) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(noteId));
        ApiClient.get("/bbs/detail.html", "NoteInfo", params, NoteInfoResponse.class, new NoteInfoCallback(noteType,context,tagCommentId));
    }

    /**
     * "down" makes the callback clear the list before adding, and "up" appends; both send the
     * current extra.
     */
    final void loadComments(String getType) {
        RequestParams params = new RequestParams();
        params.put("getType", getType);
        params.put("extra", extra == null ? "" : extra);
        params.put("pageSize", "10");
        ApiClient.get("/bbs/my/commentList.html", tag, params, MeCommentListResponse.class, new MeCommentListCallback(this,getType));
    }


}
