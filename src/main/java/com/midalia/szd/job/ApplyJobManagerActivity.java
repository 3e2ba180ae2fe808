/*
 * Shows the user's job applications in four tabs (all, viewed, interview, not suitable), each a
 * pull-to-load list page in a ViewPager. onCreate registers a local broadcast receiver, builds the
 * tab strip and requests per-tab counts; onSuccess stores the counts, shows badges and installs
 * the pager adapter, whose setPrimaryItem starts the first list load for each page. Pages, list
 * adapters, "extra" values and loaded flags are kept in sparse arrays keyed by tab index 0..3. Row
 * clicks open a detail or interview screen and clear the "new" marker on the same job across the
 * relevant adapters.
 */
package com.midalia.szd.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ApplyJob;
import com.midalia.szd.common.model.ApplyJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.TabStatusResponse;
import com.midalia.szd.common.widget.TabGroup;

import java.util.ArrayList;

/**
 * 我的职位
 */
public class ApplyJobManagerActivity extends BaseActivity implements PullableListView.OnLoadMoreListener,ResponseCallback<TabStatusResponse> {

    /**
     * Index i of tabIds and tabTitles describes tab i; the pager's page count is tabIds.length,
     * and tabIds also feed each page's view id.
     */
    private static final int[] tabIds=new int[]{R.id.one,R.id.two,R.id.three,R.id.four};
    private static final String[] tabTitles=new String[]{"全部","被查看","面试","暂不合适"};

    TabGroup tabGroup;
    ViewPager viewPager;

    /**
     * Stays null until onSuccess; setPrimaryItem returns early while it is null because
     * loadTabList and onItemClick read its counts.
     */
    private TabStatusResponse tabStatus;

    /**
     * A tab is set to true when its first "down" load is requested; onItemClick also reads it to
     * decide whether that tab's badge count still needs adjusting by hand.
     */
    private SparseBooleanArray loadedTabs=new SparseBooleanArray();

    /**
     * Keyed by tab index and filled lazily by instantiateItem; destroyItem removes nothing, so
     * each page is built at most once.
     */
    private SparseArray<View> pageViews=new SparseArray<>();
    /**
     * Same keys as pageViews; an entry is null until its page has been instantiated, which
     * applyStatusChange and markJobRead check for.
     */
    private SparseArray<ApplyJobAdapter> adapters=new SparseArray<>();
    /**
     * Tab index used by onLoadMore and onItemClick to pick the adapter and the request URL.
     */
    int currentTab;
    /**
     * Per-tab value sent as the "extra" request parameter; each tab starts as an empty string when
     * its page is created.
     */
    SparseArray<String> tabExtras=new SparseArray<>();
    /**
     * Forwarded unchanged as the "rejectDesc" extra to the interview screen.
     */
    String rejectDesc;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private BroadcastReceiver statusReceiver=new StatusReceiver(this);

    /**
     * A null response is ignored and the pager keeps no adapter, so no list is ever loaded in that
     * case. Badges are only made visible here; they start hidden in createTabView and the all
     * tab's badge is forced hidden.
     */
    @Override
    public void onSuccess(final TabStatusResponse status) {
        if(status!=null){
            this.tabStatus=status;
            // Child i of tabGroup is tab i because initViews adds the tabs in index order.
            for(int i=0;i<tabGroup.getChildCount();i++){
                ViewGroup viewGroup=(ViewGroup)tabGroup.getChildAt(i);
                switch (i){
                    case 0:
                        setTabBadgeVisible(viewGroup, View.INVISIBLE);
                        break;
                    case 1:
                        if(status.viewed>0)setTabBadgeVisible(viewGroup, View.VISIBLE);
                        break;
                    case 2:
                        if(status.interview>0)setTabBadgeVisible(viewGroup, View.VISIBLE);
                        break;
                    case 3:
                        if(status.improper>0)setTabBadgeVisible(viewGroup, View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            // Set only after tabStatus is stored, so the setPrimaryItem call that follows sees the
            // counts and can start the first list load.
            viewPager.setAdapter(new ApplyJobPagerAdapter());
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // Only a toast is shown; tabStatus stays null and the pager gets no adapter.
        ToastHelper.warning(this, R.string.sys_network_error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any page exists; applyStatusChange skips tabs whose adapter is still
        // null.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,new IntentFilter("com.midalia.action.job.change_status"));
        setContentView(R.layout.recruit_apply_user_manager);
        initViews();
        // Runs after initViews because onSuccess reads tabGroup and viewPager.
        loadTabStatus();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    /**
     * The result goes to this activity's onSuccess or onError through the ResponseCallback it
     * implements.
     */
    private void loadTabStatus(){
        CommonUtils.showLoadingDialog(this);
        ApiClient.get("/user/job/tabStatus.html", TabStatusResponse.class, this);
    }
    private void initViews(){
        final TextView tvBack = (TextView) findViewById(R.id.back);
        final TextView tvTitle = (TextView) findViewById(R.id.title);
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvBack.setOnClickListener(new BackClickListener(this));
        tvTitle.setText("求职管理");
        tabGroup=(TabGroup)findViewById(R.id.tab_group);
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        // Tabs are added in index order, which lets onSuccess and onItemClick reach tab i with
        // getChildAt(i).
        for(int i=0;i<tabIds.length;i++)tabGroup.addView(createTabView(i));
        tabGroup.setOnTabSelectionListener(new TabSelectListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabGroup.setCurrentTab(0);
    }

    /**
     * The inflated tab layout is expected to hold the title at child 0 and the badge at child 1;
     * the badge starts hidden.
     */
    private View createTabView(final int index){
        ViewGroup tabView= (ViewGroup)getLayoutInflater().inflate(R.layout.wrap_tab_view, tabGroup, false);
        tabView.setId(tabIds[index]);
        ((TextView)tabView.getChildAt(0)).setText(tabTitles[index]);
        setTabBadgeVisible(tabView,View.INVISIBLE);
        return tabView;
    }

    /**
     * Assumes the tab view is a ViewGroup whose child 1 is the badge, as built by createTabView.
     */
    private void setTabBadgeVisible(View tabView,int visibility){
        ((ViewGroup)tabView).getChildAt(1).setVisibility(visibility);
    }

    /**
     * Requires tabStatus to be set and the page for which to be instantiated. "down" is the first
     * load and shows a loading dialog; "up" is a load-more request. For example, which 2 with
     * tabStatus.interview 3 sends isTabNew "3" to the interview list URL.
     */
    private void loadTabList(int which,final String getType){
        if(getType.equals("down"))CommonUtils.showLoadingDialog(this);
        PullableListView listView= (PullableListView)pageViews.get(which);
        ApplyJobAdapter adapter=adapters.get(which);
        String url;
        int nums=0;
        switch (which){
            case 0:
                nums=tabStatus.all;
                url="/user/job/allList.html";
                break;
            case 1:
                nums=tabStatus.viewed;
                url="/user/job/viewedList.html";
                break;
            case 2:
                nums=tabStatus.interview;
                url="/user/job/interviewList.html";
                break;
            case 3:
                nums=tabStatus.improper;
                url="/user/job/rejectedList.html";
                break;
            default:
                url="";
                break;
        }
        RequestParams params=new RequestParams();
        params.put("getType",getType);
        params.put("extra",tabExtras.get(which));
        params.put("pageSize","10");
        // Sends "1" while the stored job notice count is above zero, otherwise "2"; the count is
        // reset to 0 right after the request, so later requests send "2".
        params.put("isNew",AppSettings.getJobNotice()>0?1+"":2+"");
        params.put("isTabNew",""+nums);
        // The callback receives the page's list view, adapter, load type and tab index so it can
        // fill the right list.
        ApiClient.get(url, params, ApplyJobListResponse.class, new ListLoadCallback(this,listView,adapter,getType,which));
        AppSettings.setJobNotice(0);
    }

    @Override
    public void onLoadMore(PullableListView listView) {
        loadTabList(currentTab,"up");
    }

    /**
     * Builds the four list pages and handles row clicks on all of them.
     */
    private class ApplyJobPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

        /**
         * Runs when a page becomes the primary one. Each tab is loaded once; before tabStatus
         * arrives it returns without marking the tab, so the load happens on a later call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if(tabStatus==null)return;
            if(!loadedTabs.get(position,false)){
                loadedTabs.put(position,true);
                loadTabList(position,"down");
            }
        }

        @Override
        public int getCount() {
            return tabIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        /**
         * Inflates the list once per position, wraps it in a FrameLayout added straight to the
         * pager and returns that frame, which isViewFromObject compares against. Later calls
         * return the cached frame, which is still attached because destroyItem removes nothing.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view=pageViews.get(position);
            if(view==null){
                FrameLayout frame=new FrameLayout(container.getContext());
                view=getLayoutInflater().inflate(R.layout.fragment_pullable_list,frame,false);
                viewPager.addView(frame);
                frame.addView(view);
                // For example position 2 gets the id tabIds[2] + 3.
                view.setId(position + 1 + tabIds[position]);
                pageViews.put(position,view);
                ApplyJobAdapter applyJobAdapter=new ApplyJobAdapter(container.getContext());
                adapters.put(position,applyJobAdapter);
                PullableListView listView= (PullableListView)view;
                if(position==0){
                    listView.setEmptyViewMessage("申请过的职位会在这里出现哟");
                }else {
                    listView.setEmptyViewMessage("暂无该分类的职位");
                }
                listView.setOnLoadMoreListener(ApplyJobManagerActivity.this);
                listView.setOnItemClickListener(this);
                tabExtras.put(position,"");
            }
            return (View)view.getParent();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * In the all tab, a new row's status picks the tab it belongs to: 2 is viewed (tab 1), 3,
         * 4 and 6 are interview (tab 2), 5 is not suitable (tab 3). That tab's count drops only
         * while its list is unloaded, e.g. interview 1 becomes 0 and its badge is hidden. The
         * matching row in that tab is also marked read.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ApplyJob applyJob= adapters.get(currentTab).getItem(position);
            if(applyJob==null)return;
            if(currentTab==0){
                if(applyJob.isNew==1){
                    switch (applyJob.status){
                        case 2:
                            if(!loadedTabs.get(1)){
                                tabStatus.viewed--;
                                if(tabStatus.viewed==0)setTabBadgeVisible(tabGroup.getChildAt(1),View.INVISIBLE);
                            }
                            markJobRead(applyJob.job,1);
                            break;
                        case 6:
                        case 4:
                        case 3:
                            if(!loadedTabs.get(2)){
                                tabStatus.interview--;
                                if(tabStatus.interview==0)setTabBadgeVisible(tabGroup.getChildAt(2),View.INVISIBLE);
                            }
                            markJobRead(applyJob.job,2);
                            break;
                        case 5:
                            if(!loadedTabs.get(3)){
                                tabStatus.improper--;
                                if(tabStatus.improper==0)setTabBadgeVisible(tabGroup.getChildAt(3),View.INVISIBLE);
                            }
                            markJobRead(applyJob.job,3);
                            break;
                    }
                }

               // Statuses 1 and 2 open the job detail; 3 to 6 open the interview screen. Any other
               // status opens nothing but is still marked read below.
               switch (applyJob.status){
                   case 1:
                   case 2:
                       openJobDetail(applyJob,true);
                       break;
                   case 6:
                   case 3:
                   case 4:
                       openInterviewHandler(applyJob,true);
                       break;
                   case 5:
                       openInterviewHandler(applyJob,true);
                       break;
               }
            }else if(currentTab==1){
                openJobDetail(applyJob,false);
            }else if(currentTab==2){
                openInterviewHandler(applyJob,false);
            }else if(currentTab==3){
                openInterviewHandler(applyJob,false);
            }

            // A click in a specific tab clears the same job's marker in the all tab.
            if(currentTab!=0)markJobRead(applyJob.job,0);

            // Set after the screen is started, so the extras carry the value from before the
            // click, e.g. isNew 1.
            applyJob.isNew =2;
            view.findViewById(R.id.is_new).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the first row in the given tab whose job matches the "job" extra. A missing or zero
     * "status" extra changes nothing, and a missing adapter makes this a no-op.
     */
    void applyStatusChange(Intent intent,int which){
        ApplyJobAdapter adapter=adapters.get(which);
        if(adapter!=null){
            for(int i=0;i<adapter.getCount();i++){
                ApplyJob applyJob=adapter.getItem(i);
                if(applyJob.job==intent.getIntExtra("job",0)&&intent.getIntExtra("status",0)!=0){
                    applyJob.status=intent.getIntExtra("status",0);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Marks only the first row with a matching job id as read; does nothing if that tab's page has
     * not been created.
     */
    private void markJobRead(int job,int which){
        ApplyJobAdapter adapter=adapters.get(which);
        if(adapter!=null){
            for(int i=0;i<adapter.getCount();i++){
                ApplyJob applyJob=adapter.getItem(i);
                if(applyJob.job==job){
                    applyJob.isNew=2;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * The JobInfo passed on carries only the job id; isFromAllTab is added only for clicks from
     * the all tab.
     */
    private void openJobDetail(ApplyJob applyJob,boolean isAll){
        Bundle bundle=new Bundle();
        JobInfo jobInfo=new JobInfo();
        jobInfo.setJob(applyJob.job);
        bundle.putParcelable("jobInfo", jobInfo);
        bundle.putInt("isNew",applyJob.isNew);
        if(isAll)bundle.putInt("isFromAllTab",1);
        Intent intent=new Intent();
        intent.setClass(ApplyJobManagerActivity.this,JobDetail.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Unlike openJobDetail, this passes the row's own jobInfo together with its status, job and
     * refId.
     */
    private void openInterviewHandler(ApplyJob applyJob,boolean isAll){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putInt("status",applyJob.status);
        if(isAll)bundle.putInt("isFromAllTab",1);
        bundle.putParcelable("jobInfo", applyJob.jobInfo);
        bundle.putInt("isNew",applyJob.isNew);
        bundle.putInt("job", applyJob.job);
        bundle.putInt("refId",applyJob.refId);
        bundle.putString("rejectDesc",rejectDesc);
        intent.setClass(ApplyJobManagerActivity.this,InterviewHandler.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts with an empty list; resource id 0 is never used because getView inflates its own row
     * layout.
     */
    class ApplyJobAdapter extends ArrayAdapter<ApplyJob>{

        public ApplyJobAdapter(Context context) {
            super(context, 0, new ArrayList<ApplyJob>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs once per
            // inflated row.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.adapter_apply_job_item, parent, false);
                holder=new ViewHolder();
                convertView.setTag(holder);
                holder.newMark=(ImageView)convertView.findViewById(R.id.is_new);
                holder.portrait=(SimpleDraweeView)convertView.findViewById(R.id.portrait);
                holder.name=(TextView)convertView.findViewById(R.id.name);
                holder.company=(TextView)convertView.findViewById(R.id.company);
                holder.salary=(TextView)convertView.findViewById(R.id.salary);
                holder.time=(TextView)convertView.findViewById(R.id.time);
                holder.status=(ImageView)convertView.findViewById(R.id.status);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            ApplyJob applyJob=getItem(position);
            if(applyJob!=null){
                ApplyJob.JobInfo jobInfo=applyJob.jobInfo;
                // Publish type 1 gets one placeholder image and every other value gets the default
                // portrait.
                if(jobInfo.getPublishType()==1)holder.portrait.getHierarchy().setPlaceholderImage(R.drawable.bg_touxiang_logo);
                else holder.portrait.getHierarchy().setPlaceholderImage(R.drawable.default_portrait);
                // An empty logo passes a null URI, which leaves only the placeholder shown.
                holder.portrait.setImageURI(android.text.TextUtils.isEmpty(jobInfo.getLogo()) ? null : Uri.parse(ImageUrlHelper.getIconUri(jobInfo.getLogo())));
                holder.name.setText(jobInfo.getApplyJobName());
                holder.company.setText(jobInfo.getCityName() + " | " + jobInfo.getCompanyName());
                holder.salary.setText(jobInfo.getSalaryDesc());
                holder.time.setText(applyJob.date);
                // An isNew other than 1 or 2 leaves the marker as the recycled row had it.
                if(applyJob.isNew ==1)holder.newMark.setVisibility(View.VISIBLE);
                else if(applyJob.isNew ==2)holder.newMark.setVisibility(View.INVISIBLE);
                // Finds which tab owns this adapter; index is -1 if the adapter is not stored in
                // adapters.
                int index=adapters.indexOfValue(this);
                int tab=index<0?-1:adapters.keyAt(index);
                // The status bubble is hidden when the row sits in the tab that already stands for
                // its status, e.g. status 3 shows no bubble in tab 2 but does in tab 0. Statuses 4
                // and 6 always show theirs.
                switch (applyJob.status){
                    case 1:
                        holder.status.setImageResource(0);
                        break;
                    case 2:
                        if(tab!=1)holder.status.setImageResource(R.drawable.bubble_yichakan);
                        else holder.status.setImageResource(0);
                        break;
                    case 3:
                        if(tab!=2)holder.status.setImageResource(R.drawable.bubble_tongzhimianshi);
                        else holder.status.setImageResource(0);
                        break;
                    case 4:
                        holder.status.setImageResource(R.drawable.bubble_yijieshou);
                        break;
                    case 5:
                        if(tab!=3)holder.status.setImageResource(R.drawable.bubble_buheshi);
                        else holder.status.setImageResource(0);
                        break;
                    case 6:
                        holder.status.setImageResource(R.drawable.bubble_yijujue);
                        break;
                    default:
                        holder.status.setImageResource(0);
                        break;
                }
            }
            return convertView;
        }
    }
    /**
     * Holds the row views looked up once in getView.
     */
    private class ViewHolder{
        ImageView newMark;
        SimpleDraweeView portrait;
        TextView name;
        TextView company;
        TextView salary;
        TextView time;
        ImageView status;
    }

}
