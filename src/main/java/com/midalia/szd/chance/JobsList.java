/*
 * Lists the jobs a given user published. The launching intent supplies the job ids and a nickname
 * for the title. onCreate shows a loading dialog and sends the ids to the server, and
 * JobsListCallback fills recyclerView or shows an error.
 */
package com.midalia.szd.chance;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class JobsList extends BaseActivity {
    private String jobIds;
    private String nickname;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.job_list);
        // Both extras are read from the intent's extras, so it must carry them.
        jobIds = this.getIntent().getExtras().getString("jobs");
        nickname = this.getIntent().getExtras().getString("nickname");

        initViews();

        // JobsListCallback hides this dialog on both success and error.
        CommonUtils.showLoadingDialog(this);

        loadJobs();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(nickname + "发布的职位");

        TextView backView = (TextView) findViewById(R.id.back);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backView.setOnClickListener(new JobsListBackClickListener(this));

        // Package-visible so JobsListCallback can set its layout manager and adapter.
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
    }

    private void loadJobs() {
        RequestParams params = new RequestParams();
        // The id string is sent as given, under "jobs".
        params.put("jobs", jobIds);
        ApiClient.get("/job/personalMapJobs.html", params, ChanceJobListResponse.class, new JobsListCallback(this));
    }

}
