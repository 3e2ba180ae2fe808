// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

/**
 * A platform's sign-in handler; adding it to the SDK makes the platform available for sharing.
 */
public abstract class UMSsoHandler {

    private static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

    public abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        synchronized (ADDED) {
            ADDED.add(getPlatform());
        }
    }

    public static boolean isAdded(SHARE_MEDIA platform) {
        synchronized (ADDED) {
            return ADDED.contains(platform);
        }
    }
}
