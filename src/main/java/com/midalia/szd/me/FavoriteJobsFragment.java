/*
 * Lists saved jobs fetched from /job/favoriteList.html each time the view is created, on a plain
 * ListView over the jobs list. The fragment is both the item click listener and the response
 * callback. onSuccess refills the list, notifies the adapter and passes the size to a
 * CollectedManager host.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

/**
 * The jobs the seeker saved; a tapped job opens its detail. CollectedManager's title shows the
 * count.
 */
public class FavoriteJobsFragment extends Fragment implements ResponseCallback<ChanceJobListResponse>,
        AdapterView.OnItemClickListener {

    private final ArrayList<JobInfo> jobs = new ArrayList<>();
    /**
     * Created in onCreateView before the request is sent, so it is set by the time onSuccess uses
     * it.
     */
    private JobListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new JobListAdapter(inflater.getContext(), jobs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ApiClient.get("/job/favoriteList.html", ChanceJobListResponse.class, this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes jobs directly, as the ListView has no header; the JobInfo reaches
        // JobDetail as a Parcelable under "jobInfo".
        bundle.putParcelable("jobInfo", jobs.get(position));
        Intent intent = new Intent(getActivity(), JobDetail.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        // The reply can come after the fragment has left its activity, when getActivity is null;
        // it is then dropped.
        if (getActivity() == null) {
            return;
        }
        // A non-null reply with a null list shows its message and keeps the rows as they were.
        if (response == null || response.getList() == null) {
            CommonUtils.showError(getActivity(), response == null
                    ? getString(R.string.sys_network_error) : response.getMsg());
            return;
        }
        jobs.clear();
        jobs.addAll(response.getList());
        adapter.notifyDataSetChanged();
        // The count goes to updateFocusedCount on CollectedManager, unlike the people list, which
        // uses setCount.
        if (getActivity() instanceof CollectedManager) {
            ((CollectedManager) getActivity()).updateFocusedCount(jobs.size());
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (getActivity() != null) {
            CommonUtils.showError(getActivity(), getString(R.string.sys_network_error));
        }
    }
}
