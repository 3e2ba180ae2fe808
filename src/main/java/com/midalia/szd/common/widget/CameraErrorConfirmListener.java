package com.midalia.szd.common.widget;

import android.view.View;

/**
 * Without camera data the scanner cannot work, so confirming the notice closes it.
 */
class CameraErrorConfirmListener implements View.OnClickListener {
    final ScanQrCodeActivity activity;

    CameraErrorConfirmListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
