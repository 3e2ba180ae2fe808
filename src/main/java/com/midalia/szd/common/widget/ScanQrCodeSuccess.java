/*
 * Shows the capture-success layout with a title bar that has a back icon and the scan_login string
 * as its title; the activity has no other behaviour.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;

public class ScanQrCodeSuccess extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_success);

        CommonUtils.setTitleBar(
                this,
                findViewById(R.id.title_bar),
                R.drawable.icon_back,
                getResources().getString(R.string.scan_login),
                0);
    }
}
