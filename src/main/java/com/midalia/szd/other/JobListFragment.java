/*
 * Shows one user's job postings as a pageable list inside a scroll-tab pager, and builds its view
 * only once per fragment instance. onCreateView reads position and uid, builds the list with a
 * placeholder header, an emptyTip header and an adapter over jobs, and then requests the first
 * page. FirstPageJobCallback and NextPageJobCallback write directly into jobs, extra, emptyTip and
 * listView, and JobListLoadMoreListener calls loadNextPage when the list is pulled up. Scroll
 * events are forwarded to scrollTabHolder together with this tab's position.
 */
package com.midalia.szd.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.e.a.ScrollTabHolderFragment;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class JobListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener{
    /**
     * Passed to ApiClient.get as the request tag.
     */
    private final String tag = getClass().getSimpleName();

    private static final String POSITION_ARG = "position";
    private View rootView;
    private int position;
    private int uid;

    PullableListView listView;
    JobListAdapter adapter;
    /**
     * The adapter holds this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    List<JobInfo> jobs = new ArrayList<>();
    /**
     * Paging cursor from the latest response; it stays null until the first page returns.
     */
    String extra;
    TextView emptyTip;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ScrollTabHolderFragment newInstance(int position, int uid) {
        JobListFragment fragment = new JobListFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_ARG, position);
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    private String jobInfoUrl = "/job/jobInfo.html";

    public JobListFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the first page is requested only once; later calls reuse rootView
        // with the rows it has already loaded.
        if(rootView == null){
            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(POSITION_ARG);
                uid = args.getInt("uid");
            }
            rootView = inflater.inflate(R.layout.fragment_pullable_list, container, false);
            initViews(inflater);
            loadFirstPage();
        }

        // A view can have only one parent, so rootView is detached from any earlier container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Row 1 is the first row below the placeholder header. A zero height leaves a list that is
        // already scrolled where it is, instead of snapping it back.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollTabHolder != null) {
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    private void initViews(LayoutInflater inflater){
        listView = (PullableListView) rootView.findViewById(R.id.list_view);

        View v = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(v);

        listView.setOnLoadMoreListener(new JobListLoadMoreListener(this));
        listView.setOnItemClickListener(new JobItemClickListener(this));

        listView.setOnScrollListener(this);
        // Added after the placeholder, so it sits at header index 1 until FirstPageJobCallback
        // removes it.
        emptyTip = (TextView) inflater.inflate(R.layout.empty_tip_view, listView, false);
        listView.addHeaderView(emptyTip);

        adapter = new JobListAdapter(getActivity(), jobs);
        listView.setAdapter(adapter);
    }

    private void loadFirstPage(){
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        // The first page uses direction "down" with an empty cursor; loadNextPage switches to "up"
        // and sends the stored extra.
        params.put("getType", "down");
        params.put("extra", "");
        params.put("pageSize", "10");

        ApiClient.get(jobInfoUrl, tag, params, ChanceJobListResponse.class, new FirstPageJobCallback(this));
    }

    final void loadNextPage(){
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        params.put("getType", "up");
        params.put("extra", extra);
        params.put("pageSize", "10");

        ApiClient.get(jobInfoUrl, tag, params, ChanceJobListResponse.class, new NextPageJobCallback(this));
    }

}
