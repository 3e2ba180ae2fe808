/*
 * Saves a successful notice fetch: when the code is "0000", it stores the invitation count, reply
 * text, apply count and invitation list through NoticeHelper; other codes and network errors
 * change nothing.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.net.ResponseCallback;

final class NoticeResponseCallback implements ResponseCallback<NoticeHelper.NoticeData> {
    @Override
    public void onSuccess(NoticeHelper.NoticeData data) {
        if (data != null) {
            if (data.code.equals("0000")) {
                NoticeHelper.setInvitation(data.invitation);
                NoticeHelper.setDynamic(data.reply);
                NoticeHelper.setApply(data.apply);
                NoticeHelper.setInvitationList(data.invitationList);
            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
