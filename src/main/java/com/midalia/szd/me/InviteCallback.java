/*
 * Handles the reply to sending an invitation for one received application. On code "0000" it marks
 * the application as invited and turns the pressed button into a grey, unclickable "已发出" label. A
 * failed request changes nothing.
 */
package com.midalia.szd.me;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.ReceiveApply;
import com.midalia.szd.net.ResponseCallback;

/**
 * 邀约回调
 */
class InviteCallback
		implements ResponseCallback<CommonResponse> {

	final ReceiveApplyFragment fragment;
	final ReceiveApply apply;
	final View view;

	InviteCallback(ReceiveApplyFragment fragment, ReceiveApply apply, View view) {

		this.fragment = fragment;
		this.apply = apply;
		this.view = view;
	}

	@Override
	public void onSuccess(CommonResponse result) {
		if (result != null && result.code.equals("0000")) {
			// Status 2 is the value the adapter's getView checks, so a recycled row still draws as
			// sent after scrolling.
			apply.status = 2;
			// The button is only restyled when the view passed in is a TextView; the model is
			// updated either way.
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				textView.setText("已发出");
				textView.setBackgroundColor(Color.parseColor("#ffc1c1c1"));
				textView.setClickable(false);
			}
		}
	}

	/**
	 * On error the button stays clickable and the status unchanged, so the user can send again.
	 */
	@Override
	public void onError(com.android.volley.VolleyError error) {
		//ignore
	}

}
