/*
 * Click listener on Welcome's last guide page that calls enterApp to leave the guide.
 */
package com.midalia.szd.account;

import android.view.View;

class WelcomeStartListener implements View.OnClickListener {
    final Welcome welcome;

    WelcomeStartListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        welcome.enterApp();
    }
}
