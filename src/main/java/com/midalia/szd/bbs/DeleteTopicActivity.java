/*
 * Builds a bottom-aligned panel with two rows in code, with no layout file. The delete row sends
 * the topic's id to the delete endpoint through ApiClient, with this activity as the callback. The
 * loading dialog opened before the request is hidden in both onSuccess and onError. A reply of
 * "0000" sets the result and closes the panel. Any other outcome leaves the panel open with an
 * error, so the user can tap delete again or cancel.
 */
package com.midalia.szd.bbs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;

/**
 * Bottom panel that deletes the owner's topic (the "topic" extra). A deleted topic returns result
 * code 3039, which TopicBbsListActivity answers as deleted (and refreshes the topic lists).
 */
public class DeleteTopicActivity extends BaseActivity implements ResponseCallback<CommonResponse> {

    /**
     * Read once from the intent in onCreate. If it is null, a tap on the delete row sends nothing.
     */
    private Topic topic;
    private TextView deleteView;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = getIntent().getParcelableExtra("topic");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        // Sixteen dp converted to pixels for the screen density, used as padding on all four sides
        // of both rows.
        int padding = CommonUtils.dip2px(this, 16);
        deleteView = new TextView(this);
        deleteView.setText("删除话题");
        cancelView = new TextView(this);
        cancelView.setText(R.string.cancel);
        // Both rows get the same gravity, padding and listener. Each fills the width and is only
        // as tall as its text.
        for (TextView item : new TextView[]{deleteView, cancelView}) {
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(this);
            root.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(root);
    }

    @Override
    public void onValidClick(View v) {
        // Rows are matched by identity against the two fields. Delete also needs a non-null topic,
        // so a missing extra makes the tap a no-op instead of a request.
        if (v == deleteView && topic != null) {
            CommonUtils.showLoadingDialog(this);
            RequestParams params = new RequestParams();
            params.put("topic", String.valueOf(topic.topic));
            ApiClient.get("/topic/delete.html", params, CommonResponse.class, this);
        } else if (v == cancelView) {
            finish();
        }
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();
        // A null response shows the network-error string. A response with any code other than
        // "0000" shows the server's msg.
        if (response != null && "0000".equals(response.code)) {
            // The result code is set before finish so that it reaches the caller.
            setResult(3039);
            finish();
        } else {
            CommonUtils.showError(this, response == null ? getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(this, getString(R.string.sys_network_error));
    }
}
