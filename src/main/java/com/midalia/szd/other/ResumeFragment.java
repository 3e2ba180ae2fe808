/*
 * Shows one user's resume, with work and education entries, in a scroll-tab pager tab. The
 * ListView carries all content as headers: a placeholder, a resume_info header holding the work
 * and education containers, and emptyTip, all backed by an adapter over an empty list. loadResume
 * requests the data once, and ResumeResponseCallback then removes headers and calls addWorkItem
 * and addEducationItem, so those two methods run only after initViews has set the containers.
 * Scroll events go to scrollTabHolder together with this tab's position.
 */
package com.midalia.szd.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.e.a.ScrollTabHolderFragment;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Education;
import com.midalia.szd.common.model.Work;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ResumeFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener{
    private final String tag = getClass().getSimpleName();

    private static final String POSITION_ARG = "position";
    private View rootView;
    private int position;
    private int uid;

    ListView listView;
    /**
     * Removed by ResumeResponseCallback when the resume is empty or absent.
     */
    View headerView;
    private LinearLayout workContainer;
    LinearLayout educationContainer;
    TextView emptyTip;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ScrollTabHolderFragment newInstance(int position, int uid) {
        ResumeFragment fragment = new ResumeFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_ARG, position);
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the resume loaded only once; later calls reuse rootView with its
        // filled headers.
        if(rootView == null){
            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(POSITION_ARG);
                uid = args.getInt("uid");
            }
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            initViews(inflater);
            loadResume();
        }

        // Detached from any earlier parent, because a view can belong to only one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // Row 1 is the first row below the placeholder. A zero height leaves a list that is
        // already scrolled in place.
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
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setHeaderDividersEnabled(true);
        View v = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        listView.addHeaderView(v);
        // Content header at index 1; it holds the work_list and education_list containers, which
        // are filled later.
        headerView = inflater.inflate(R.layout.resume_info, listView, false);
        listView.addHeaderView(headerView);
        workContainer = (LinearLayout) headerView.findViewById(R.id.work_list);
        educationContainer = (LinearLayout) headerView.findViewById(R.id.education_list);

        listView.setOnScrollListener(this);
        // Added last, at header index 2; the callback later removes either this header or
        // headerView.
        emptyTip = (TextView) inflater.inflate(R.layout.empty_tip_view, listView, false);
        listView.addHeaderView(emptyTip);
        // The adapter is set after all headers are added, and because its list is empty, every
        // visible row is a header.
        listView.setAdapter(new PlaceholderListAdapter(this, getActivity(), 0, new ArrayList<String>(0)));
    }

    private void loadResume(){
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        params.put("type", "1");

        ApiClient.get("/user/resumeInfo.html", tag, params, ResumeResponse.class, new ResumeResponseCallback(this));
    }

    /**
     * Reply type that ApiClient parses from /user/resumeInfo.html. A null resume is treated by the
     * callback as having no resume.
     */
    public static class ResumeResponse extends CommonResponse{

        public ResumeInfo resume;
    }

    public static class ResumeInfo{

        public String intent;
        public ArrayList<Work> workList;
        public ArrayList<Education> educationList;
    }

    void addWorkItem(Work work){
        // Inflated without attaching and then added explicitly, so a null work still adds an empty
        // row.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_resume_item, workContainer, false);
        workContainer.addView(v);
        if(work != null){
            TextView name = (TextView)v.findViewById(R.id.name);
            TextView time = (TextView)v.findViewById(R.id.time);
            TextView job = (TextView)v.findViewById(R.id.job_or_major);
            TextView desc = (TextView)v.findViewById(R.id.describe);

            name.setText(work.getCompanyName());
            time.setText(work.getStart() + " - " + work.getEnd());
            job.setText(work.getJobName());
            desc.setText(work.getExpDesc());
        }
    }

    void addEducationItem(Education education){
        // Layout params come from workContainer, while the row goes into educationContainer.
        // Education rows get no describe text, and a null entry leaves an empty row.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_resume_item, workContainer, false);
        educationContainer.addView(v);
        if(education != null){
            TextView name = (TextView)v.findViewById(R.id.name);
            TextView time = (TextView)v.findViewById(R.id.time);
            TextView major = (TextView)v.findViewById(R.id.job_or_major);

            name.setText(education.getSchoolName());
            time.setText(education.getStart() + " - " + education.getEnd());
            major.setText(education.getMajor());
        }
    }
}
