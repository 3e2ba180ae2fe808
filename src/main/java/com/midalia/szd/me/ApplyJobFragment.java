/*
 * Shows a pull-to-refresh list of job applications and lets the user open a job, the applicant's
 * profile or a chat. onCreateView inflates the layout once, wires refresh, load-more and
 * item-click listeners that call back into this fragment, and starts a "down" load. loadApplyJobs
 * sends a paged request, and its ApplyJobRequestCallback fills the adapter and stores the returned
 * extra, which the next request sends back. In each row, the portrait and the chat button share
 * one click listener that acts on that row's position.
 */
package com.midalia.szd.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.ApplyJob;
import com.midalia.szd.common.model.ApplyJobResponse;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.message.Chat;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.OtherPersonActivity;

import java.util.ArrayList;

public class ApplyJobFragment extends BaseFragment {
    /**
     * Passed to ApiClient.get as the request tag.
     */
    private final String logTag = getClass().getSimpleName();
    private View rootView;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    ApplyJobAdapter adapter;
    /**
     * Paging value that ApplyJobRequestCallback copies from the latest response and that is sent
     * back as the "extra" parameter; it is null until the first reply, and an empty string is sent
     * in its place.
     */
    String extra;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across calls, so only the first call inflates, wires the listeners
        // and starts the first load; later calls reuse the same list and rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apply_job, container, false);
            initViews();
            loadApplyJobs("down");
        }
        // A reused root may still be attached to the container from an earlier call, and a view
        // that has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new ApplyJobRefreshListener(ApplyJobFragment.this));
        listView = (PullableListView) rootView.findViewById(R.id.list_view);
        listView.setOnLoadMoreListener(new ApplyJobLoadMoreListener(ApplyJobFragment.this));
        listView.setOnItemClickListener(new ApplyJobItemClickListener(ApplyJobFragment.this));
        // The adapter starts empty; rows appear only when the request callback adds them.
        adapter = new ApplyJobAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * requestType is "down" for the first load and for pull-to-refresh, and "up" for load-more;
     * the callback uses it to decide whether to clear the list first.
     */
    void loadApplyJobs(String requestType) {
        RequestParams params = new RequestParams();
        params.put("getType", requestType);
        params.put("extra", extra == null ? "" : extra);
        params.put("pageSize", "10");
        ApiClient.get("/job/apply/jobList.html", logTag, params, ApplyJobResponse.class,
                new ApplyJobRequestCallback(ApplyJobFragment.this, requestType));
    }

    /**
     * position is an adapter index, set by getView on the row's click listener.
     */
    private void openChat(int position) {
        ApplyJob applyJob = adapter.getItem(position);
        Intent friendChatIntent = new Intent(getActivity(), Chat.class);
        friendChatIntent.putExtra("friendUid", applyJob.user.uid);
        friendChatIntent.putExtra("nickname", applyJob.user.nickname);
        startActivity(friendChatIntent);
    }

    private void openPersonPage(int position) {
        ApplyJob applyJob = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), OtherPersonActivity.class);
        intent.putExtra("uid", applyJob.user.uid);
        startActivity(intent);
    }

    /**
     * One instance exists per row view and is shared by that row's portrait and chat button;
     * getView rewrites position on every call because rows are recycled for other items.
     */
    private class ApplyJobClickListener implements View.OnClickListener {
        int position;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.portrait:
                    openPersonPage(position);
                    break;
                case R.id.chat:
                    openChat(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps a row's child views and click listener in the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class ApplyJobViewHolder {
        ImageView portraitView;
        TextView companyNameView;
        TextView jobNameView;
        TextView chatButton;
        ApplyJobClickListener clickListener;
    }

    class ApplyJobAdapter extends ArrayAdapter<ApplyJob> {
        public ApplyJobAdapter(Context context) {
            // Resource id 0 is never used for inflation, because getView inflates its own row
            // layout.
            super(context, 0, new ArrayList<ApplyJob>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ApplyJob applyJob = getItem(position);
            ApplyJobViewHolder holder;
            // convertView is null only when the list has no row to recycle; only then are the row
            // inflated and its holder and listener created.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_apply_job_new,
                        parent, false);
                holder = new ApplyJobViewHolder();
                convertView.setTag(holder);
                holder.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
                holder.jobNameView = (TextView) convertView.findViewById(R.id.job);
                holder.companyNameView = (TextView) convertView.findViewById(R.id.company);
                holder.chatButton = (TextView) convertView.findViewById(R.id.chat);
                holder.clickListener = new ApplyJobClickListener();
                holder.chatButton.setOnClickListener(holder.clickListener);
                holder.portraitView.setOnClickListener(holder.clickListener);
            } else {
                holder = (ApplyJobViewHolder) convertView.getTag();
            }

            ImageLoaderHelper.setImage(holder.portraitView, ImageUrlHelper.getIconUri(applyJob.user.headerIcon),
                    R.drawable.default_portrait);
            holder.jobNameView.setText(applyJob.jobName);
            // Personal postings get a person icon after the job name and a fixed label in place of
            // the company name; the else branch clears the icon because a recycled row may still
            // show it.
            if (applyJob.publishType == ModifyJobActivity.PERSONAL) {
                holder.jobNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_person, 0);
                holder.companyNameView.setText("个人发布的职位");
            } else {
                holder.jobNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.companyNameView.setText(applyJob.companyName);
            }
            holder.clickListener.position = position;
            return convertView;
        }
    }
}
