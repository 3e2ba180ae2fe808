/*
 * Shows a paged list of jobs with pull-to-refresh at the top and load-more at the bottom, above an
 * invitation count and scrolling invitation text read from NoticeHelper. Every request reuses one
 * RequestParams: requestJobs sets getType "down" and an empty extra, and JobRefreshCallback
 * replaces jobList, while JobLoadMoreListener sets getType "up" plus the extra from the last
 * response, and JobLoadMoreCallback appends. Filter choices come back through onActivityResult,
 * are written into the same params, and start a new first-page request. The parent ChanceFragment
 * is then told whether any filter is active. A listener on the "szd_notice" preferences redraws
 * the invitation area when its keys change, and onDestroy removes it.
 */
package com.midalia.szd.chance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.widget.MarqueeTextView;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class ChanceListFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener,TabGroup.OnTabClickListener{
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * The adapter is built over this list; the callbacks change it in place and then call
     * notifyDataSetChanged on that adapter.
     */
    List<JobInfo> jobList = new ArrayList();
    JobListAdapter adapter;
    /**
     * Filter values stay here across refreshes and load-mores; only getType and extra differ
     * between the two kinds of request.
     */
    RequestParams params = new RequestParams();
    private TextView countView;
    private MarqueeTextView infoView;
    /**
     * The extra value from the last response that carried a non-empty list. JobLoadMoreListener
     * sends it back with getType "up" to ask for the following page.
     */
    String extra;
    /**
     * Set by onActivityResult when city, salary or publishType is other than "0", or when
     * industrys or jobs is non-empty.
     */
    private boolean filtered = false;
    private ArrayList<String> invitations;
    private View rootView;
    View emptyView;
    private TextView reFilterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up on the first call only and then kept. Params, listeners
        // and the first request are therefore set once, not on every onCreateView.
        if (rootView == null) {
            // Registering under tab_2 routes re-taps of that tab to onTabClick.
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).getListeners().put(R.id.tab_2, this);
            rootView = inflater.inflate(R.layout.fragment_chance_list, container, false);
            initViews();
            // "0" and the empty string are the no-filter values, the same ones onActivityResult
            // tests when it decides whether a filter is active.
            params.put("city", "0");
            params.put("industrys", "");
            params.put("jobs", "");
            params.put("getType", "down");
            params.put("extra", "");
            params.put("pageSize", "10");
            params.put("publishType","0");
            bindListeners();
            requestJobs();
        }
        // A kept view can still be attached to the container from an earlier call. Android refuses
        // to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // This runs on every onCreateView, so changes made while the view was off screen are shown
        // when it returns.
        showInvitation();
        return rootView;
    }

    /**
     * The count is written as text. The list entries are joined with seven spaces after each one,
     * so ["a", "b"] becomes "a       b       " for the marquee.
     */
    private void showInvitation() {
        countView.setText(NoticeHelper.getInvitation() + "");
        invitations = NoticeHelper.getInvitationList();
        StringBuilder builder = new StringBuilder();
        for (String info : invitations) {
            builder.append(info);
            builder.append("       ");
        }
        infoView.setText(builder.toString());
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        rootView.findViewById(R.id.ll_invite).setOnClickListener(new InviteClickListener(this));
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        infoView = (MarqueeTextView) rootView.findViewById(R.id.tv_info);
        listView = (PullableListView) rootView.findViewById(R.id.lv_job);
        adapter = new JobListAdapter(getActivity(), jobList);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.ll_empty);
        reFilterView = (TextView) emptyView.findViewById(R.id.tv_re_filter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new JobRefreshListener(this));
        listView.setOnLoadMoreListener(new JobLoadMoreListener(this));
        listView.setOnItemClickListener(new JobItemClickListener(this));
        // The listener is registered on the "szd_notice" file, the same file onDestroy unregisters
        // from.
        getActivity().getSharedPreferences("szd_notice", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
        reFilterView.setOnClickListener(new ReFilterClickListener(this));
    }

    /**
     * The params are sent exactly as they are, so JobLoadMoreListener must set getType and extra
     * before it calls this.
     */
    final void loadMoreJobs() {
        ApiClient.get("/job/list.html", params, ChanceJobListResponse.class, new JobLoadMoreCallback(this));
    }

    /**
     * Asks for the first page (also after a load more, as on a re-tap of the tab); on success,
     * JobRefreshCallback replaces the whole list. The return value is jobList itself.
     */
    final Object requestJobs() {
        params.put("getType", "down");
        params.put("extra", "");
        ApiClient.get("/job/list.html", params, ChanceJobListResponse.class, new JobRefreshCallback(this));
        return jobList;
    }

    /**
     * A result with data rewrites every filter param, whatever the request code. Empty extras fall
     * back to "0" for province, city, salary and publishType and to "" for the others. The *Text
     * values are stored next to them. Without data, the params are left as they were, but the
     * first page is still requested.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String industrys = data.getStringExtra("industrys");
            String jobPids = data.getStringExtra("jobPids");
            String jobs = data.getStringExtra("jobs");
            String salary = data.getStringExtra("salary");
            String jobType=data.getStringExtra("jobType");
            params.put("province", TextUtils.isEmpty(province) ? "0" : province);
            params.put("city", TextUtils.isEmpty(city) ? "0" : city);
            params.put("industrys", TextUtils.isEmpty(industrys) ? "" : industrys);
            params.put("jobPids", TextUtils.isEmpty(jobPids) ? "" : jobPids);
            params.put("jobs", TextUtils.isEmpty(jobs) ? "" : jobs);
            params.put("salary", TextUtils.isEmpty(salary) ? "0" : salary);
            params.put("publishType",TextUtils.isEmpty(jobType) ? "0" : jobType);

            String provinceText = data.getStringExtra("provinceText");
            String cityText = data.getStringExtra("cityText");
            String industrysText = data.getStringExtra("industrysText");
            String jobsText = data.getStringExtra("jobsText");
            String salaryText = data.getStringExtra("salaryText");
            String jobTypeText=data.getStringExtra("jobTypeText");
            params.put("provinceText", TextUtils.isEmpty(provinceText) ? "" : provinceText);
            params.put("cityText", TextUtils.isEmpty(cityText) ? "" : cityText);
            params.put("industrysText", TextUtils.isEmpty(industrysText) ? "" : industrysText);
            params.put("jobsText", TextUtils.isEmpty(jobsText) ? "" : jobsText);
            params.put("salaryText",TextUtils.isEmpty(salaryText) ? "" : salaryText);
            params.put("jobTypeText",TextUtils.isEmpty(jobTypeText) ? "" : jobTypeText);
            params.put("getType", "down");
            params.put("extra", "");
            // This dialog is dismissed by JobRefreshCallback, in both onSuccess and onError.
            CommonUtils.showLoadingDialog(getActivity());
            listView.setSelection(0);
        }
        requestJobs();
        // Example: city "0", industrys "", jobs "5", salary "0" and publishType "0" give filtered
        // = true, because jobs is non-empty. Province and jobPids are not checked, so a province
        // alone leaves filtered false.
        if ((!TextUtils.isEmpty(params.get("city")) && !params.get("city").equals("0"))||
                !TextUtils.isEmpty(params.get("industrys")) ||
                !TextUtils.isEmpty(params.get("jobs")) ||
                (!TextUtils.isEmpty(params.get("salary")) && !params.get("salary").equals("0"))||
                (!TextUtils.isEmpty(params.get("publishType")) && !params.get("publishType").equals("0")))
            filtered = true;
        else
            filtered = false;
        ((ChanceFragment) getParentFragment()).setFilter(filtered);
    }

    /**
     * Returns the live instance, so changes made by a caller go out with the next request.
     */
    public RequestParams getParams() {
        return params;
    }

    public boolean isFilter() {
        return filtered;
    }

    @Override
    public void onDestroy() {
        getActivity().getSharedPreferences("szd_notice", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the invitation count key and the invitation list key cause a redraw; any other key
        // in the file is ignored.
        if (key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_INVITATION)) || key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_INVITATION_LIST))) {
            if(countView != null) {
                showInvitation();
            }
        }
    }

    /**
     * On a re-tap of the tab, the list scrolls to the top, shows the refreshing header and asks
     * for the first page. Taps that arrive while a refresh is running are ignored, so requests do
     * not stack.
     */
    @Override
    public void onTabClick(int tabIndex, int id) {
        // state 2: a refresh is already running
        if (refreshLayout != null && refreshLayout.getState() != PullToRefreshLayout.REFRESHING) {
            listView.setSelection(0);
            refreshLayout.refreshing();
            requestJobs();
        }
    }
}
