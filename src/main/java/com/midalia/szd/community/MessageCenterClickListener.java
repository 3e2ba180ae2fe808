/*
 * Opens the MessageCenter screen when the community page's dynamic-notice banner is tapped, using
 * the context captured when the banner was set up.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midalia.szd.me.MessageCenter;

class MessageCenterClickListener implements View.OnClickListener {
    final CommunityFragment communityFragment;
    final Context context;

    MessageCenterClickListener(CommunityFragment communityFragment, Context context) {
        this.communityFragment = communityFragment;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context,
                MessageCenter.class);
        context.startActivity(intent);
    }
}
