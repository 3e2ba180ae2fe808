/*
 * Shows one job's details from a JobInfo passed in the launching intent. Fields known up front are
 * filled at once. loadDetail then asks the server for the full detail and hands the reply to
 * JobDetailCallback. applyJob sends an application for the job through ApplyCallback. The
 * package-visible views and the detail field let those callbacks and listeners reach this screen's
 * state.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.OtherPersonActivity;

public class JobDetail extends BaseActivity {
    private JobInfo jobInfo;
    TextView publisherView;
    TextView jobName;
    TextView salaryView;
    TextView industryView;
    TextView describeView;
    TextView cityView;
    TextView placeView;
    /**
     * Full server-side detail; nothing in this class assigns it, and while it is null the
     * publisher click and applyJob do nothing.
     */
    com.midalia.szd.common.model.JobDetail.Detail detail;
    RoundImageView userHeader;
    ScrollView scrollView;
    RelativeLayout companyLayout;
    ImageView companyLogo;
    TextView companyName;
    TextView personalLabel;
    Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_detail);
        // The launching intent must carry extras. loadDetail reads the job id from this jobInfo.
        jobInfo = this.getIntent().getExtras().getParcelable("jobInfo");

        initViews();

        // Starts the request right after the views exist, so the callback has views to fill.
        loadDetail();

        // This runs after initViews, because applyButton is only assigned there.
        bindListeners();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "职位详情", R.drawable.icon_dot_more, "", "");
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new CloseClickListener(this));
        TextView operateView = (TextView)titleBar.findViewById(R.id.title_bar_operate);
        operateView.setBackgroundResource(R.drawable.selector);
        operateView.setOnClickListener(new JobActionClickListener(this));

        scrollView = (ScrollView) findViewById(R.id.scrollview);

        companyLayout = (RelativeLayout)findViewById(R.id.rl_company);
        companyLogo = (ImageView)findViewById(R.id.iv_company_logo);
        personalLabel = (TextView)findViewById(R.id.tv_personal_label);
        companyName = (TextView)findViewById(R.id.tv_company_name);
        // A null jobInfo leaves both the company block and the personal label visible.
        if (jobInfo != null) {
            // Publish type 2 hides the company block; any other value hides the personal label and
            // shows the company name.
            if (jobInfo.getPublishType() == 2) {
                companyLayout.setVisibility(View.GONE);
            } else {
                personalLabel.setVisibility(View.GONE);
                companyName.setText(jobInfo.getCompanyName());
            }
        }

        jobName = (TextView) findViewById(R.id.tv_job);
        salaryView = (TextView)findViewById(R.id.tv_salary);
        industryView = (TextView) findViewById(R.id.tv_industry_function);
        describeView = (TextView)findViewById(R.id.tv_describe);
        cityView = (TextView)findViewById(R.id.tv_city);
        placeView = (TextView)findViewById(R.id.tv_place);
        publisherView = (TextView)findViewById(R.id.tv_publisher_info);
        userHeader = (RoundImageView)findViewById(R.id.riv_user_header);

        applyButton = (Button) findViewById(R.id.btn_apply);

        // Each field falls back to an empty string when jobInfo is null.
        jobName.setText(jobInfo != null ? jobInfo.getJobName() : "");
        salaryView.setText(jobInfo != null ? jobInfo.getSalaryDesc() : "");
        industryView.setText(jobInfo != null ? jobInfo.getIndustryName() : "");
    }

    private void bindListeners() {
        applyButton.setOnClickListener(new ApplyClickListener(this));
    }

    /**
     * Only the publisher row is handled; it opens that user's profile using the uid from the
     * loaded detail.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_publisher:
                if (detail != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, OtherPersonActivity.class);
                    intent.putExtra("uid", detail.getUser().getUid());
                    startActivity(intent);
                }
                break;

        }
    }

    final void applyJob() {
        // Without a loaded detail there is no job id or publisher uid to send, so the call does
        // nothing.
        if (detail != null) {
            CommonUtils.showLoadingDialog(this);

            RequestParams params = new RequestParams();
            // Concatenating with "" turns the id into its string form for the request; refUid is
            // the publisher's uid.
            params.put("job", "" + detail.getJob());
            params.put("refUid", "" + detail.getUser().getUid());
            ApiClient.get("/job/apply.html", params, CommonResponse.class, new ApplyCallback(this));
        }
    }

    /**
     * Unlike initViews, this reads jobInfo without a null check, so the intent must supply it; the
     * return value is always null.
     */
    public Object loadDetail() {
        CommonUtils.showLoadingDialog(this);

        RequestParams params = new RequestParams();
        params.put("job", "" + jobInfo.getJob());
        ApiClient.get("/job/detail.html", params, com.midalia.szd.common.model.JobDetail.class, new JobDetailCallback(this));

        return null;
    }
}
