/*
 * Reply handler for MessageCenter requests whose success needs no UI change. It stays silent on
 * code "0000" and shows the server message for other codes. It shows the network error for a null
 * reply or a failed request. It never touches the loading dialog.
 */
package com.midalia.szd.me;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 消息中心的通用接口响应回调
 * <p/>
 */
class MessageCenterCommonCallback implements ResponseCallback<CommonResponse> {

	final MessageCenter center;

	MessageCenterCommonCallback(MessageCenter center) {
		this.center = center;
	}

	@Override
	public void onSuccess(CommonResponse right) {
		if (right == null || !right.code.equals("0000")) {
			CommonUtils.showMessage(center.getContext(), right == null ? center.getString(R.string.sys_network_error) : right.msg);
		}
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.showError(center.getContext(), center.getString(R.string.sys_network_error));
	}
}
