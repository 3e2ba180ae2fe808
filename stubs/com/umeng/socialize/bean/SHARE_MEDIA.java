// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
