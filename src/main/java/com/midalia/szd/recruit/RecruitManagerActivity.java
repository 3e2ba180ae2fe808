/*
 * Lists the jobs the user has published, with pull-to-refresh and load-more paging against the job
 * list endpoint. Tapping a row opens its detail. Tapping its applicant count opens the applicant
 * manager. A long press offers edit or an expire/restore toggle, which confirms, updates the
 * server and reloads. A floating publish button slides off-screen as the user scrolls the list up
 * and back as they scroll down. Its off-screen offset is measured at the first window focus, when
 * the button's width is known.
 */
package com.midalia.szd.recruit;

import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.chance.PublishJobActivity;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.PublishJob;
import com.midalia.szd.common.model.PublishJobListResponse;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.RecommendBubbleSpan;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.me.ModifyJobActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitManagerActivity extends BaseActivity implements View.OnTouchListener {
    
    PullableListView listView;
    JobListAdapter adapter;
    private View releaseJobView;
    private final String logTag = "recruit manager";
    /**
     * Y of the last point where a slide direction was decided. It is reset on each direction step.
     */
    private float touchStartY;
    boolean animationLocked;
    /**
     * Distance the publish button travels to go off-screen. It stays 0 until measured in
     * onWindowFocusChanged.
     */
    private int releaseJobOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_manager);
        initViews();
        loadJobList("down");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The width is only valid after layout, so the offset is measured on the first focus and
        // never recomputed. For example, a 120px button plus a 24px margin gives 144.
        if (releaseJobOffset == 0) {
            releaseJobOffset = releaseJobView.getWidth() + getResources().getDimensionPixelSize(R.dimen.margin_larger) ;
            // The view's animator keeps this interpolator, duration and listener, so the later
            // animate() calls in onTouch reuse them.
            releaseJobView.animate().setInterpolator(new OvershootInterpolator()).setDuration(400).setListener(slideInListener);
        }
    }

/*************************************************************************************************************初始化界面元素**********/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list as is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1001 is publishing and 1002 is editing. Either one reloads the first page.
            case 1001:
            case 1002:
                loadJobList("down");
                break;
        }
    }

    private void initViews() {
        TextView backBtn = (TextView) findViewById(R.id.back);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backBtn.setOnClickListener(this::onBackClick);
        titleTextView.setText("招聘管理");

        findViewById(R.id.login_pc).setOnClickListener(this);
        releaseJobView = findViewById(R.id.release_job);
        releaseJobView.setOnClickListener(this::openReleaseJob);
        
        listView = (PullableListView) findViewById(R.id.list_view);
        // Load-more asks for the next page with getType "up". Refreshes use "down".
        listView.setOnLoadMoreListener(this::onLoadMore);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnItemLongClickListener(this::onItemLongClick);
        listView.setEmptyViewMessage("发个职位，熟知世有伯乐，然后有千里马");
        adapter = new JobListAdapter(this);
        listView.setAdapter(adapter);
    }


/***********************************************************************************************************点击事件**************/

    private void openReleaseJob(View v) {
        BehaviorLogger.logUserBehavior(1001, 2, true);
        startActivityForResult(new Intent(v.getContext(), PublishJobActivity.class),
                1001);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onLoadMore(PullableListView listView) {
        loadJobList("up");
    }

    final void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        // A null item, such as a non-data row, opens nothing.
        PublishJob job = (PublishJob) parent.getItemAtPosition(position);
        if (job != null) {
            Intent intent = new Intent(parent.getContext(), JobDetail.class);
            JobInfo info = new JobInfo();
            info.setJob(job.job);
            info.setPublishType(job.publishType);
            intent.putExtra("jobInfo", info);
            startActivity(intent);
        }
    }

    private boolean onItemLongClick(AdapterView<?> parent, View child, int position, long id) {
        PublishJob job = (PublishJob) parent.getItemAtPosition(position);
        if (job != null) {
            showJobOptions(job);
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onValidClick(View v) {
        Intent checkIntent = new Intent(this, ScanQrCodeActivity.class);
        checkIntent.putExtra("sourceType", 2);
        startActivity(checkIntent);
    }

    /**
     * 上下滑动列表时显示或隐藏发布按钮
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A move only counts once the finger has travelled more than 20px since the last step.
        // Moving down slides the button in, moving up slides it out, and the start point then
        // resets, so direction is tracked step by step.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() != touchStartY && Math.abs(event.getY() - touchStartY) > 20) {
                    if (event.getY() > touchStartY) {
                        if (!animationLocked)
                            releaseJobView.animate().translationX(0).start();
                    } else {
                        if (!animationLocked)
                            releaseJobView.animate().translationX(releaseJobOffset).start();
                    }
                    touchStartY = event.getY();
                }
                break;
        }
        // Returning false leaves scrolling and item clicks to the list.
        return false;
    }

/********************************************************************************************************职位状态设置************/

    private void showJobOptions(PublishJob job) {
        String action = "过期";
        int status;
        // Status 2 is the one drawn with the expired bubble. Such a job is offered "恢复" with
        // target status 1, and any other job is offered "过期" with target 2.
        if (job.status == 2) {
            action = "恢复";
            status = 1;
        } else {
            status = 2;
        }
        String[] list = new String[]{"编辑", action};
        new AlertDialog.Builder(this)
                .setItems(list, (dialog, which) -> onJobOptionSelected(job, status, dialog, which))
                .show();
    }

    private void onJobOptionSelected(final PublishJob job, int status, DialogInterface dialog, int which) {
        // Index 0 is edit and index 1 is the expire/restore entry, matching the order of the items
        // array.
        switch (which) {
            case 0:
                BehaviorLogger.logUserBehavior(1013, 0, true);
                openModifyJob(job);
                break;
            case 1:
                confirmToggleExpired(job, status);
                break;
        }
    }

    private void openModifyJob(PublishJob job) {
        Intent editIntent = new Intent(this, ModifyJobActivity.class);
        editIntent.putExtra("id", job.job);
        editIntent.putExtra("type", job.publishType);
        startActivityForResult(editIntent, 1002);
    }

    private void confirmToggleExpired(PublishJob job, int status) {
        String msg;
        // Behaviour log code 1007 is logged for expiring and 1009 for restoring.
        int code = 1007;
        if (status == 1) {
            msg = "恢复该职位？";
            code = 1009;
        } else {
            msg = "确定将该职位设为过期？";
        }
        BehaviorLogger.logUserBehavior(code, 0, true);
        CustomHintDialog confirmDialog = new CustomHintDialog();
        confirmDialog.setContent(msg);
        confirmDialog.setConfirm("确认", view -> onJobStatusToggle(status, job, view));
        confirmDialog.show(this);
    }

    private void onJobStatusToggle(int status, PublishJob job, View view) {
        // A job can only be restored once hasEmail is 1. Otherwise the user is sent to the edit
        // screen, whose OK result (1002) reloads the list.
        if (status == 1) {
            if (job.hasEmail != 1) {
                ToastHelper.show(this, "请先填写接收简历邮箱");
                openModifyJob(job);
            } else {
                requestJobStatusUpdate(job, status);
            }
        } else {
            requestJobStatusUpdate(job, status);
        }
    }

    private void requestJobStatusUpdate(PublishJob job, int status) {
        BehaviorLogger.logUserBehavior(status == 1 ? 1010 : 1008, 0, true);
        RequestParams params = new RequestParams();
        params.put("job", job.job + "");
        // type carries the target status (1 restore, 2 expire) chosen in showJobOptions.
        params.put("type", status + "");
        ApiClient.get("/job/recruit/updateJobStatus.html", logTag, params,
                new JobStatusCallback(this, job, status));
    }

    void onJobStatusResponse(PublishJob job, String response, int status) {
        try {
            JSONObject o = new JSONObject(response);
            // Only code "0000" counts as success. Other codes change nothing locally, and
            // unparsable replies are just printed.
            if (o.getString("code").equals("0000")) {
                // The local broadcast lets other screens listening for this action reload their
                // published-job lists.
                Intent intent = new Intent("com.midalia.action.job.refresh_my_published_job");
                LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(intent);
                job.status = status;
                loadJobList("down");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

/***********************************************************************************************************网络请求**************/

    String extraParam = "";

    private void loadJobList(String getType) {
        RequestParams params = new RequestParams();
        params.put("getType", getType);
        params.put("extra", extraParam);
        params.put("pageSize", "10");
        // isNew is 1 while a recruit notice count is pending and 2 otherwise. The count is cleared
        // right after the request is sent, so only the first load after a notice asks with 1.
        params.put("isNew", "" + (AppSettings.getRecruitNotice() > 0 ? 1 : 2));
        ApiClient.get("/user/recruit/jobList.html", logTag, params, PublishJobListResponse.class,
                new JobListCallback(this, getType));
        AppSettings.setRecruitNotice(0);
    }


/*********************************************************************************************************************************/

    private AnimatorListenerAdapter slideInListener = new SlideInAnimatorListener(this);

    /** ViewHolder和ItemClickListener，防止重复创建 **/
    static private class ViewHolder {
        TextView titleView;     //职位
        TextView timeView;      //发布时间
        TextView cityView;      //发布城市
        TextView applyCountView;    //申请人数
        View newBadgeView;      //NEW标记

        /**
         * One listener per row view, created with the holder. getView repoints its job field, so a
         * recycled row always opens the job it currently shows.
         */
        ApplyUserClickListener clickListener;
    }

    private class ApplyUserClickListener implements View.OnClickListener {

        PublishJob job;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), ApplyUserManagerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("jobId", job.job);
            intent.putExtra("isNew", job.isNew);
            intent.putExtra("jobName", job.jobName);
            startActivity(intent);
            // Marks the job as seen locally and hides the badge immediately, without waiting for a
            // reload.
            job.isNew = 2;
            v.findViewById(R.id.is_new).setVisibility(View.INVISIBLE);
        }
    }


    class JobListAdapter extends ArrayAdapter<PublishJob> {

        public JobListAdapter(Context context) {
            super(context, 0, new ArrayList<PublishJob>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PublishJob job = getItem(position);

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_job_list_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.titleView = (TextView) convertView.findViewById(R.id.job);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.cityView = (TextView) convertView.findViewById(R.id.city);
                holder.applyCountView = (TextView) convertView.findViewById(R.id.apply_count);
                holder.newBadgeView = convertView.findViewById(R.id.is_new);
                ((View) holder.applyCountView.getParent()).setOnClickListener(
                        holder.clickListener = new ApplyUserClickListener());
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Must run on every bind, including recycled views, or the click would open the row's
            // previous job.
            holder.clickListener.job = job;

            holder.titleView.setText(job.jobName);
            if (job.commend == 2) {
                // Two spaces with the bubble span over index 1 to 2, so the recommend badge
                // follows the title after one plain space.
                SpannableString recommend = new SpannableString("  ");
                recommend.setSpan(new RecommendBubbleSpan(parent.getContext(), R.drawable.bubble_recommend),
                        1, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.append(recommend);
            }
            if (job.status == 2) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.bubble_yiguoqi, 0);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.timeView.setText("发布于" + job.date);
            String company;
            // A personal posting shows "city | 个人发布的职位". Otherwise it shows "city | company", or
            // only the city when the company is empty.
            if (job.publishType == ModifyJobActivity.PERSONAL) {
                company = job.cityName + " | " + "个人发布的职位";
            } else if (TextUtils.isEmpty(job.companyName)) {
                company = job.cityName;
            } else {
                company = job.cityName + " | " + job.companyName;
            }
            holder.cityView.setText(company);
            //查看申请人
            View applyView = (View) holder.applyCountView.getParent();
            if (job.applyUserCount > 0) {
                applyView.setVisibility(View.VISIBLE);
                holder.applyCountView.setText(job.applyUserCount + "人申请");
            } else {
                // INVISIBLE rather than GONE keeps the row's layout unchanged when no one has
                // applied.
                applyView.setVisibility(View.INVISIBLE);
            }
            //有新的求职动态
            if (job.isNew == 1) {
                // isNew 1 shows the NEW badge and 2 hides it.
                holder.newBadgeView.setVisibility(View.VISIBLE);
            } else if (job.isNew == 2) {
                holder.newBadgeView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }


}
