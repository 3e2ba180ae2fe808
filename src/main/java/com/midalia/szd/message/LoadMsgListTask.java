/*
 * Runs the fragment's first conversation load as an AsyncTask. A loading dialog is shown,
 * fragment.loadMsgList runs in doInBackground, and onPostExecute attaches the adapter and ends the
 * refresh before hiding the dialog. The parameters are ignored and the result is always true.
 */
package com.midalia.szd.message;

import android.os.AsyncTask;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.common.util.CommonUtils;

/**
 * 加载消息列表任务
 */
class LoadMsgListTask extends AsyncTask<Boolean, Integer, Boolean> {

    final MessageFragment fragment;

    LoadMsgListTask(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showLoadingDialog(fragment.getActivity());
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        fragment.loadMsgList();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // listView is null after onDestroy, so a task finishing late only hides the dialog.
        if (fragment.listView != null) {
            fragment.listView.setAdapter(fragment.adapter);
            fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
        CommonUtils.hideLoadingDialog();
    }
}
