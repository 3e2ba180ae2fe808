/*
 * Opens the detail screen for a post fetched by MeCommentFragment.getNoteInfo. The post type
 * chosen at request time picks the activity and comment-list URL, and the post detail goes along
 * as JSON together with the comment id to target. Nothing happens unless the reply is non-null,
 * has code "0000" and carries a detail.
 */
package com.midalia.szd.me;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.community.CaoDetailActivity;
import com.midalia.szd.community.NoteDetailActivity;
import com.midalia.szd.community.PublishNoteActivity;
import com.midalia.szd.net.ResponseCallback;

final class NoteInfoCallback implements ResponseCallback<NoteInfoResponse> {
    final int noteType;
    final Context context;
    final int tagCommentId;

    NoteInfoCallback(int noteType,Context context,int tagCommentId){
        this.noteType = noteType;
        this.context = context;
        this.tagCommentId = tagCommentId;
    }

    @Override
    public void onSuccess(NoteInfoResponse result) {
        if (result != null && result.code.equals("0000") && result.detail != null) {
            String commentUrl = "";
            Class activity = CaoDetailActivity.class;
            // CAO posts open CaoDetailActivity with an empty url; CAREER posts open
            // NoteDetailActivity with the job comment list, and every other type opens it with the
            // life comment list.
            if (noteType != PublishNoteActivity.CAO) {
                activity = NoteDetailActivity.class;
                commentUrl = noteType == PublishNoteActivity.CAREER ? "/bbs/job/commentList.html" : "/bbs/life/commentList.html";
            }
            Intent intent = new Intent(context, activity);
            intent.putExtra("note", new com.google.gson.Gson().toJson(result.detail));
            intent.putExtra("url", commentUrl);
            intent.putExtra("tagCommentId",tagCommentId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onError(VolleyError e) {
        ToastHelper.warning(context, R.string.sys_network_error);
    }
}
