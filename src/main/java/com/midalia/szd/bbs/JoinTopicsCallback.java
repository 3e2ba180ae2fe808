/*
 * Handles load-more replies for MeDynamicListActivity's notes. Each non-empty page appends to the
 * shared notes list and stores its extra as the cursor for the next request. Every path ends the
 * load-more state. Failures also show the network-error string.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.JoinTopicResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Appends the next page of the user's posts.
 */
class JoinTopicsCallback implements ResponseCallback<JoinTopicResponse> {
    final MeDynamicListActivity activity;

    JoinTopicsCallback(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JoinTopicResponse response) {
        if (response == null) {
            // On failure the finish flag is false, the same value onError passes.
            activity.recyclerView.loadMoreFinish(false);
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        // A null or empty list counts as empty. It neither moves the cursor nor touches the
        // adapter.
        boolean empty = response.list == null || response.list.isEmpty();
        if (!empty) {
            activity.requestParams.put("extra", response.extra);
            activity.notes.addAll(response.list);
            activity.adapter.notifyDataSetChanged();
        }
        // The flag is true only for an empty page or a "0001" code. For example, an empty list
        // with code "0000" still gives true.
        activity.recyclerView.loadMoreFinish(empty || "0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        activity.recyclerView.loadMoreFinish(false);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
