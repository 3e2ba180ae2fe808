/*
 * Shows a list of Talent entries loaded from /user/favoriteUserList.html each time the view is
 * created. newInstance stores type and isNew in the arguments; onCreateView reads them, builds a
 * RecyclerView over the talents list and sends the request with this fragment as the callback.
 * onSuccess refills the list and reports its size to the host activity.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TalentListAdapter;
import com.midalia.szd.common.model.Talent;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

/**
 * People list of type 1 (who saved my jobs, in CollectedManager), 2 (whom I follow) or 3 (who
 * follow me), both in FocusedManager. isNew is sent as given; the host's title counts are updated
 * from the loaded list.
 */
public class FavoriteCandidatesFragment extends Fragment implements ResponseCallback<TalentListResponse> {

    /**
     * Read from the arguments in onCreateView; onSuccess uses it to decide whether a
     * FocusedManager host gets the count.
     */
    private int type;
    private RecyclerView listView;
    /**
     * Passed to the adapter when the view is built; onSuccess clears and refills it, then notifies
     * the adapter.
     */
    private final ArrayList<Talent> talents = new ArrayList<>();

    public static FavoriteCandidatesFragment newInstance(int type, int isNew) {
        FavoriteCandidatesFragment fragment = new FavoriteCandidatesFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("isNew", isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(new TalentListAdapter(inflater.getContext(), talents));
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("isNew", String.valueOf(getArguments().getInt("isNew")));
        // A new view sends a fresh request, so returning to the fragment reloads the list.
        ApiClient.get("/user/favoriteUserList.html", params, TalentListResponse.class, this);
        return listView;
    }

    @Override
    public void onSuccess(TalentListResponse response) {
        // The reply can come after the fragment has left its activity, when getActivity is null;
        // it is then dropped.
        if (getActivity() == null) {
            return;
        }
        // A non-null reply with a null list shows its msg and keeps the rows as they were.
        if (response == null || response.list == null) {
            CommonUtils.showError(getActivity(), response == null
                    ? getString(R.string.sys_network_error) : response.msg);
            return;
        }
        talents.clear();
        talents.addAll(response.list);
        listView.getAdapter().notifyDataSetChanged();
        // A CollectedManager host gets the count at index 0 for any type; a FocusedManager host
        // gets it only for type 2, so types 1 and 3 there update no count.
        if (getActivity() instanceof CollectedManager) {
            ((CollectedManager) getActivity()).setCount(0, talents.size());
        } else if (getActivity() instanceof FocusedManager && type == 2) {
            ((FocusedManager) getActivity()).updateFocusedCount(talents.size());
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (getActivity() != null) {
            CommonUtils.showError(getActivity(), getString(R.string.sys_network_error));
        }
    }
}
