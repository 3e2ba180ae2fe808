// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the content set for each platform; a direct share records that content as sent and
 * reports status 200 (40000 when the platform has no handler or no content).
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private final List<BaseShareContent> sent = new ArrayList<BaseShareContent>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        BaseShareContent content = contents.get(platform);
        int status = 40000;
        if (content != null && UMSsoHandler.isAdded(platform) && config.getPlatforms().contains(platform)) {
            synchronized (sent) {
                sent.add(content);
            }
            status = 200;
        }
        if (listener != null) {
            listener.onComplete(platform, status, new SocializeEntity());
        }
    }

    /**
     * The shares sent so far, oldest first.
     */
    public List<BaseShareContent> getSentShares() {
        synchronized (sent) {
            return new ArrayList<BaseShareContent>(sent);
        }
    }

    /**
     * No platform is signed in here: every platform asked about maps to false. Answered on the
     * main thread.
     */
    public void checkTokenExpired(Context context, SHARE_MEDIA[] platforms, final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> data = new HashMap<String, Object>();
        for (SHARE_MEDIA platform : platforms) {
            data.put(platform.toString(), Boolean.FALSE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(200, data);
            }
        });
    }
}
