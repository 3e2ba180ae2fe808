/*
 * Shows a small popup at the top right of its owner activity's window that offers to share or
 * report one item: a note, a user or a job. The caller passes the item's id, kind and model object
 * through setParams before any click. Share builds a ShareDialog from the model object. Report
 * opens a confirmation whose confirm button calls submitReport through ReportConfirmListener, and
 * ReportResponseCallback shows the request's result. A click on either button dismisses this popup
 * once the next step has started.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.JobDetail;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.community.NoteShareClickListener;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class MoreFunctionDialog extends Dialog implements View.OnClickListener {

    /**
     * Id and kind sent with a report. The kind should be one of NOTE, USER or JOB, and it also
     * decides how data is cast when sharing.
     */
    private int refId, refType;

    public static final int NOTE = 1;
    public static final int USER = 2;
    public static final int JOB = 3;

    /**
     * Model to share. Its runtime type must match refType (Note, UserInfo or JobDetail.Detail), or
     * the cast in showShareDialog throws ClassCastException.
     */
    private Object data;

    private View rootView;

    /**
     * An Activity is required because the owner activity supplies the window frame and hosts the
     * child dialogs. Any other Context throws IllegalArgumentException.
     */
    public MoreFunctionDialog(Context context) {
        super(context, R.style.more_function_dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }else {
            throw new IllegalArgumentException("Context is not an Activity");
        }
    }

    public void setParams(int refId, int refType, Object data) {
        this.refId = refId;
        this.refType = refType;
        this.data = data;
    }

    /**
     * Works only after onCreate has run, for example after show(), because rootView is null until
     * then.
     */
    public void setBackground(int resId) {
        rootView.setBackgroundResource(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_more_function);
        rootView = findViewById(R.id.root);
        // The popup is sized to its content and pinned to the top right corner of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.RIGHT;

        Rect frame = new Rect();
        getOwnerActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Pushes the popup below the status bar (frame.top) plus 48dp, as a fraction of screen
        // height. For example, frame.top 72px plus 48dp at density 3 (144px), on a 1920px screen,
        // gives (72+144)/1920 = 0.1125.
        params.verticalMargin = 1.0f * (frame.top + CommonUtils.dip2px(getContext(), 48.0f)) / getContext().getResources().getDisplayMetrics().heightPixels;

        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.report).setOnClickListener(this);
    }

    /**
     * Does nothing when data is null or refType matches no case. Each case fills the share
     * dialog's params before showing it.
     */
    private void showShareDialog() {
        if (data != null) {
            ShareDialog dialog = new ShareDialog(getOwnerActivity());
            switch (refType) {
                case NOTE:
                    NoteShareClickListener.setParams(dialog, (Note)data);
                    dialog.show();
                    break;
                case USER:
                    UserInfo userInfo = (UserInfo)data;
                    String title = userInfo.getNickname() + "的升职岛主页";
                    String content = "公司:" + userInfo.getCompanyName() + ", 职位:" + userInfo.getJobName();
                    String targetUrl = ConfigHelper.getServerConfig().getShareURL()+"/share/userShare.html?uid="+userInfo.getUid();
                    String headerIcon = userInfo.getHeaderIcon();
                    // An empty icon name gives the local path for an empty string rather than for
                    // an icon URI.
                    dialog.setParams(title, ImageLoaderHelper.getImageLocalPath(TextUtils.isEmpty(headerIcon)?"":ImageUrlHelper.getIconUri(headerIcon)), content, targetUrl);
                    dialog.show();
                    break;
                case JOB:
                    JobDetail.Detail detail = (JobDetail.Detail)data;
                    String titleStr;
                    // A publishType of 1 puts the company name in the title. Any other value uses
                    // the publishing user's nickname.
                    if (detail.getPublishType() == 1) {
                        titleStr = "[" + detail.getCompanyName() + "]热聘[" + detail.getJobName() + "], 待遇" + detail.getSalaryDesc() + ", 求推荐转发";
                    }else {
                        titleStr = "[" + detail.getUser().getNickname() + "]热聘[" + detail.getJobName() + "], 待遇" + detail.getSalaryDesc() + ", 求推荐转发";
                    }
                    String jobContent = "升职岛职位分享, 工作地点:" + detail.getAddress() + ", 发布时间:" + detail.getDate();
                    String jobUrl = ConfigHelper.getServerConfig().getShareURL()+"/share/jobShare.html?job="+detail.getJob();
                    String headerIconStr = detail.getCompanyIcon();
                    dialog.setParams(titleStr, ImageLoaderHelper.getImageLocalPath(TextUtils.isEmpty(headerIconStr)?"":ImageUrlHelper.getIconUri(headerIconStr)), jobContent, jobUrl);
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * An unknown refType leaves the prompt text empty, but the confirmation is still shown.
     */
    private void showReportDialog() {
        String detail = "";
        switch (refType) {
            case NOTE:
                detail += "确定举报该帖子吗？";
                break;
            case USER:
                detail += "确定举报该用户吗？";
                break;
            case JOB:
                detail += "确定举报该职位吗？";
                break;
        }
        CustomHintDialog confirmDialog = new CustomHintDialog();
        confirmDialog.setTitle(detail);
        confirmDialog.setConfirm("确认", new ReportConfirmListener(this));
        confirmDialog.show(getOwnerActivity());
    }

    /**
     * Called from ReportConfirmListener. Both ids are sent as decimal strings, so refId 42 and
     * refType 2 become "42" and "2".
     */
    final void submitReport() {
        final RequestParams params = new RequestParams();
        params.put("refID", refId + "");
        params.put("refType", refType + "");
        ApiClient.get("/common/report.html", "report", params, CommonResponse.class, new ReportResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                showShareDialog();
                break;
            case R.id.report:
                showReportDialog();
                break;
        }
        // Runs after either action, so the share sheet or the confirmation stays on the owner
        // activity on its own.
        dismiss();
    }
}
