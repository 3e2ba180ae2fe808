/*
 * Lists the applicants for one job across four tabs and opens an applicant's detail screen on tap.
 * onCreate builds the tab strip and requests per-tab counts. onSuccess stores those counts,
 * installs the pager adapter and shows badges. The adapter lazily creates one pullable list per
 * page and loads its first page the first time that page becomes primary. Later pages load through
 * onLoadMore. Per-tab state lives in SparseArrays keyed by tab index 0–3. The loading code reads
 * tabStatus, which is set before the adapter exists, so no page can request data before the counts
 * arrive.
 */
package com.midalia.szd.recruit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ApplyUser;
import com.midalia.szd.common.model.ApplyUserListResponse;
import com.midalia.szd.common.model.TabStatusResponse;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.other.PersonResumeActivity;

import java.util.ArrayList;

public class ApplyUserManagerActivity extends BaseActivity implements PullableListView.OnLoadMoreListener, ResponseCallback<TabStatusResponse> {

    /**
     * Tab view ids in tab order; the array length also fixes the page count, and each entry
     * offsets the id of that tab's list view.
     */
    private static final int[] TAB_IDS = {R.id.one, R.id.two, R.id.three, R.id.four};

    private static final String[] TAB_TITLES = {"待处理", "已处理", "邀约成功", "被拒绝"};

    TabGroup tabGroup;

    ViewPager viewPager;

    /**
     * 是否已经加载了数据
     */
    private SparseBooleanArray tabLoaded = new SparseBooleanArray();

    /**
     * Holds the pullable list for each tab index; the page object handed to the ViewPager is the
     * list's FrameLayout parent, not the list itself.
     */
    private SparseArray<View> tabViews = new SparseArray<>();

    /**
     * Tab index that onLoadMore and onItemClick read to choose which list and adapter to use.
     */
    int currentTab;

    /**
     * Adapter per tab index, filled in instantiateItem; getView also compares against entry 3 to
     * pick its date label.
     */
    SparseArray<ApplyUserAdapter> adapters = new SparseArray<>();

    /**
     * Extra request parameter for each tab, sent with every page request; instantiateItem starts
     * it as an empty string.
     */
    SparseArray<String> tabExtras = new SparseArray<>();
    
    /**
     * Stays null until the first successful status response; loadPage dereferences it to fill
     * isTabNew.
     */
    private TabStatusResponse tabStatus;

    /**
     * Registered for the status-change action in onCreate and unregistered in onDestroy, so it
     * only receives while the activity exists.
     */
    private BroadcastReceiver receiver = new ApplyStatusReceiver(this);

    /**
     * A null response returns early, so the pager gets no adapter and no list loads. Badges are
     * only ever turned on here, because createTabView starts each one INVISIBLE. For example,
     * pending=3 and rejected=0 make tab 0's badge visible and leave tab 3's hidden.
     */
    @Override
    public void onSuccess(TabStatusResponse response) {
        if (response == null) {
            return;
        }
        tabStatus = response;
        // The adapter is installed only now, because its setPrimaryItem triggers loadPage, and
        // loadPage needs tabStatus.
        viewPager.setAdapter(new ApplyUserPagerAdapter());
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            // Child i is the tab built for TAB_IDS[i], because initViews adds the tabs in index
            // order.
            ViewGroup tabView = (ViewGroup) tabGroup.getChildAt(i);
            switch (i) {
                case 0:
                    if (response.pending > 0) {
                        setBadgeVisibility(tabView, View.VISIBLE);
                    }
                    break;
                case 1:
                    if (response.processed > 0) {
                        setBadgeVisibility(tabView, View.VISIBLE);
                    }
                    break;
                case 2:
                    if (response.successed > 0) {
                        setBadgeVisibility(tabView, View.VISIBLE);
                    }
                    break;
                case 3:
                    if (response.rejected > 0) {
                        setBadgeVisibility(tabView, View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        ToastHelper.warning(this, R.string.sys_network_error);
    }

    /**
     * Shows the loading dialog and requests the counts for the job in the "jobId" extra (0 when
     * absent); the response comes back to onSuccess or onError on this activity.
     */
    private void loadTabStatus() {
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        params.put("job", String.valueOf(getIntent().getIntExtra("jobId", 0)));
        ApiClient.get("/user/recruit/tabStatus.html", params, TabStatusResponse.class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.midalia.action.recruit.change_status"));
        setContentView(R.layout.recruit_apply_user_manager);
        // The views must exist before loadTabStatus, because the response handler uses tabGroup
        // and viewPager.
        initViews();
        loadTabStatus();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Adds the four tabs in index order, then attaches the tab and page listeners, then selects
     * tab 0 once both listeners are in place.
     */
    private void initViews() {
        TextView backButton = (TextView) findViewById(R.id.back);
        TextView titleText = (TextView) findViewById(R.id.title);
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backButton.setOnClickListener(new ApplyUserBackListener(this));
        titleText.setText(getIntent().getCharSequenceExtra("jobName"));
        tabGroup = (TabGroup) findViewById(R.id.tab_group);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tabView = createTabView(i);
            tabGroup.addView(tabView);
        }
        tabGroup.setOnTabSelectionListener(new ApplyUserTabListener(this));
        viewPager.addOnPageChangeListener(new ApplyUserPageListener(this));
        tabGroup.setCurrentTab(0);
    }

    /**
     * Expects the inflated tab layout to hold the title TextView at child 0 and the badge at child
     * 1. The view is inflated without attaching, and the caller adds it to tabGroup.
     */
    private View createTabView(int index) {
        ViewGroup tabView = (ViewGroup) getLayoutInflater().inflate(R.layout.wrap_tab_view, tabGroup, false);
        tabView.setId(TAB_IDS[index]);
        TextView titleText = (TextView) tabView.getChildAt(0);
        titleText.setText(TAB_TITLES[index]);
        setBadgeVisibility(tabView, View.INVISIBLE);
        return tabView;
    }

    /**
     * Relies on the same layout, with the badge at child index 1 of the tab view.
     */
    private void setBadgeVisibility(View tabView, int visibility) {
        ((ViewGroup) tabView).getChildAt(1).setVisibility(visibility);
    }


    /**
     * Ignores the listView argument and loads the next page of the tab in currentTab.
     */
    @Override
    public void onLoadMore(PullableListView listView) {
        loadPage(currentTab, "up");
    }

    /**
     * getType "down" is the first load and shows a blocking dialog; "up" appends more rows without
     * one. The endpoint and the isTabNew count come from the tab index, so tab 2 uses
     * successedList with tabStatus.successed. Every request asks for 10 rows, and isNew defaults
     * to 2 when the intent lacks it.
     */
    private void loadPage(final int tabIndex, String getType) {
        if (getType.equals("down")) {
            CommonUtils.showLoadingDialog(this);
        }
        final PullableListView listView = (PullableListView) tabViews.get(tabIndex);
        final ApplyUserAdapter adapter = adapters.get(tabIndex);
        String apiPath = "";
        int isTabNew = 0;
        switch (tabIndex) {
            case 0:
                apiPath = "/user/recruit/pendingList.html";
                isTabNew = tabStatus.pending;
                break;
            case 1:
                apiPath = "/user/recruit/processedList.html";
                isTabNew = tabStatus.processed;
                break;
            case 2:
                apiPath = "/user/recruit/successedList.html";
                isTabNew = tabStatus.successed;
                break;
            case 3:
                apiPath = "/user/recruit/rejectedList.html";
                isTabNew = tabStatus.rejected;
                break;
        }
        RequestParams params = new RequestParams();
        params.put("getType", getType);
        params.put("extra", tabExtras.get(tabIndex));
        params.put("pageSize", "10");
        params.put("job", String.valueOf(getIntent().getIntExtra("jobId", 0)));
        params.put("isNew", String.valueOf(getIntent().getIntExtra("isNew", 2)));
        params.put("isTabNew", isTabNew + "");
        // The callback gets the list, adapter, tab index and getType, so it can update the right
        // tab once the response arrives.
        ApiClient.get(apiPath, params, ApplyUserListResponse.class, new ApplyUserListCallback(this, listView, adapter, tabIndex, getType));
    }

    /**
     * Starts with an empty list and passes resource id 0, because getView inflates its own row
     * layout.
     */
    class ApplyUserAdapter extends ArrayAdapter<ApplyUser> {

        public ApplyUserAdapter(Context context) {
            super(context, 0, new ArrayList<ApplyUser>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a fresh row inflates and looks up its child views; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_apply_user_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.newBadge = (ImageView) convertView.findViewById(R.id.is_new);
                holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.jobText = (TextView) convertView.findViewById(R.id.job);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ApplyUser applyUser = getItem(position);
            if (applyUser != null) {
                UserInfo userInfo = applyUser.user;
                // An empty header icon clears the image with a null URI, so a recycled row does
                // not keep the previous applicant's portrait.
                holder.portrait.setImageURI(TextUtils.isEmpty(userInfo.getHeaderIcon()) ? null : Uri.parse(ImageUrlHelper.getIconUri(userInfo.getHeaderIcon())));
                holder.nameText.setText(userInfo.getNickname());
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtils.getUserLabelDrawableId(userInfo.getLevel()), 0);
                // The text is reset first, then the non-empty parts are appended, for example
                // "CityA | 3 years | Cook".
                holder.jobText.setText(userInfo.getLiveCityName());
                if (!TextUtils.isEmpty(userInfo.getWorkYearName())) {
                    holder.jobText.append(" | ");
                    holder.jobText.append(userInfo.getWorkYearName());
                }
                if (!TextUtils.isEmpty(userInfo.getJobName())) {
                    holder.jobText.append(" | ");
                    holder.jobText.append(userInfo.getJobName());
                }
                // The label depends on which tab's list owns this adapter.
                if (adapters.get(3) == this) {
                    holder.timeText.setText("拒绝于" + applyUser.date);
                } else {
                    holder.timeText.setText("申请于" + applyUser.date);
                }
                // isNew 1 shows the badge and 2 hides it; any other value keeps whatever
                // visibility the recycled row already had.
                if (applyUser.isNew == 1) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else if (applyUser.isNew == 2) {
                    holder.newBadge.setVisibility(View.INVISIBLE);
                }
                // Status 2 and status 5 each get a bubble image; any other status clears the icon
                // with resource 0.
                switch (applyUser.status) {
                    case 2:
                        holder.statusIcon.setImageResource(R.drawable.bubble_yiyaoyue);
                        break;
                    case 5:
                        holder.statusIcon.setImageResource(R.drawable.bubble_buheshi);
                        break;
                    default:
                        holder.statusIcon.setImageResource(0);
                        break;
                }
            }
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView newBadge;
        SimpleDraweeView portrait;
        TextView nameText;
        TextView jobText;
        TextView timeText;
        ImageView statusIcon;
    }

    private class ApplyUserPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

        /**
         * Loads each page the first time it becomes primary. The flag is set before the request,
         * so repeated calls while the page stays primary do not send duplicate "down" loads.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (!tabLoaded.get(position)) {
                tabLoaded.put(position, true);
                loadPage(position, "down");
            }
        }

        @Override
        public int getCount() {
            return TAB_IDS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds each page once and caches it in tabViews. Later calls return the same FrameLayout
         * without adding it to the container again. The list id is position + 1 +
         * TAB_IDS[position], so page 0 gets TAB_IDS[0] + 1 and does not clash with its tab's id.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View listView = tabViews.get(position);
            if (listView == null) {
                FrameLayout layout = new FrameLayout(container.getContext());
                ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_pullable_list, layout, false);
                layout.addView(v);
                container.addView(layout);
                listView = v;
                listView.setId(position + 1 + TAB_IDS[position]);
                tabViews.put(position, listView);

                ApplyUserAdapter adapter = new ApplyUserAdapter(container.getContext());
                adapters.put(position, adapter);

                PullableListView pullableListView = (PullableListView) listView;
                pullableListView.setEmptyViewMessage("暂无该类求职者");
                pullableListView.setOnLoadMoreListener(ApplyUserManagerActivity.this);
                pullableListView.setOnItemClickListener(this);
                tabExtras.put(position, "");
            }
            // Returns the wrapping FrameLayout, which isViewFromObject then matches by identity.
            return (View) listView.getParent();
        }

        /**
         * Leaves the page attached and cached, which is why instantiateItem can return the
         * existing frame without re-adding it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * Looks up the row in the currentTab adapter, not the parent's. Tabs 0 and 1 open the
         * resume screen with resume_type 1. Tab 2 opens the feedback screen with status 3. Tab 3
         * opens it with status 4 plus the applicant's uid, nickname and rejectDesc. In every case
         * the applicant goes along as JSON.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ApplyUserAdapter adapter = adapters.get(currentTab);
            ApplyUser u = adapter.getItem(position);
            if (u != null) {
                Gson gson = new Gson();
                Intent intent = null;
                if (currentTab == 0 || currentTab == 1) {
                    // 待处理和已处理，进入履历页面
                    Intent i = getIntent();
                    intent = new Intent(getContext(), PersonResumeActivity.class);
                    intent.putExtra("resume_type", 1);
                    intent.putExtra("userJson", gson.toJson(u));
                    intent.putExtra("job", i.getIntExtra("jobId", 0));
                    intent.putExtra("jobName", i.getCharSequenceExtra("jobName"));
                } else if (currentTab == 2) {
                    intent = new Intent();
                    intent.setClass(ApplyUserManagerActivity.this, InterviewInviteFeedback.class);
                    Bundle b = new Bundle();
                    b.putInt("refId", u.refId);
                    b.putInt("job", getIntent().getIntExtra("jobId", 0));
                    b.putInt("isNew", u.isNew);
                    b.putInt("status", 3);
                    b.putString("userJson", gson.toJson(u));
                    intent.putExtras(b);
                } else if (currentTab == 3) {
                    intent = new Intent();
                    intent.setClass(ApplyUserManagerActivity.this, InterviewInviteFeedback.class);
                    Bundle b = new Bundle();
                    b.putInt("refId", u.refId);
                    b.putInt("job", getIntent().getIntExtra("jobId", 0));
                    b.putInt("isNew", u.isNew);
                    b.putInt("reqUid", u.user.getUid());
                    b.putString("nickname", u.user.getNickname());
                    b.putString("tip", rejectDesc);
                    b.putInt("status", 4);
                    b.putString("userJson", gson.toJson(u));
                    intent.putExtras(b);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                // Runs even when no screen was started. It marks the row as seen in the model and
                // hides the badge on the clicked row view, so the next getView also keeps it
                // hidden.
                u.isNew = 2;
                ImageView newBadge = (ImageView) view.findViewById(R.id.is_new);
                newBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sent as the "tip" extra when an applicant in the rejected tab is opened.
     */
    String rejectDesc;
}
