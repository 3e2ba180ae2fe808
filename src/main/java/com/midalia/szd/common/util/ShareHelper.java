/*
 * Prepares share content for the social sharing service and handles Sina single sign-on. get
 * builds the UMSocialService once, with its platform order and a handler for each platform. On
 * every call it then pushes the current title, content, image and target URL into one share object
 * per platform. These values live in static fields that setParams overrides and resetParams
 * restores, so they must be set before get is called. onActivityResult and sinaSsoAuthorize reach
 * the Sina handler only after get has created it.
 */
package com.midalia.szd.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.midalia.szd.R;
import com.midalia.szd.service.XmppService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {
    private static final String shareTitle = "刷脸招聘,开创招聘6.0时代";
    private static final int logoResId = R.drawable.ic_launcher;
    private static final int logoResIdAlt = R.drawable.ic_launcher;
    private static final String shareSlogan = "示例应用, 让升职机会随时随地发生";
    /**
     * The invite address of the user logged in now; a stored server config must exist.
     */
    private static String shareUrl() {
        return ConfigHelper.getServerConfig().getShareURL() + "/share/inviteShare.html?uid=" + XmppService.getMyUid();
    }


    private static String title = shareTitle;
    private static String imageUrl = null;
    private static String content = shareSlogan;
    /**
     * Computed when the class loads, so the server config and the current uid are read at that
     * moment. resetParams recomputes it later.
     */
    private static String targetUrl = shareUrl();

    private static UMSocialService socialService;
    private static SinaSsoHandler ssoHandler;

    /**
     * The values stay in effect for every later get until resetParams runs. A null or empty
     * imageUrl makes the shares use the launcher logo.
     */
    public static void setParams(String title, String imageUrl, String content, String targetUrl) {
        ShareHelper.title = title;
        ShareHelper.imageUrl = imageUrl;
        ShareHelper.content = content;
        ShareHelper.targetUrl = targetUrl;
    }

    public static void resetParams() {
        title = shareTitle;
        imageUrl = null;
        content = shareSlogan;
        targetUrl = shareUrl();
    }

    public static UMSocialService get(Activity activity) {
        // Setup runs once per process. The activity passed on the first call is the one given to
        // every platform handler.
        if (socialService == null) {
            socialService = UMServiceFactory.getUMSocialService("com.midalia.share");
            SocializeConfig config = socialService.getConfig();
            config.closeToast();
            config.enableSIMCheck(false);
            config.setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
            config.removePlatform(SHARE_MEDIA.TENCENT);

            UMWXHandler wxCircleHandler = new UMWXHandler(activity, activity.getString(R.string.wx_app_id), activity.getString(R.string.wx_app_secret));
            // Both WeChat handlers use the same app id and secret resources. Only this first one
            // is switched to the circle target.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            UMWXHandler wxHandler = new UMWXHandler(activity, activity.getString(R.string.wx_app_id), activity.getString(R.string.wx_app_secret));
            wxHandler.addToSocialSDK();

            com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(activity, activity.getString(R.string.qq_app_id), activity.getString(R.string.qq_app_key));
            qqSsoHandler.addToSocialSDK();

            com.umeng.socialize.sso.QZoneSsoHandler qzoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(activity, activity.getString(R.string.qq_app_id), activity.getString(R.string.qq_app_key));
            qzoneSsoHandler.addToSocialSDK();

            ssoHandler = new SinaSsoHandler();
            ssoHandler.addToSocialSDK();
            // Kept in a field so onActivityResult and sinaSsoAuthorize can reach this handler
            // after setup.
            config.setSsoHandler(ssoHandler);
            // The Sina callback URL is the invite URL for the user at setup time, not the
            // targetUrl later set through setParams.
            config.setSinaCallbackUrl(shareUrl());
        }

        // Runs on every call, so values changed through setParams after the first call still reach
        // each platform's share object.
        shareToCircle(activity);
        shareToWeixin(activity);
        shareToQQ(activity);
        shareToQZone(activity);
        shareToSina(activity);

        return socialService;
    }

    private static UMImage createShareImage(Activity activity, int logoResId) {
        UMImage urlImage = null;
        // isEmpty treats null and "" alike, so either one gives the logo resource image.
        if (TextUtils.isEmpty(imageUrl))
            urlImage = new UMImage(activity, logoResId);
        else
            urlImage = new UMImage(activity, imageUrl);
        return urlImage;
    }

    private static void shareToCircle(Activity activity) {
        UMImage image = createShareImage(activity, logoResId);

        CircleShareContent circleContent = new CircleShareContent();
        // For the circle the title and content are joined on two lines: title "T" and content "C"
        // give "T\nC".
        circleContent.setTitle(title + "\n" + content);
        circleContent.setShareImage(image);
        circleContent.setShareContent(content);
        circleContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(circleContent);
    }

    private static void shareToWeixin(Activity activity) {
        UMImage image = createShareImage(activity, logoResId);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareImage(image);
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(weixinContent);
    }

    private static void shareToQQ(Activity activity) {
        UMImage image = createShareImage(activity, logoResId);

        QQShareContent qqShareContent = new QQShareContent(image);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(image);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qqShareContent);
    }

    private static void shareToQZone(Activity activity) {
        UMImage image = createShareImage(activity, logoResId);

        QZoneShareContent qzoneShareContent = new QZoneShareContent(image);
        qzoneShareContent.setTitle(title);
        qzoneShareContent.setShareContent(content);
        qzoneShareContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(qzoneShareContent);
    }


    private static void shareToSina(Activity activity) {
        UMImage image = createShareImage(activity, logoResIdAlt);

        SinaShareContent sinaContent = new SinaShareContent(image);
        sinaContent.setTitle(title);
        // The Sina text is the title followed by the target URL on the next line; content is not
        // used here.
        sinaContent.setShareContent(title + "\n" + targetUrl);
        sinaContent.setTargetUrl(targetUrl);
        socialService.setShareMedia(sinaContent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before get has run there is no handler, and the result is ignored.
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode,  resultCode, data);
        }
    }

    public static boolean sinaSsoAuthorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        if (ssoHandler != null) {
            // Returns true once authorize starts without throwing. Returns false when no handler
            // exists yet or when authorize throws.
            try {
                ssoHandler.authorize(activity, listener);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Authorizes Sina Weibo, then shares the content set earlier to it.
     */
    public static boolean sinaSsoAuthorize(Activity activity) {
        return sinaSsoAuthorize(activity, new SinaAuthListener(activity));
    }
}
