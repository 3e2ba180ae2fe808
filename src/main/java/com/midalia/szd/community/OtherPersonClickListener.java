/*
 * Opens OtherPersonActivity for the user in the public uid field, sent as the "uid" extra; set uid
 * before the view is clicked.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midalia.szd.other.OtherPersonActivity;

public class OtherPersonClickListener implements View.OnClickListener {
    public int uid;

    @Override
    public void onClick(View v) {
        Context con = v.getContext();
        Intent intent = new Intent(con, OtherPersonActivity.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }
}
