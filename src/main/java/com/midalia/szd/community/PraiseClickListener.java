/*
 * Sends a praise toggle request for one post and drives the button feedback. Callers fill the
 * public fields before a click. onClick sends them to the praise endpoint, with
 * PraiseResponseCallback handling the reply, and scales the view up; PraiseAnimationListener then
 * scales it back. On success the callback calls animateCount, which posts a PraiseToggleRunnable
 * that updates the button 600 ms later.
 */
package com.midalia.szd.community;

import android.view.View;
import android.widget.CheckedTextView;

import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class PraiseClickListener implements View.OnClickListener {
    public int ownUID;
    public int position;
    public int type;
    public int bbsType;
    /** 目标贴子ID */
    public int refId;
    /**
     * Sent as the request status; the response callback flips it between 1 and 0 after each
     * successful reply, so repeated clicks alternate.
     */
    public int status;
    /** 标记是否是从详情页面进行的点赞操作 */
    public boolean isAtDetailPraise = false;
    ChangeStatusListener changeStatusListener;

    public void setChangeStatusListener(ChangeStatusListener changeStatusListener) {
        this.changeStatusListener = changeStatusListener;
    }

    @Override
    public void onClick(View view) {
        RequestParams ps = new RequestParams();
        ps.put("type", String.valueOf(type));
        ps.put("bbsType", String.valueOf(bbsType));
        ps.put("refId", String.valueOf(refId));
        ps.put("status", String.valueOf(status));
        ps.put("ownUID", String.valueOf(ownUID));
        ApiClient.get("/bbs/praise.html", ps, CommonResponse.class, new PraiseResponseCallback(this, view));

        view.animate().scaleX(1.5f).scaleY(1.5f).setDuration(300).setListener(new PraiseAnimationListener(this, view)).start();
    }

    public interface ChangeStatusListener {
        void onChange(int position, boolean isPraise, int num);
    }

    /**
     * 更新点赞按钮的状态和数量，并且通过广播通知其他组件点赞的改变事件
     */
    final void animateCount(CheckedTextView toggle, int count) {
        toggle.postDelayed(new PraiseToggleRunnable(this, toggle, count), 600);
    }
}
