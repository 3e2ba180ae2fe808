/*
 * Collects five job-intent choices (industry, job name, city, work status and salary), prefilled
 * from the launch extras. Each row opens a picker activity for a result, and the reply updates
 * both that row's TextView and the shared selectedParams map. Saving checks the choices in a fixed
 * order and sends their ids as request parameters, or shows a toast for the first one missing.
 * selectedParams is created lazily by whichever step first stores a value, so every reader checks
 * it for null.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CommonDatasSelect;
import com.midalia.szd.common.widget.IndustryMultSelect;
import com.midalia.szd.common.widget.JobSearch;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写求职意向
 */
public class HuntJobIntentActivity extends BaseActivity {

    private TextView industryText;
    private TextView jobText;
    private TextView workStatusText;
    private TextView cityText;
    private TextView salaryText;
    /**
     * Holds ids, which go into the request, beside display names, which are used to preselect
     * pickers. It stays null until something is stored.
     */
    Map<String, String> selectedParams;

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_job_intent);
        extras = getIntent().getExtras();
        initViews();
    }

    private void initViews() {
        CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back, "求职意向", 0, "", "完成");
        findViewById(R.id.title_bar_operate).setOnClickListener((v) -> onSaveClick(v));
        industryText = (TextView) findViewById(R.id.tv_industry);
        jobText = (TextView) findViewById(R.id.tv_job);
        workStatusText = (TextView) findViewById(R.id.tv_work_status);
        cityText = (TextView) findViewById(R.id.tv_city);
        salaryText = (TextView) findViewById(R.id.tv_salary);

        // Each block is keyed on its id extra but also reads the matching name extras. Missing
        // names become null entries and blank labels.
        if (extras != null && extras.containsKey("industryId")) {
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            industryText.setText(extras.getString("industryName"));
            selectedParams.put("industryName", extras.getString("industryName"));
            selectedParams.put("industryId", extras.getString("industryId"));
        }

        // Only the label is set here. submitIntent reads the job name back from jobText, so a
        // prefilled name is still submitted.
        if (extras != null && extras.containsKey("jobName")) {
            jobText.setText(extras.getString("jobName"));
        }

        // A prefilled city shows only the city name, while a picker reply shows province and city
        // together.
        if (extras != null && extras.containsKey("cityId")) {
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            cityText.setText(extras.getString("cityName"));
            selectedParams.put("cityId", extras.getString("cityId"));
            selectedParams.put("provinceId", extras.getString("provinceId"));
            selectedParams.put("provinceName", extras.getString("provinceName"));
            selectedParams.put("cityName", extras.getString("cityName"));
        }

        if (extras != null && extras.containsKey("jobStatusId")) {
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            workStatusText.setText(extras.getString("jobStatus"));
            selectedParams.put("jobStatus", extras.getString("jobStatus"));
            selectedParams.put("jobStatusId", extras.getString("jobStatusId"));
        }

        if (extras != null && extras.containsKey("salary")) {
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            salaryText.setText(extras.getString("salaryDesc"));
            selectedParams.put("salary", extras.getString("salary"));
            selectedParams.put("salaryDesc", extras.getString("salaryDesc"));
        }
    }

    private void onSaveClick(View view) {
        //保存数据
        submitIntent();

    }

    /**
     * Checks run in the order industry, job, city, work status, salary, and the first gap shows a
     * toast and returns before any request. For example, with industry and job chosen but no city,
     * the city toast appears, no loading dialog opens and nothing is sent.
     */
    private void submitIntent() {
        RequestParams params = new RequestParams();
        if (selectedParams != null && selectedParams.containsKey("industryId")) {
            params.put("industry", selectedParams.get("industryId"));
            // The job name is trimmed from the label, so a whitespace-only label counts as
            // missing.
            String s = jobText.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                params.put("jobName", s);
            } else {
                ToastHelper.show(HuntJobIntentActivity.this, "请选择期望职位");
                return;
            }
        } else {
            ToastHelper.show(HuntJobIntentActivity.this, "请选择期望行业");
            return;
        }

        if (selectedParams != null && selectedParams.containsKey("cityId")) {
            // Both province and city ids are sent, under the request keys province and city.
            params.put("province", selectedParams.get("provinceId"));
            params.put("city", selectedParams.get("cityId"));
        } else {
            ToastHelper.show(HuntJobIntentActivity.this, "请选择期望城市");
            return;
        }

        if (selectedParams != null && selectedParams.containsKey("jobStatusId")) {
            params.put("jobStatus", selectedParams.get("jobStatusId"));
        } else {
            ToastHelper.show(HuntJobIntentActivity.this, "请选择工作状态");
            return;
        }

        if (selectedParams != null && selectedParams.containsKey("salary")) {
            params.put("salary", selectedParams.get("salary"));
        } else {
            ToastHelper.show(HuntJobIntentActivity.this, "请选择期望薪资");
            return;
        }

        // The loading dialog opens only after every check passes. The callback gets this activity
        // and the same params that were sent.
        CommonUtils.showLoadingDialog(this);
        ApiClient.get("/user/saveJobIntent.html", params, ChanceJobListResponse.class, new SaveJobIntentCallback(this, params));
    }

    /**
     * Each row opens its picker with its own request code, which onActivityResult matches: 1002
     * industry, 1006 city, 1003 job, 1004 salary, 1009 work status.
     */
    @Override
    public void onValidClick(View view) {
        super.onValidClick(view);
        switch (view.getId()) {
            case R.id.ll_industry:
                Intent intent = new Intent(this, IndustryMultSelect.class);
                if (selectedParams != null && selectedParams.containsKey("industryId")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("industryId", selectedParams.get("industryId"));
                    // The current label text goes along as the industry name for preselection.
                    bundle.putString("industry", industryText.getText().toString());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.ll_city:
                Intent cityIntent = new Intent();
                cityIntent.setClass(this, CitySelect.class);
                if (selectedParams != null && selectedParams.containsKey("cityId")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("provinceId", selectedParams.get("provinceId"));
                    bundle.putString("cityId", selectedParams.get("cityId"));
                    bundle.putString("province", selectedParams.get("provinceName"));
                    cityIntent.putExtras(bundle);
                }
                startActivityForResult(cityIntent, 1006);
                break;
            case R.id.ll_job:
                Intent jobIntent = new Intent();
                // The job picker always gets type custom. It gets the earlier name only when one
                // is in the map, which happens after a picker reply.
                Bundle bundle = new Bundle();
                if (selectedParams != null && selectedParams.containsKey("jobName")) {
                    bundle.putString("jobName", selectedParams.get("jobName"));
                }
                bundle.putString("type", "custom");
                jobIntent.putExtras(bundle);
                jobIntent.setClass(this, JobSearch.class);
                startActivityForResult(jobIntent, 1003);
                break;
            case R.id.ll_salary:
                Intent salaryIntent = new Intent();
                Bundle salaryBundle = new Bundle();
                salaryBundle.putString("flag", "salary_negotiable");
                if (selectedParams != null && selectedParams.containsKey("salary")) {
                    // The stored salary must parse as an integer. Values written by
                    // onActivityResult always do, since they come from String.valueOf of an int.
                    salaryBundle.putInt("id", Integer.valueOf(selectedParams.get("salary")));
                }
                salaryIntent.putExtras(salaryBundle);
                salaryIntent.setClass(this, CommonDatasSelect.class);
                startActivityForResult(salaryIntent, 1004);
                break;
            case R.id.ll_work_status:
                Intent statusIntent = new Intent();
                statusIntent.setClass(this, CommonDatasSelect.class);
                Bundle statusBundle = new Bundle();
                statusBundle.putString("flag", "job_status");
                if (selectedParams != null && selectedParams.containsKey("jobStatusId")) {
                    statusBundle.putInt("id", Integer.valueOf(selectedParams.get("jobStatusId")));
                }
                statusIntent.putExtras(statusBundle);
                startActivityForResult(statusIntent, 1009);
                break;
        }
    }

    /**
     * Only RESULT_OK replies are handled. A cancelled picker leaves both the label and the map as
     * they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            industryText.setText(bundle.get("industry").toString());
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            selectedParams.put("industryName", bundle.get("industry").toString());
            selectedParams.put("industryId", bundle.getString("industryId"));
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            // The label joins province and city with one space, for example a province name, a
            // space, then the city name.
            cityText.setText(bundle.get("province").toString() + " " + bundle.get("city").toString());
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            selectedParams.put("cityId", bundle.getString("cityId"));
            selectedParams.put("provinceId", bundle.getString("provinceId"));
            selectedParams.put("provinceName", bundle.getString("province"));
            selectedParams.put("cityName", bundle.get("city").toString());
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            jobText.setText(intent.getStringExtra("jobName"));
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            selectedParams.put("jobName", intent.getStringExtra("jobName"));
        } else if (requestCode == 1009 && resultCode == RESULT_OK) {
            // A reply without jobStatusId yields 0. It is stored as "0", which still passes the
            // save check.
            int id = intent.getIntExtra("jobStatusId", 0);
            workStatusText.setText(intent.getStringExtra("jobStatus"));
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            selectedParams.put("jobStatusId", String.valueOf(id));
            selectedParams.put("jobStatus", intent.getStringExtra("jobStatus"));
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            salaryText.setText(bundle.getString("salary"));
            if (selectedParams == null) {
                selectedParams = new HashMap<>();
            }
            // The salary id is kept as its string form, for example salaryId 3 becomes "3", and
            // the shown text is kept under salaryDesc.
            selectedParams.put("salary", String.valueOf(bundle.getInt("salaryId")));
            selectedParams.put("salaryDesc", bundle.getString("salary"));
        }


    }
}
