/*
 * Shows an invite-rewards screen with a back button, a lazily built header of counts and share
 * buttons, and a paged list of invite records loaded from the server. loadRecords builds each
 * request from the getType and extra fields, which code outside this class such as the load-more
 * listener and the response callback can change. A getType of down resets extra so the request
 * starts fresh. onCreate builds the views before wiring listeners and starting the first load, and
 * onDestroy releases them only after cancelling pending requests.
 */
package com.midalia.szd.me;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.InviteRecord;
import com.midalia.szd.common.model.InviteRecordResponse;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ShareHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Collection;

public class InviteFriend extends BaseActivity {

    private TextView backButton;
    PullableRecyclerView recyclerView;
    InviteRecordAdapter adapter;
    private View headerView;

    /**
     * When this is down, loadRecords clears extra. Any other value keeps the current extra as the
     * paging position.
     */
    String getType = "down";
    String extra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initViews();
        setListeners();
        loadRecords(true);
    }

    @Override
    protected void onDestroy() {
        // loadRecords passes this activity to ApiClient.get, so its pending requests are
        // cancelled here before the views are released.
        ApiClient.cancelRequest(this);
        backButton = null;
        recyclerView = null;
        headerView = null;
        adapter = null;
        super.onDestroy();
    }

    private void initViews() {
        int yellow = ContextCompat.getColor(this, R.color.yellow);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(yellow);
        }

        findViewById(R.id.top_bar).setBackgroundColor(yellow);
        ((TextView) findViewById(R.id.title)).setText(R.string.invite_earn_szb);

        backButton = (TextView) findViewById(R.id.back);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);

        recyclerView = (PullableRecyclerView) findViewById(R.id.list_view);
        // The default empty view is turned off in favour of a text layout with its own message.
        recyclerView.setShowDefaultEmptyView(false);
        recyclerView.setEmptyViewMessage("暂无记录");
        recyclerView.setEmptyViewResId(R.layout.common_empty_text_view);
        adapter = new InviteRecordAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * The first call inflates the header, attaches it once and wires its five share buttons to
     * this activity. Later calls only refresh the three numbers, so the share buttons do not exist
     * before the first call.
     */
    final void setHeaderStats(int coinCount, int totalCount, int successCount) {
        if (headerView == null) {
            // The list is passed only for layout params (attachToRoot false), because
            // addHeaderView does the attaching.
            headerView = LayoutInflater.from(this).inflate(R.layout.invite_friend_header, recyclerView, false);
            recyclerView.addHeaderView(headerView);

            headerView.findViewById(R.id.wechat).setOnClickListener(this);
            headerView.findViewById(R.id.circle).setOnClickListener(this);
            headerView.findViewById(R.id.mcroblog).setOnClickListener(this);
            headerView.findViewById(R.id.qzone).setOnClickListener(this);
            headerView.findViewById(R.id.qq).setOnClickListener(this);
        }
        TextView coinView = (TextView) headerView.findViewById(R.id.coin_count);
        TextView totalView = (TextView) headerView.findViewById(R.id.total_count);
        TextView successView = (TextView) headerView.findViewById(R.id.success_count);

        coinView.setText(String.valueOf(coinCount));
        totalView.setText(String.valueOf(totalCount));
        successView.setText(String.valueOf(successCount));
    }

    private static class InviteRecordViewHolder extends RecyclerView.ViewHolder {

        TextView phoneNumber;
        TextView registerStatus;
        TextView inviteStatus;
        TextView plusCoin;

        public InviteRecordViewHolder(View itemView) {
            super(itemView);
            phoneNumber = (TextView) itemView.findViewById(R.id.phone_number);
            registerStatus = (TextView) itemView.findViewById(R.id.register_status);
            inviteStatus = (TextView) itemView.findViewById(R.id.invite_status);
            plusCoin = (TextView) itemView.findViewById(R.id.plus_coin);
        }
    }

    /**
     * Holds records only in arrival order. addAll notifies just the inserted range, while clear
     * sends no change notification of its own.
     */
    static class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordViewHolder> {

        ArrayList<InviteRecord> records;

        public InviteRecordAdapter() {
            records = new ArrayList<>();
        }

        public void clear() {
            records.clear();
        }

        public void addAll(Collection<? extends InviteRecord> collection) {
            // The start index is read before appending. For example, 10 existing plus 10 new
            // records notifies positions 10 to 19.
            int start = records.size();
            records.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }

        @Override
        public InviteRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = parent.getContext();
            return new InviteRecordViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.invite_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(InviteRecordViewHolder holder, int position) {

            InviteRecord record = records.get(position);
            holder.phoneNumber.setText("用户  ");
            holder.phoneNumber.append(record.phoneNum);

            // Status 1 shows the success strings and the awarded coins. Every other status shows
            // the pending strings and clears the coin text, which matters because holders are
            // reused.
            if (record.status == 1) {
                holder.registerStatus.setText(R.string.register_success);
                holder.inviteStatus.setText(R.string.invite_friend_success);
                holder.plusCoin.setText(R.string.plus_coin);
                holder.plusCoin.append(String.valueOf(record.awardCoin));
            } else {
                holder.registerStatus.setText(R.string.unregister);
                holder.inviteStatus.setText(R.string.inviting);
                holder.plusCoin.setText(null);
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);

        // The load-more listener receives this activity so it can act on it when more rows are
        // requested.
        recyclerView.setOnLoadMoreListener(new InviteLoadMoreListener(this));
    }

    @Override
    public void onValidClick(View view) {
        // Share parameters are reset on every click, the back button included, before the view id
        // is examined.
        ShareHelper.resetParams();
        switch (view.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.wechat:
                // 统计
                BehaviorLogger.logUserBehavior(3019, 1, true);
                ShareHelper.get(this).directShare(getBaseContext(), SHARE_MEDIA.WEIXIN, shareListener);
                break;
            case R.id.circle:
                // 统计
                BehaviorLogger.logUserBehavior(3019, 3, true);
                ShareHelper.get(this).directShare(getBaseContext(), SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                break;
            case R.id.mcroblog:
                // 统计
                BehaviorLogger.logUserBehavior(3019, 2, true);
                // This target goes through an authorization call on ShareHelper instead of
                // directShare, and shareListener is not passed.
                ShareHelper.sinaSsoAuthorize(this);
                break;
            case R.id.qzone:
                // 统计
                BehaviorLogger.logUserBehavior(3019, 5, true);
                ShareHelper.get(this).directShare(getBaseContext(), SHARE_MEDIA.QZONE, shareListener);
                break;
            case R.id.qq:
                // 统计
                BehaviorLogger.logUserBehavior(3019, 4, true);
                ShareHelper.get(this).directShare(getBaseContext(), SHARE_MEDIA.QQ, shareListener);
                break;
        }
    }

    /**
     * The loading dialog is optional, so later page loads can run without one.
     */
    final void loadRecords(boolean loadingDialog) {

        if (loadingDialog) {
            CommonUtils.showLoadingDialog(this);
        }

        if (getType.equals("down")) {
            extra = "";
        }

        RequestParams params = new RequestParams();
        params.put("getType", getType);
        params.put("extra", extra);
        // Every page asks for a fixed 10 records.
        params.put("pageSize", "10");

        ApiClient.get("/user/coinRecord.html", this, params, InviteRecordResponse.class, new CoinRecordCallback(this));
    }


    /**
     * Set up when the object is constructed, before onCreate, so it is ready for any share click.
     */
    private SocializeListeners.SnsPostListener shareListener = new InviteShareListener(this);
}
