package com.midalia.szd.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midalia.szd.bbs.CirclePersonalPage;

/**
 * Opens the circle page of uid. Set uid before the view can be clicked.
 */
public class AvatarClickListener implements View.OnClickListener {
    public int uid;

    @Override
    public void onClick(View v) {
        Context con = v.getContext();
        Intent intent = new Intent(con, CirclePersonalPage.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }
}
