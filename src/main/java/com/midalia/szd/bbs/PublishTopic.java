/*
 * Screen for creating a topic from a title and an optional description. Views and the title bar
 * are set up first, then text watchers attach to both fields; submitTopic rejects an empty trimmed
 * title with a toast, otherwise shows a loading dialog and posts title and description to
 * "/topic/publish.html", parsing the reply as TopicPublishResponse.
 */
package com.midalia.szd.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.TopicPublishResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class PublishTopic extends BaseActivity {

    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_topic);
        initViews();
        addTextWatchers();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
                "\u53d1\u5e03\u8bdd\u9898", 0, "", "\u53d1\u5e03");
        // The back control gets the selector background and a BackClickListener holding this
        // activity; the same bar's operate control gets an OperateClickListener.
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new BackClickListener(this));
        titleEdit = ((EditText) findViewById(R.id.et_topic_title));
        contentEdit = ((EditText) findViewById(R.id.et_topic_content));
        titleBar.findViewById(R.id.title_bar_operate).setOnClickListener(new OperateClickListener(this));
    }

    private void addTextWatchers() {
        titleEdit.addTextChangedListener(new TitleWatcher(this));
        contentEdit.addTextChangedListener(new ContentWatcher(this));
    }

    /**
     * Calls flagged by isFastClick do nothing. Only the title is required: the description is
     * trimmed and sent as "desc" even when empty.
     */
    final void submitTopic() {
        if (!CommonUtils.isFastClick()) {
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastHelper.show(this, "\u8bdd\u9898\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            CommonUtils.showLoadingDialog(this);
            RequestParams request = new RequestParams();
            request.put("title", title);
            request.put("desc", contentEdit.getText().toString().trim());
            ApiClient.post("/topic/publish.html", request, TopicPublishResponse.class, new TopicPublishCallback(this));
        }
    }

}
