/*
 * Applies a talent-list reply to TalentCardFragment. A non-empty page is appended to the card
 * stack, the need buttons are shown and the tour guide may start. An empty page shows a tip whose
 * text and button label depend on whether a filter is applied; that label later decides what
 * RefreshClickListener does. Both the success and error paths hide the loading dialog.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class TalentListCallback implements ResponseCallback<TalentListResponse> {
    final TalentCardFragment fragment;

    TalentListCallback(TalentCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TalentListResponse response) {
        // extra is cleared on every reply. The reply code is stored so that onAdapterAboutToEmpty
        // stops paging when it is 0001 or 0002.
        fragment.extra = "";
        fragment.responseCode = response.code;
        if (response.list != null && !response.list.isEmpty()) {
            fragment.adapter.addAll(response.list);
            fragment.noNeedView.setVisibility(View.VISIBLE);
            fragment.needView.setVisibility(View.VISIBLE);
            fragment.showTourGuide();
        } else {
            if (fragment.filterApplied) { //筛选过
                fragment.tipView.setText("没有筛选到人才");
                // Any label other than REFRESH makes RefreshClickListener click done instead of
                // reloading.
                fragment.refreshButton.setText("重新筛选");
            } else {
                fragment.tipView.setText("暂无人才信息");
                fragment.refreshButton.setText(TalentCardFragment.REFRESH);
            }
            fragment.tipView.setVisibility(View.VISIBLE);
            fragment.refreshButton.setVisibility(View.VISIBLE);
        }
        CommonUtils.hideLoadingDialog();
    }

    @Override
    public void onError(VolleyError error) {
        // NoConnectionError: no network connection
        if (error instanceof com.android.volley.NoConnectionError) {
            fragment.tipView.setText("无网络连接");
            fragment.refreshButton.setText(TalentCardFragment.REFRESH);
            fragment.tipView.setVisibility(View.VISIBLE);
            fragment.refreshButton.setVisibility(View.VISIBLE);
        }
        // The warning toast shows on every error; the inline prompt only without a connection. Both paths hide
        // the dialog.
        ToastHelper.warning(fragment.getActivity(), R.string.sys_network_error);
        CommonUtils.hideLoadingDialog();
    }
}
