/*
 * Edits an existing job posting: the job id and publish type arrive as intent extras, the current
 * details are fetched on start, and the form is submitted back as an update. Company, salary, city
 * and work place are chosen in separate picker screens launched with startActivityForResult.
 * onActivityResult writes each pick to its text view and records the matching ids in selectedIds.
 * submit validates the visible fields in a fixed order, then builds the update request from the
 * typed text plus the ids gathered in selectedIds.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.JobDetail;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改职位信息界面
 */
public class ModifyJobActivity extends BaseActivity {
    LinearLayout companyLayout;
    TextView companyText;
    TextView industryText;
    TextView jobText;
    TextView salaryText;
    EditText emailEdit;
    TextView cityText;
    TextView workPlaceText;
    EditText describeEdit;
    /**
     * Ids behind the chosen values, keyed by names such as companyId, cityId, provinceId,
     * salaryId, latitude and longitude. The map is created on the first picker result, so it stays
     * null until one arrives.
     */
    Map<String, String> selectedIds;
    JobDetail.Detail detail;
    /**
     * Holds -1 when the launching intent carries no "id" extra. It is sent as the job parameter
     * for both the detail fetch and the update.
     */
    private int jobId = -1;
    /**
     * Compared against COMPANY and PERSONAL. Any other value, including the -1 default, keeps the
     * company row visible and sends no company fields.
     */
    int publishType = -1;
    View divider;
    public static final int COMPANY = 1;
    public static final int PERSONAL = 2; //个人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_job);
        jobId = getIntent().getIntExtra("id", -1);
        publishType = getIntent().getIntExtra("type",-1);
        initViews();
        getData();
    }

    private void initViews(){
        View title = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(getContext(),title, R.drawable.icon_back,"编辑职位", 0);
        title.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        companyLayout = (LinearLayout) findViewById(R.id.ll_company);
        companyText = (TextView) findViewById(R.id.tv_company);
        industryText = (TextView) findViewById(R.id.tv_industry);
        jobText = (TextView) findViewById(R.id.tv_job);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        cityText = (TextView) findViewById(R.id.tv_city);
        workPlaceText = (TextView) findViewById(R.id.tv_work_place);
        divider = findViewById(R.id.v_divider);
        emailEdit = (EditText) findViewById(R.id.et_mail);
        describeEdit = (EditText) findViewById(R.id.et_job_describe);
        // Personal postings have no company, so the company row and its divider are hidden.
        if (publishType == PERSONAL){
            companyLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_company:
                // Each picker has its own request code (1001 company, 1004 salary, 1006 city, 1007
                // work place), which onActivityResult matches to tell which result it is handling.
                startActivityForResult(new Intent(getContext(), CompanySelect.class), 1001);
                break;
            case R.id.ll_salary:
                startActivityForResult(new Intent(getContext(), SalaryOrEducationSelect.class), 1004);
                break;
            case R.id.ll_city:
                startActivityForResult(new Intent(getContext(), CitySelect.class), 1006);
                break;
            case R.id.ll_work_place:
                startActivityForResult(new Intent(getContext(), WorkPlaceSelect.class), 1007);
                break;
            case R.id.btn_modify:
                submit();
                break;
        }
    }

    private void submit() {
        // Stays null unless the posting is a company one, and only the COMPANY branch below reads
        // it.
        String company = null;
        if (publishType == COMPANY){
            company = companyText.getText().toString().trim();
            if (TextUtils.isEmpty(company)) {
                Toast.makeText(getContext(), "请输入或选择公司名字", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Checks run in form order and stop at the first failure with a single toast. The email
        // must be non-empty and must also pass CommonUtils.isEmail.
        String salary = salaryText.getText().toString().trim();
        if (TextUtils.isEmpty(salary)) {
            Toast.makeText(getContext(), "请选择薪资范围", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isEmail(email)) {
            Toast.makeText(getContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        String city = cityText.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(getContext(), "请选择城市", Toast.LENGTH_SHORT).show();
            return;
        }
        String workPlace = workPlaceText.getText().toString().trim();
        if (TextUtils.isEmpty(workPlace)) {
            Toast.makeText(getContext(), "请选择或输入工作地点", Toast.LENGTH_SHORT).show();
            return;
        }
        String describe = describeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            Toast.makeText(getContext(), "请输入职位描述", Toast.LENGTH_SHORT).show();
            return;
        }

        CommonUtils.showLoadingDialog(getContext());
        RequestParams params = new RequestParams();
        params.put("job", String.valueOf(jobId));
        params.put("publishType", String.valueOf(publishType));
        // A personal posting sends company "0" with an empty name. For a type matching neither
        // constant, both keys are left out.
        if (publishType == COMPANY){
            params.put("company", selectedIds.get("companyId"));
            params.put("companyName", company);
        }else if(publishType == PERSONAL){
            params.put("company", "0");
            params.put("companyName","");
        }
        // The remaining ids are read from selectedIds. Keys that onActivityResult never writes,
        // such as industryId, functionId, jobId and status, are sent as whatever the map holds for
        // them.
        params.put("salary", selectedIds.get("salaryId"));
        params.put("jobDesc", describe);
        params.put("province",selectedIds.get("provinceId"));
        params.put("city", selectedIds.get("cityId"));
        params.put("address", workPlace);
        params.put("jobEmail", email);
        // Coordinates travel as decimal strings made by String.valueOf(double), e.g. 31.23 becomes
        // "31.23".
        params.put("lng", selectedIds.get("longitude"));
        params.put("lat", selectedIds.get("latitude"));
        params.put("industry", selectedIds.get("industryId"));
        params.put("function", selectedIds.get("functionId"));
        params.put("jobtitle", selectedIds.get("jobId"));
        params.put("status", selectedIds.get("status"));
        ApiClient.post("/job/recruit/updateJob.html", params, CommonResponse.class, new ModifyJobCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Each branch needs both the expected request code and RESULT_OK, so a cancelled picker
        // leaves the text and ids unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            bundle = data.getExtras();
            companyText.setText(bundle.getString("companyName"));
            if (selectedIds == null) {
                selectedIds = new HashMap<>();
            }
            // The company id comes back as an int extra and is stored as its string, e.g. 12
            // becomes "12".
            selectedIds.put("companyId", String.valueOf(bundle.getInt("companyId")));
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            bundle = data.getExtras();
            // The city label joins province and city with a space. Both ids arrive as strings and
            // are stored as they are.
            cityText.setText(bundle.get("province").toString() + " " + bundle.get("city").toString());
            if (selectedIds == null) {
                selectedIds = new HashMap<>();
            }
            selectedIds.put("cityId", bundle.getString("cityId"));
            selectedIds.put("provinceId", bundle.getString("provinceId"));
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            bundle = data.getExtras();
            salaryText.setText(bundle.getString("salary"));
            if (selectedIds == null) {
                selectedIds = new HashMap<>();
            }
            selectedIds.put("salaryId", String.valueOf(bundle.getInt("salaryId")));
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            bundle = data.getExtras();
            workPlaceText.setText(bundle.getString("address"));
            if (selectedIds == null) {
                selectedIds = new HashMap<>();
            }
            // Only the coordinates are kept in the map; the address itself is read from the text
            // view at submit time.
            selectedIds.put("latitude", String.valueOf(bundle.getDouble("latitude")));
            selectedIds.put("longitude", String.valueOf(bundle.getDouble("longitude")));
        }
    }

    /**
     * Shows the loading dialog and requests the job's current details, which JobDetailCallback
     * receives. The method always returns null.
     */
    public Object getData(){
        CommonUtils.showLoadingDialog(getContext());
        RequestParams params = new RequestParams();
        params.put("job", "" + jobId);
        ApiClient.get("/job/detail.html", params, JobDetail.class, new JobDetailCallback(this));
        return null;
    }
}
