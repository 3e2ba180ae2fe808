/*
 * Handles the praise reply. On code "0000" it works out the new count from the button text, passes
 * it to animateCount, then flips the listener's status. A network error shows a toast instead.
 */
package com.midalia.szd.community;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class PraiseResponseCallback implements ResponseCallback<CommonResponse> {
    final PraiseClickListener praiseClick;
    final View targetView;

    PraiseResponseCallback(PraiseClickListener praise, View view) {
        praiseClick = praise;
        targetView = view;
    }

    @Override
    public void onSuccess(CommonResponse resp) {
        if (targetView instanceof CheckedTextView) {
            CheckedTextView toggle = (CheckedTextView) targetView;
            if (resp != null && resp.code.equals("0000")) {
                final String str = toggle.getText().toString().trim();
                int count;
                // If the text is empty or not all digits, such as a label, the count becomes the
                // status itself. Otherwise status 1 adds one and any other status subtracts one:
                // "5" with status 1 gives 6, and "5" with status 0 gives 4.
                if (str.equals("") || !TextUtils.isDigitsOnly(str)) {
                    count = praiseClick.status;
                } else {
                    count = (praiseClick.status == 1 ? 1 : -1) + Integer.parseInt(str);
                }
                praiseClick.animateCount(toggle, count);
                praiseClick.status = (praiseClick.status == 1 ? 0 : 1);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastHelper.warning(targetView.getContext(), R.string.sys_network_error);
    }
}
