/*
 * Shows a user's basic profile fields as list headers inside one page of the profile pager. The
 * list holds a blank spacer header, then the inflated info block, and an adapter with no rows, so
 * all visible content comes from the headers. Scroll events go to the holder set by the base
 * class, tagged with this page's position, and adjustScroll lets that holder realign the list when
 * the page becomes current. fillBaseInfo writes a UserInfo into the info block and needs
 * onCreateView to have run first.
 */
package com.midalia.szd.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.e.a.ScrollTabHolderFragment;
import com.midalia.szd.R;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.SexUtils;

import java.util.ArrayList;

public class BaseInfoFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {
    private static final String ARG_POSITION = "position";

    /**
     * Page index in the pager, read from the arguments and sent with every scroll event so the
     * holder can tell pages apart.
     */
    private int position;

    private View rootView;

    private ListView listView;
    private View baseInfoView;

    public static ScrollTabHolderFragment newInstance(int position, int uid) {
        BaseInfoFragment fragment = new BaseInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept, so the filled-in profile text survives when the pager
        // destroys and recreates this page's view.
        if (rootView == null) {
            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(ARG_POSITION);
            }

            rootView = inflater.inflate(R.layout.fragment_list, container, false);

            initListView(inflater);
        }

        // A kept view may still be attached to the previous container, and a View can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Places header index 1, the info block, scrollHeight pixels from the list top so it sits
     * under the visible part of the shared header. When scrollHeight is 0 and the spacer has
     * already scrolled away, the current position is kept.
     */
    @SuppressLint("NewApi")
    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollTabHolder != null)
            scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void initListView(LayoutInflater inflater) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // The spacer header at index 0 reserves room under the shared header drawn by the
        // activity.
        View headerPlaceholder = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(headerPlaceholder);
        baseInfoView = inflater.inflate(R.layout.base_info, listView, false);
        listView.addHeaderView(baseInfoView);
        listView.setOnScrollListener(this);
        // The ListView still needs an adapter to show its headers, even an empty one.
        listView.setAdapter(new PlaceholderAdapter(this, getActivity(), 0, new ArrayList<String>(0)));
    }

    public void fillBaseInfo(UserInfo info) {
        TextView companyView = (TextView) baseInfoView.findViewById(R.id.company);
        TextView nicknameView = (TextView) baseInfoView.findViewById(R.id.nickname);
        TextView ageView = (TextView) baseInfoView.findViewById(R.id.age);
        TextView sexView = (TextView) baseInfoView.findViewById(R.id.sex);
        TextView cityView = (TextView) baseInfoView.findViewById(R.id.city);
        TextView addressView = (TextView) baseInfoView.findViewById(R.id.address);
        TextView homeView = (TextView) baseInfoView.findViewById(R.id.home);
        TextView schoolView = (TextView) baseInfoView.findViewById(R.id.school);
        TextView educationView = (TextView) baseInfoView.findViewById(R.id.education);
        TextView industryView = (TextView) baseInfoView.findViewById(R.id.industry);
        TextView jobView = (TextView) baseInfoView.findViewById(R.id.job);
        companyView.setText(info.getCompanyName());
        nicknameView.setText(info.getNickname());
        // Age is turned into a String because setText(int) would treat the number as a resource
        // id.
        ageView.setText(String.valueOf(info.getAge()));
        sexView.setText(SexUtils.getSexString(info.getSex()));
        cityView.setText(info.getLiveCityName());
        addressView.setText(info.getAddress());
        homeView.setText(info.getHomeCityName());
        schoolView.setText(info.getSchoolName());
        educationView.setText(info.getEducationName());
        industryView.setText(info.getIndustryName());
        jobView.setText(info.getJobName());
    }
}
