/*
 * Opens the message center screen when the profile title bar's operate button is tapped, starting
 * it from the fragment's host activity.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;

class OpenMessageCenterListener implements View.OnClickListener {
    final MeFragment fragment;

    OpenMessageCenterListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), MessageCenter.class);
        fragment.startActivity(intent);
    }
}
