/*
 * Shows the conversation list: it builds its view once, registers a local broadcast receiver and
 * starts LoadMsgListTask. msgList and adapter are shared with the listener classes, which read and
 * change them. loadMsgList replaces msgList with a fresh copy from the database and either creates
 * the adapter or pushes the new list into it. Between reloads the receiver keeps the list current.
 * onDestroy unregisters the receiver and nulls the shared fields, and the null checks in the
 * receiver and the task depend on that.
 */
package com.midalia.szd.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.MsgListAdapter;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;

import java.util.List;

/**
 * 消息列表碎片页面
 */
public class MessageFragment extends BaseFragment implements View.OnTouchListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "MessageFragment";

    /**
     * Cached across onCreateView calls, so the views, the receiver and the load task are set up
     * once per fragment instance.
     */
    private View rootView = null;
    PullableListView listView = null;
    PullToRefreshLayout refreshLayout;
    List<MsgList> msgList;
    MsgListAdapter adapter;

    private MessageReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);

            // 初始化各组件
            initViews();

            registerReceivers();

            Boolean[] params = {true};
            new LoadMsgListTask(this).execute(params);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned for reuse.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        return rootView;
    }

    /**
     * One receiver covers six actions: message received, message sent, the two user-info results,
     * unread refresh and list refresh.
     */
    private void registerReceivers() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("com.midalia.action.message.receive");
        filter.addAction("com.midalia.action.message.send");
        filter.addAction("com.midalia.action.userinfo.all_info_result");
        filter.addAction("com.midalia.action.userinfo.short_info_result");
        filter.addAction("com.midalia.action.message.unread.refresh");
        filter.addAction("com.midalia.action.message.list.refresh");
        lbm.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        receiver = null;
        rootView = null;
        listView = null;
        refreshLayout = null;
        msgList = null;
        adapter = null;

        super.onDestroy();
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        // 加载标题栏视图
        View titleBar = rootView.findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(getActivity(), titleBar, 0, "消息", 0);
        // Removing the listener and clickability leaves the title-bar back control inert on this
        // screen.
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(null);
        titleBar.findViewById(R.id.title_bar_back).setClickable(false);

        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new ConversationClickListener(this));

        listView.setOnItemLongClickListener(this);
        // Auto-load and load-more are off, so pull-down refresh is the only reload gesture.
        listView.enableAutoLoad(false);
        listView.setLoadmoreVisible(false);

        // 下拉刷新布局
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new FragmentRefreshListener(this));
    }

    // 列表长按监听
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed while the list is empty or not yet
        // loaded.
        if (null == msgList || msgList.isEmpty())
            return false;
        MsgList temp = msgList.get(position);
        // The conversation with AppConfig.XIAO_ER_UID cannot be deleted; an error is shown instead
        // of the dialog.
        if (temp.getFriendUid() == AppConfig.XIAO_ER_UID) {
            CommonUtils.showError(getActivity(), "不能删除" + getResources().getString(R.string.msg_xiaoer_nickname));
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The listener holds the entry rather than its position, so list changes before the click
        // don't change which conversation is deleted.
        builder.setItems(new String[]{"删除该聊天"}, new DeleteConversationListener(this, temp));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }

    /**
     * 从数据库加载消息列表
     */
    final void loadMsgList() {
        try {
            // If the query throws, msgList and the adapter keep their previous values.
            msgList = AppDatabase.getInstance().getAllMsgList();
            if (null == adapter) {
                adapter = new MsgListAdapter(getActivity(), msgList);
            } else {
                adapter.updateData(msgList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's normal handling after the keyboard is
        // hidden.
        v.performClick();
        CommonUtils.hideKeyboard(getActivity());
        return false;
    }


    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.midalia.action.message.receive")
                    || action.equals("com.midalia.action.message.send")) {
                // Ignored when the extra is missing or the list hasn't loaded yet.
                MsgList temp = (MsgList) intent.getExtras().getSerializable("msgList");
                if (null == temp || null == msgList)
                    return;
                boolean flag = false;
                // Searches by friend uid, then moves the match to the top with the new data, so a
                // friend never gets two rows. For example, [A, B, C] with a message for C becomes
                // [C', A, B].
                for (int i = 0; i < msgList.size(); i++) {
                    if (msgList.get(i).getFriendUid() == temp.getFriendUid()) {
                        flag = true;
                        msgList.remove(i);
                        msgList.add(0, temp);
                        adapter.updateData(msgList);
                        break;
                    }
                }
                // For a friend not yet listed, the conversation is added as the first row.
                if (!flag) {
                    msgList.add(0, temp);
                    adapter.updateData(msgList);
                }
            } else if (action.equals("com.midalia.action.userinfo.all_info_result")
                    || action.equals("com.midalia.action.userinfo.short_info_result")) {
                LogUtils.d(TAG, "消息列表更新用户头像和昵称广播");

                if (null == msgList) {
                    return;
                }
                UserInfo temp = (UserInfo) intent.getSerializableExtra("usrInfo");
                if (temp != null) {
                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(i).getFriendUid() == temp.getUid()) {
                            // The portrait is replaced only by a non-empty icon; the nickname is
                            // always overwritten.
                            if (!TextUtils.isEmpty(temp.getHeaderIcon()))
                                msgList.get(i).setPortrait(temp.getHeaderIcon());
                            msgList.get(i).setNickname(temp.getNickname());
                            adapter.updateData(msgList);
                            return;
                        }
                    }
                }
            } else if (action.equals("com.midalia.action.message.unread.refresh")) {
                if (null == msgList) {
                    return;
                }
                // Defaults to 0 when the extra is absent, as in DeleteConversationListener's
                // broadcast, and then no real friend matches.
                int friendUid = intent.getIntExtra("friendUid", 0);
                for (int i = 0; i < msgList.size(); i++) {
                    if (msgList.get(i).getFriendUid() == friendUid) {
                        msgList.get(i).setUnread(0);
                        adapter.updateData(msgList);
                        return;
                    }
                }
            } else if (action.equals("com.midalia.action.message.list.refresh")) {
                // A full reload; without setAdapter, the view learns of the new list only through
                // adapter.updateData.
                loadMsgList();
            }
        }
    }
}
