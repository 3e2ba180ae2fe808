/*
 * Edits the user's self-assessment text and submits it to the server. The current text arrives in
 * the "assessment" extra, fills the editor, and is the baseline for detecting changes. The "完成"
 * button turns white only once the trimmed text reaches 10 characters. Submitting re-checks
 * emptiness, change and length before sending. Going back with changed, non-empty text first asks
 * for confirmation, and broadcastCompletion lets in-app receivers learn a new completion value.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CustomHintDialog;

/**
 * 编辑
 */
public class SelfAssessment extends BaseActivity {
    
    private EditText contentEdit;
    
    private TextView confirmButton;

    /**
     * Null when the extra is missing; input.equals(null) is then false, so any non-empty text
     * counts as changed.
     */
    private String originalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_assessment);
        // Read before initViews, which prefills the editor from it.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("assessment")) {
            originalText = getIntent().getExtras().getString("assessment");
        }
        initViews();
        // Runs after initViews because it reads contentEdit and colours confirmButton; here it
        // sets the first colour for the prefilled text.
        updateConfirmColor();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "自我评价", 0, "", "完成");
        TextView title = (TextView) titleBar.findViewById(R.id.title_bar_back);
        title.setBackgroundResource(R.drawable.selector);
        title.setOnClickListener(this::onBackClick);

        confirmButton = (TextView) titleBar.findViewById(R.id.title_bar_operate);
        confirmButton.setOnClickListener(this::onConfirmClick);

        contentEdit = (EditText) findViewById(R.id.et_description);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        if (!TextUtils.isEmpty(originalText)) {
            contentEdit.setText(originalText);
            // Puts the cursor at the end of the prefilled text.
            contentEdit.setSelection(originalText.length());
        }
        contentEdit.requestFocus();
    }

    /**
     * Leaves without asking when the trimmed input is empty, even if there was original text, or
     * when it equals the original. Anything else opens the discard dialog.
     */
    final void onBackClick(final View view) {
        String input = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            onBackPressed();
        }
        else if (input.equals(originalText)) {
            onBackPressed();
        }
        else {
            String title = "确定放弃完善当前信息吗？";
            CustomHintDialog confirmDialog = new CustomHintDialog();
            confirmDialog.setTitle(title);
            
            // Only "放弃" leaves the screen, via onCloseClick; "继续完善" is given no listener.
            confirmDialog.setCancel("放弃", this::onCloseClick);
            confirmDialog.setConfirm("继续完善", null);
            
            confirmDialog.show(this);
        }
    }

    final void onCloseClick(View view) {
        onBackPressed();
    }

    private void onConfirmClick(final View view) {
        submitAssessment();
    }

    private void submitAssessment() {
        // The checks run in order. An unchanged 12-character text gets "内容未修改" instead of being
        // sent, and a changed 5-character text gets the length message.
        String input = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastHelper.show(getContext(), "请输入自我评价");
        }
        else if (input.equals(originalText)) {
            ToastHelper.show(getContext(), "内容未修改");
        }
        else if (input.length() < 10) {
            ToastHelper.show(getContext(), "内容不能少于10个字");
        }
        else {
            // The loading dialog opens here, and SubmitCallback receives the sent text along with
            // the reply.
            CommonUtils.showLoadingDialog(getContext());
            RequestParams params = new RequestParams();
            params.put("content", input);
            ApiClient.get("/user/assessment.html", params, AssessmentResponse.class, new SubmitCallback(this, input));
        }
    }

    /**
     * Uses the same trimmed 10-character rule as submitAssessment, e.g. "  abc  " trims to length
     * 3 and stays in the hint colour. It does not compare with the original, so unchanged text can
     * still show white.
     */
    final void updateConfirmColor() {
        String input = contentEdit.getText().toString().trim();
        boolean state = false;
        if (TextUtils.isEmpty(input)) {
            state = false;
        }
        else if (input.length() < 10) {
            state = false;
        }
        else {
            state = true;
        }
        confirmButton.setTextColor(state ? getResources().getColor(R.color.white) : getResources().getColor(
                R.color.hint));
    }

    /**
     * 解析自我评价
     */
    class AssessmentResponse {

        public String code;

        public String msg;

        /**
         * A float, the same type broadcastCompletion takes.
         */
        public float completed;

        public int szCoin;

        public String error;
        
        public int showTip;
    }

    /**
     * 发送完善自我评价广播
     */
    void broadcastCompletion(float completed) {
        // LocalBroadcastManager delivers this only to receivers registered for this action within
        // the same app process.
        Intent mIntent = new Intent("com.midalia.action.userinfo.update_completed");
        mIntent.putExtra("completed", completed);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
    }
}
