package com.midalia.szd.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.midalia.szd.R;
import com.midalia.szd.common.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Bottom sheet of share targets. The share content must be set through setParams before a target
 * is tapped.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    boolean autoDismiss = false;

    SocializeListeners.SnsPostListener postListener = new ShareSnsPostListener(this);

    /**
     * The context must be an Activity, because the owner activity is passed to ShareHelper for
     * every share. Any other context throws IllegalArgumentException.
     */
    public ShareDialog(Context context) {
        super(context, R.style.unfloating_dialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }else {
            throw new IllegalArgumentException("Context is not an Activity");
        }
    }

    /**
     * The content goes to ShareHelper's static setParams and is not kept in this dialog.
     * autoDismiss is left as it was.
     */
    public void setParams(String title, String imgUrl, String content, String targetUrl) {
        ShareHelper.setParams(title, imgUrl, content, targetUrl);
    }

    /**
     * autoDismiss is read by ShareSnsPostListener after a post that completes with code 200.
     */
    public void setParams(String title, String imgUrl, String content, String targetUrl, boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        ShareHelper.setParams(title, imgUrl, content, targetUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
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
    }

    /**
     * Starts Sina SSO authorization. On success ShareAuthListener shares; a false return goes to
     * fallbackAfterAuth.
     */
    final void authorizeSina() {
        ShareAuthListener listener = new ShareAuthListener(this);
        if (!ShareHelper.sinaSsoAuthorize(getOwnerActivity(), listener)) {
            fallbackAfterAuth();
        }
    }

    /**
     * Receives the Sina token check from ShareTokenCheckThread, and its result decides between
     * sharing directly and authorizing first.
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
            // Sina alone first checks token expiry on a worker thread. ShareDataListener then
            // continues the share.
            case R.id.mcroblog:
                final UMSocialService mController = ShareHelper.get(getOwnerActivity());
                new ShareTokenCheckThread(this, "check.token.expired", mController).start();
                break;
        }
        // Closes after any tap. The share listeners keep this dialog and use its owner activity
        // and context after it is dismissed.
        dismiss();
    }
}
