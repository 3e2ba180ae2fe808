package com.midalia.szd.other;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.message.Chat;

class ChatClickListener implements View.OnClickListener{
    final OtherPersonActivity activity;

    ChatClickListener(OtherPersonActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // nickname is set only after UserInfoCallback loads the profile, so taps before then do
        // nothing.
        if(activity.nickname != null){
            Intent i = new Intent(v.getContext(), Chat.class);
            // Brings an existing Chat activity forward instead of stacking a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("friendUid", activity.uid);
            i.putExtra("nickname", activity.nickname);
            activity.startActivity(i);
        }
    }
}
