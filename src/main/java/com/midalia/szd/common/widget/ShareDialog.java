/*
 * Bottom sheet of share targets: two WeChat targets, QQ, Qzone and Sina microblog, plus an
 * optional delete button. Callers fill the content through a setParams overload, all of which
 * store it in ShareHelper, and then show the dialog. A target click shares that content with
 * postListener, which clears the stored content when the share completes. The microblog target
 * first checks the Sina token on a background thread. ShareDataListener then either shares or
 * calls authorizeSina, and its ShareAuthListener shares after login.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ShareHelper;
import com.midalia.szd.service.XmppService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by ShareSnsPostListener when a share completes. Only the five-argument setParams sets
     * it.
     */
    boolean autoDismiss = false;

    /**
     * Passed to every direct share call, so each completed share clears ShareHelper's stored
     * content.
     */
    SocializeListeners.SnsPostListener postListener = new ShareSnsPostListener(this);

    /**
     * Read in onCreate, so setCanDelete must be called before the dialog is first shown.
     */
    private boolean canDelete;
    private OnDeleteClickListener deleteListener;

    public ShareDialog(Context context) {
        super(context, R.style.unfloating_dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }else {
            throw new IllegalArgumentException("Context is not an Activity");
        }
    }

    /**
     * shareType is not used: the share is made from the params alone.
     */
    public ShareDialog(Context context, int shareType) {
        this(context);
    }

    /**
     * Nothing reports a finished share, so the note and type given here are not kept.
     */
    public void setOnShareCompleteParam(int id, int type) {
    }

    /**
     * The listener must be non-null when canDelete is true, because the delete button calls it
     * directly.
     */
    public void setCanDelete(boolean canDelete, OnDeleteClickListener listener) {
        this.canDelete = canDelete;
        this.deleteListener = listener;
    }

    public void setParams(String title, String imgUrl, String content, String targetUrl) {
        ShareHelper.setParams(title, imgUrl, content, targetUrl);
    }

    public void setParams(String title, String imgUrl, String content, String targetUrl, boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        ShareHelper.setParams(title, imgUrl, content, targetUrl);
    }

    /**
     * Shares a user's page (data a UserInfo) or a topic (data a Topic); refType is not used.
     */
    public void setParams(int refId, int refType, Object data) {
        // For a UserInfo, the link uses refId as uid, so refId 7 gives the share URL plus
        // /share/userShare.html?uid=7. A topic gets no image, and a single space as content when
        // its description is empty. Any other data leaves the stored content unchanged.
        String shareUrl = ConfigHelper.getServerConfig().getShareURL();
        if (data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            String icon = userInfo.getHeaderIcon();
            setParams(userInfo.getNickname() + "的升职岛主页",
                    ImageLoaderHelper.getImageLocalPath(TextUtils.isEmpty(icon) ? "" : ImageUrlHelper.getIconUri(icon)),
                    "公司:" + userInfo.getCompanyName() + ", 职位:" + userInfo.getJobName(),
                    shareUrl + "/share/userShare.html?uid=" + refId);
        } else if (data instanceof Topic) {
            Topic topic = (Topic) data;
            setParams(topic.title, "", TextUtils.isEmpty(topic.desc) ? " " : topic.desc,
                    shareUrl + "/share/topicShare.html?topicID=" + refId + "&selfUID=" + XmppService.getMyUid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        // The sheet spans the full width at the bottom edge, with its height fitted to the layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.circle).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        findViewById(R.id.mcroblog).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        View delete = findViewById(R.id.delete);
        // The delete button gets the listener even when hidden, but it cannot be tapped while
        // GONE.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
    }

    /**
     * Called from ShareDataListener. When sinaSsoAuthorize returns false, fallbackAfterAuth runs
     * right away instead of waiting for ShareAuthListener.
     */
    final void authorizeSina() {
        ShareAuthListener listener = new ShareAuthListener(this);
        if (!ShareHelper.sinaSsoAuthorize(getOwnerActivity(), listener)) {
            fallbackAfterAuth();
        }
    }

    /**
     * Passed to the token check so that its answer reaches this dialog.
     */
    protected SocializeListeners.UMDataListener dataListener = new ShareDataListener(this);

    /**授权失败回调**/
    private void fallbackAfterAuth() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                ShareHelper.get(getOwnerActivity()).directShare(getContext(), SHARE_MEDIA.WEIXIN, postListener);
                break;
            case R.id.circle:
                ShareHelper.get(getOwnerActivity()).directShare(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
                break;
            case R.id.qq:
                ShareHelper.get(getOwnerActivity()).directShare(getContext(), SHARE_MEDIA.QQ, postListener);
                break;
            case R.id.qzone:
                ShareHelper.get(getOwnerActivity()).directShare(getContext(), SHARE_MEDIA.QZONE, postListener);
                break;
            case R.id.mcroblog:
                // The Sina token check runs on its own thread, named check.token.expired. The
                // actual share happens later, in ShareDataListener or ShareAuthListener.
                final UMSocialService mController = ShareHelper.get(getOwnerActivity());
                new ShareTokenCheckThread(this, "check.token.expired", mController).start();
                break;
            case R.id.delete:
                deleteListener.onDelete();
                break;
        }
        // Every click, including cancel, closes the sheet right after starting its action. The
        // later callbacks still use this dialog's owner activity and context.
        dismiss();
    }

    public interface OnDeleteClickListener {
        void onDelete();
    }
}
