/*
 * Shows a confirmation after an interview invitation is sent or accepted. The "flag" extra picks
 * the layout: "job" shows the accepted variant with the interviewee and job rows hidden, and
 * "recruit" shows the sent variant with both rows filled. The time, place, contact and tip rows
 * are filled from extras in both cases, and the back button just closes the screen.
 */
package com.midalia.szd.recruit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;

/**
 * 邀请成功界面
 */
public class InviteSuccess extends BaseActivity {
    private Bundle extras;
    /**
     * Defaults to "recruit" when the intent has no "flag" extra.
     */
    private String flag = "recruit";
    /**
     * These are final String fields set from literals, which makes them compile-time constants.
     * That is what lets them serve as case labels in the switch.
     */
    private final String jobKey = "job";
    private final String recruitKey = "recruit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_success);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                extras = getIntent().getExtras();
                if (extras.containsKey("flag")) {
                    flag = extras.getString("flag");
                }
            }
        }
        initViews();
    }

/*****************************************************************************************************************初始化界面元素****/

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title_bar_title);
        ImageView img = (ImageView) findViewById(R.id.iv_img);
        TextView success = (TextView) findViewById(R.id.tv_success);
        TextView desc = (TextView) findViewById(R.id.tv_desc);
        TextView intervieweeLabel = (TextView) findViewById(R.id.tv_interviewee_label);
        TextView interviewee = (TextView) findViewById(R.id.tv_interviewee);
        TextView interviewJobLabel = (TextView) findViewById(R.id.tv_interview_job_label);
        TextView interviewJob = (TextView) findViewById(R.id.tv_interview_job);
        TextView interviewTime = (TextView) findViewById(R.id.tv_interview_time);
        TextView interviewPlace = (TextView) findViewById(R.id.tv_interview_place);
        TextView contactPerson = (TextView) findViewById(R.id.tv_contact_person);
        TextView contactPhone = (TextView) findViewById(R.id.tv_contact_phone);
        Button back = (Button) findViewById(R.id.back);

        // A flag matching neither key skips both branches and keeps the layout's default title and
        // rows.
        switch (flag) {
            case jobKey:
                title.setText(R.string.interview_accepted);
                img.setImageResource(R.drawable.interview_accept);
                success.setText(R.string.interview_accepted);
                desc.setText(R.string.interview_accept_success_desc);
                intervieweeLabel.setVisibility(View.GONE);
                interviewee.setVisibility(View.GONE);
                interviewJobLabel.setVisibility(View.GONE);
                interviewJob.setVisibility(View.GONE);
                back.setText("返回求职管理");
                break;
            case recruitKey:
                title.setText(R.string.invite_success);
                interviewee.setText(extras.getString("interviewee"));
                interviewJob.setText(extras.getString("interviewJob"));
                break;
        }
        // Runs after the switch for both flags, so the tip text is what ends up in the description
        // view.
        desc.setText(extras.getString("tip"));
        interviewTime.setText(extras.getString("interviewTime"));
        interviewPlace.setText(extras.getString("interviewPlace"));
        contactPerson.setText(extras.getString("contactPerson"));
        contactPhone.setText(extras.getString("contactPhone"));
    }

/**********************************************************************************************************************响应点击事件****/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

}
