// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));

    public void closeToast() {
    }

    public void enableSIMCheck(boolean enable) {
    }

    public void setPlatformOrder(SHARE_MEDIA... order) {
        List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>(Arrays.asList(order));
        for (SHARE_MEDIA platform : platforms) {
            if (!ordered.contains(platform)) {
                ordered.add(platform);
            }
        }
        platforms.clear();
        platforms.addAll(ordered);
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setSinaCallbackUrl(String url) {
    }
}
