/*
 * Receives the reply to a comment deletion sent by MeCommentFragment.deleteComment and, on
 * success, removes the comment from the fragment's list.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class DeleteCommentCallback implements ResponseCallback<CommonResponse> {
    final MeCommentFragment fragment;

    DeleteCommentCallback(MeCommentFragment meCommentFragment){
        this.fragment = meCommentFragment;
    }
    @Override
    public void onSuccess(CommonResponse result) {
        // Only a non-null reply with code "0000" counts as success; any other reply leaves both
        // the list and selectedComment unchanged.
        if (result != null && result.code.equals("0000")) {
            fragment.adapter.remove(fragment.selectedComment);
            fragment.selectedComment = null;
        }
    }

    @Override
    public void onError(VolleyError e) {
        ToastHelper.warning(fragment.getActivity(), R.string.sys_network_error);
    }
}
