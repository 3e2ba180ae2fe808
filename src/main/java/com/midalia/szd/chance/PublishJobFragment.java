/*
 * Collects the fields of a new job posting and submits them to the server. Each row opens a picker
 * activity with its own request code (1001 company, 1002 industry, 1003 job, 1004 salary, 1006
 * city, 1007 work place). onActivityResult writes the returned ids and names into the selections
 * map and the display text into the row. publish checks the visible texts and the two edit boxes,
 * then builds the request from selections plus the typed values, and PublishJobCallback handles
 * the reply. onSaveInstanceState and onViewStateRestored copy the same key groups out of
 * selections and back into it, so picks survive recreation.
 */
package com.midalia.szd.chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 机会-发布职位-选择公司，行业，职位分类，薪资，城市，工作地点，邮箱
 * 发布个人兼职时不用选择公司
 */
public class PublishJobFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;// 布局views

    /**
     * Holds 0 (COMPANY) or 1 (PERSONAL), read from the arguments in onCreateView; it decides
     * whether the company row is shown and checked and how the company fields are sent.
     */
    private int publishType;// 发布类型
    /**
     * Created lazily on the first value put into it, so it stays null until the user info supplies
     * a company name, a picker returns a result or state is restored. It holds ids and names under
     * fixed keys such as companyId, industryId, jobId, functionId, salaryId, cityId, provinceId,
     * latitude and longitude, which publish sends.
     */
    private Map<String, String> selections;// 选择出来的数据集合
    private LinearLayout companyLayout;// 公司布局
    private TextView companyText;// 公司字样
    private LinearLayout industryLayout;// 行业布局
    private TextView industryText;// 行业字样
    private LinearLayout jobLayout;// 职位布局
    private TextView jobText;// 职位字样
    private LinearLayout salaryLayout; // 薪资布局
    private TextView salaryText;// 薪资字样
    private LinearLayout cityLayout;// 城市布局
    private TextView cityText;// 城市字样
    private LinearLayout workPlaceLayout;// 工作地点
    private TextView workPlaceText; // 工作地点
    private Button publishButton;// 发布按钮
    private EditText emailEdit;// 邮箱编辑框
    /**
     * Separator that is hidden along with the company row for personal part-time postings.
     */
    private View divider;
    private EditText jobDescEdit;// 职位描述
    /**
     * Matches the publishType passed to newInstance.
     */
    public static final int COMPANY = 0;// 招聘企业职位
    public static final int PERSONAL = 1;// 个人兼职

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_job, container, false);
        // The key is "position" but holds the publishType from newInstance. It must be read before
        // initViews, which hides the company row for PERSONAL.
        publishType = getArguments().getInt("position");//获取发布招聘的publishType类型,0：招聘职位;1:个人兼职
        initViews();// 初始化views
        // Listeners are registered after initViews because they use the views it binds.
        initListeners();// 注册监听事件
        return rootView;
    }

    /**
     * Makes this fragment the click handler for the six picker rows and the publish button, and
     * strips Chinese characters from the email box as they are typed.
     */
    private void initListeners() {
        companyLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        salaryLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        workPlaceLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Matches any character in the range U+4E00 to U+9FA5 anywhere in the text, and
                // (?s) lets the dot match across line breaks. For example "ab中c" becomes "abc" and
                // the cursor moves to index 3, the new end.
                if (str.matches("(?s).*[\\u4e00-\\u9fa5].*")) {
                    str = str.replaceAll("[\\u4e00-\\u9fa5]", "");
                    // setText fires this watcher again, but the cleaned text no longer matches, so
                    // the rewrite happens only once per edit.
                    emailEdit.setText(str);
                    emailEdit.setSelection(str.length());
                }
            }
        });
    }

    /**
     * Binds the row and text views, hides the company row for PERSONAL, and pre-fills the company
     * from the logged-in user's info when that info has a non-empty name. The pre-fill runs for
     * both types; for PERSONAL the row is hidden and publish ignores the value.
     */
    private void initViews() {
        companyLayout = (LinearLayout) rootView.findViewById(R.id.ll_company);
        companyText = (TextView) rootView.findViewById(R.id.tv_company);

        industryLayout = (LinearLayout) rootView.findViewById(R.id.ll_industry);
        industryText = (TextView) rootView.findViewById(R.id.tv_industry);

        jobLayout = (LinearLayout) rootView.findViewById(R.id.ll_Job);
        jobText = (TextView) rootView.findViewById(R.id.tv_job);

        salaryLayout = (LinearLayout) rootView.findViewById(R.id.ll_salary);
        salaryText = (TextView) rootView.findViewById(R.id.tv_salary);

        cityLayout = (LinearLayout) rootView.findViewById(R.id.ll_city);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);

        workPlaceLayout = (LinearLayout) rootView.findViewById(R.id.ll_work_place);
        workPlaceText = (TextView) rootView.findViewById(R.id.tv_work_place);

        publishButton = (Button) rootView.findViewById(R.id.btn_publish);
        divider = rootView.findViewById(R.id.v_divider);
        emailEdit = (EditText) rootView.findViewById(R.id.et_mail);
        jobDescEdit = (EditText) rootView.findViewById(R.id.et_job_describe);
        if (publishType == PERSONAL) {
            companyLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        String companyName = UserInfoHelper.getMyUserInfo().getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            if (selections == null) {
                selections = new HashMap<>();
            }
            selections.put("companyName", companyName);
            // The company id is stored as the string form of getCompany(), the same string form
            // that picker results use.
            selections.put("companyId", String.valueOf(UserInfoHelper.getMyUserInfo().getCompany()));
            companyText.setText(companyName);
        }
    }

    /**
     * Stores the publishType under the "position" key read in onCreateView.
     */
    public static PublishJobFragment newInstance(int publishType) {
        PublishJobFragment f = new PublishJobFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", publishType);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Request codes match the ones passed to startActivityForResult in onClick. Only RESULT_OK
     * results are applied, so a cancelled picker leaves the earlier pick and its text unchanged.
     * Each branch stores both the id and the name, so the pick can be passed back to the picker
     * and saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {// 选择公司
            Bundle bundle = data.getExtras();
            companyText.setText(bundle.getString("companyName"));
            if (selections == null) {
                selections = new HashMap<>();
            }
            selections.put("companyName", bundle.getString("companyName"));
            // The picker returns companyId as an int and it is kept as a string, for example 25
            // becomes "25"; it is parsed back to an int when the picker is reopened.
            selections.put("companyId", String.valueOf(bundle.getInt("companyId")));
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {// 选择行业
            Bundle bundle = data.getExtras();
            industryText.setText(bundle.get("industry").toString());
            if (selections == null) {
                selections = new HashMap<>();
            }
            selections.put("industryName", bundle.get("industry").toString());
            selections.put("industryId", String.valueOf(bundle.getString("industryId")));
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {// 选择职位
            Bundle bundle = data.getExtras();
            ArrayList<Job> list = bundle.getParcelableArrayList("jobs");
            // Joins all chosen job names with a fullwidth comma and then drops the trailing comma,
            // so jobs A and B give "A，B".
            StringBuilder sb = new StringBuilder();
            for (Job j : list) {
                sb.append(j.getName() + "，");// 拼接所选职位名称
            }
            sb.deleteCharAt(sb.length() - 1);
            jobText.setText(sb.toString());
            if (selections == null) {
                selections = new HashMap<>();
            }
            // Only the first job's pid and id are stored and sent, even when the row shows several
            // names.
            selections.put("functionId", String.valueOf(list.get(0).getPid()));
            selections.put("jobId", String.valueOf(list.get(0).getId()));
            selections.put("jobName", list.get(0).getName());
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {//选择城市
            Bundle bundle = data.getExtras();
            // The row shows the province and the city separated by a space, the same form
            // onViewStateRestored rebuilds from the saved names.
            cityText.setText(bundle.get("province").toString() + " " + bundle.get("city").toString());
            if (selections == null)
                selections = new HashMap<>();
            selections.put("cityId", bundle.getString("cityId"));
            selections.put("provinceId", bundle.getString("provinceId"));
            selections.put("provinceName", bundle.getString("province"));
            selections.put("cityName", bundle.get("city").toString());
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {// 选择薪资;
            Bundle bundle = data.getExtras();
            salaryText.setText(bundle.getString("salary"));
            if (selections == null) {
                selections = new HashMap<>();
            }
            // salaryId arrives as an int and is stored as a string; onClick parses it back with
            // Integer.valueOf.
            selections.put("salaryId", String.valueOf(bundle.getInt("salaryId")));
            selections.put("salaryName", bundle.getString("salary"));
        } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {// 选择工作地点
            Bundle bundle = data.getExtras();
            workPlaceText.setText(bundle.getString("address"));
            if (selections == null) {
                selections = new HashMap<>();
            }
            // The coordinates are stored as decimal strings, and publish sends them as lat and
            // lng.
            selections.put("latitude", String.valueOf(bundle.getDouble("latitude")));
            selections.put("longitude", String.valueOf(bundle.getDouble("longitude")));
            selections.put("address", bundle.getString("address"));
        }
    }

    /**
     * Each picker row passes the current pick, if there is one, so the picker can open on it. Each
     * picker starts with the request code that onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_company:
                intent = new Intent();
                // The company picker opens with the current company only when selections has a
                // companyId, which includes one pre-filled from the user info.
                if (selections != null && selections.containsKey("companyId")) {
                    bundle = new Bundle();
                    bundle.putString("companyName", selections.get("companyName"));
                    // An empty companyId string is passed as 0, because Integer.valueOf would
                    // throw NumberFormatException on it.
                    if (!TextUtils.isEmpty(selections.get("companyId"))) {
                        bundle.putInt("companyId", Integer.valueOf(selections.get("companyId")));
                    } else {
                        bundle.putInt("companyId", 0);
                    }
                    intent.putExtras(bundle);
                }
                intent.setClass(getActivity(), CompanySelect.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_industry:
                intent = new Intent();
                if (selections != null && selections.containsKey("industryId")) {
                    bundle = new Bundle();
                    bundle.putString("industryId", selections.get("industryId"));
                    intent.putExtras(bundle);
                }
                intent.setClass(getActivity(), IndustrySelect.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.ll_Job:
                intent = new Intent();
                if (selections != null && selections.containsKey("jobId")) {
                    bundle = new Bundle();
                    bundle.putString("jobPid", selections.get("functionId"));
                    bundle.putString("jobId", selections.get("jobId"));
                    // The job name comes from the row text, which may hold several names joined by
                    // commas, and not from the stored jobName.
                    bundle.putString("jobName", jobText.getText().toString());
                    intent.putExtras(bundle);
                }
                intent.setClass(getActivity(), JobSingleSelect.class);
                startActivityForResult(intent, 1003);
                break;
            case R.id.ll_salary:
                intent = new Intent();
                // The salaryId is parsed back to an int here and passed under the key "id".
                if (selections != null && selections.containsKey("salaryId")) {
                    bundle = new Bundle();
                    bundle.putInt("id", Integer.valueOf(selections.get("salaryId")));
                    intent.putExtras(bundle);
                }
                intent.setClass(getActivity(), SalaryOrEducationSelect.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.ll_city:
                intent = new Intent();
                intent.setClass(getActivity(), CitySelect.class);
                if (selections != null && selections.containsKey("cityId")) {
                    bundle = new Bundle();
                    bundle.putString("provinceId", selections.get("provinceId"));
                    bundle.putString("cityId",selections.get("cityId"));
                    bundle.putString("province", selections.get("provinceName"));
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1006);
                break;
            case R.id.ll_work_place:
                intent = new Intent();
                // The work-place picker always opens without the previous address or coordinates.
                intent.setClass(getActivity(), WorkPlaceSelect.class);
                startActivityForResult(intent, 1007);
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    /**
     * 发布职位
     */
    private void publish() {
        // Checks the fields in a fixed order (company for COMPANY only, then industry, job,
        // salary, email, city, work place and description) and stops at the first failure with a
        // toast, so each tap shows at most one message. The checks read the row texts and edit
        // boxes, while the request values come from selections.
        String company = null;
        if (publishType == COMPANY) {
            company = companyText.getText().toString().trim();
            if (TextUtils.isEmpty(company)) {
                Toast.makeText(getActivity(), "请输入或选择公司名字", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String industry = industryText.getText().toString().trim();
        if (TextUtils.isEmpty(industry)) {
            Toast.makeText(getActivity(), "请选择行业", Toast.LENGTH_SHORT).show();
            return;
        }
        String function = jobText.getText().toString().trim();
        if (TextUtils.isEmpty(function)) {
            Toast.makeText(getActivity(), "请选择职能/职位", Toast.LENGTH_SHORT).show();
            return;
        }
        String salary = salaryText.getText().toString().trim();
        if (TextUtils.isEmpty(salary)) {
            Toast.makeText(getActivity(), "请选择薪资范围", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isEmail(email)) {
            Toast.makeText(getActivity(), "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        String city = cityText.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT).show();
            return;
        }
        String address = workPlaceText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(getActivity(), "请选择或输入工作地点", Toast.LENGTH_SHORT).show();
            return;
        }
        String jobDesc = jobDescEdit.getText().toString().trim();
        if (TextUtils.isEmpty(jobDesc)) {
            Toast.makeText(getActivity(), "请输入职位描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only once every check has passed; PublishJobCallback hides it on both success and
        // error.
        CommonUtils.showLoadingDialog(getActivity());
        RequestParams params = new RequestParams();
        // Sent as the local constant plus one, so PERSONAL 1 gives "2".
        params.put("publishType", String.valueOf(publishType + 1));// 发布类型（ 1公司型职位 , 2个人兼职）
        if (publishType == COMPANY) {//企业职位
            // The id comes from selections, while the name is the trimmed row text checked above.
            params.put("company", selections.get("companyId"));// 公司id
            params.put("companyName", company);// 公司名称
        } else if (publishType == PERSONAL) {// 个人兼职
            // Personal postings send company "0" and an empty name, so a company pre-filled by
            // initViews is not sent.
            params.put("company", "0");// 公司id
            params.put("companyName", "");// 公司名称
        }
        params.put("salary", selections.get("salaryId"));// 职位月收入范围id
        params.put("jobDesc", jobDesc);// 职位描述
        params.put("province", selections.get("provinceId"));// 省份id
        params.put("city", selections.get("cityId"));// 城市Id
        params.put("address", address);// 工作地址
        params.put("jobEmail", email);// 邮箱
        params.put("lng", selections.get("longitude"));// 经度
        params.put("lat", selections.get("latitude"));// 纬度
        params.put("industry", selections.get("industryId"));// 行业Id
        params.put("function", selections.get("functionId"));// 职能id
        params.put("jobtitle", selections.get("jobId"));// 职位id
        // Posted to /job/publish.html; the reply is parsed as ChanceJobListResponse and handled by
        // PublishJobCallback, which finishes the activity on success.
        ApiClient.post("/job/publish.html", params, ChanceJobListResponse.class, new PublishJobCallback(this));
    }

    /**
     * Saves selections in groups, each saved only when its id key is present, under the same key
     * names the map uses, so onViewStateRestored can copy them back one for one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selections != null) {
            if (selections.containsKey("companyId")) {
                outState.putString("companyId", selections.get("companyId"));
                outState.putString("companyName", selections.get("companyName"));
            }
            if (selections.containsKey("industryId")) {
                outState.putString("industryId", selections.get("industryId"));
                outState.putString("industryName", selections.get("industryName"));
            }
            if (selections.containsKey("jobId")) {
                outState.putString("jobId", selections.get("jobId"));
                outState.putString("functionId", selections.get("functionId"));
                outState.putString("jobName", selections.get("jobName"));
            }
            if (selections.containsKey("salaryId")) {
                outState.putString("salaryId", selections.get("salaryId"));
                outState.putString("salaryName", selections.get("salaryName"));
            }
            if (selections.containsKey("cityId")) {
                outState.putString("cityId",selections.get("cityId"));
                outState.putString("cityName",selections.get("cityName"));
                outState.putString("provinceId", selections.get("provinceId"));
                outState.putString("provinceName", selections.get("provinceName"));

            }
            // The work-place group depends on latitude, and longitude and address are saved with
            // it.
            if (selections.containsKey("latitude")) {
                outState.putString("latitude", selections.get("latitude"));
                outState.putString("longitude", selections.get("longitude"));
                outState.putString("address", selections.get("address"));
            }
        }

    }

    /**
     * Runs after onCreateView, so a saved company replaces the one initViews took from the user
     * info. Each group refills selections and sets its row text, and the city row is rebuilt as
     * the province name, a space and the city name.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a fresh start, so nothing is restored and the pre-filled company
        // stays.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("companyId")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("companyId", savedInstanceState.getString("companyId"));
                selections.put("companyName", savedInstanceState.getString("companyName"));
                companyText.setText(savedInstanceState.getString("companyName"));
            }
            if (savedInstanceState.containsKey("industryId")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("industryId", savedInstanceState.getString("industryId"));
                selections.put("industryName", savedInstanceState.getString("industryName"));
                industryText.setText(savedInstanceState.getString("industryName"));
            }
            if (savedInstanceState.containsKey("jobId")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("jobId", savedInstanceState.getString("jobId"));
                selections.put("functionId", savedInstanceState.getString("functionId"));
                selections.put("jobName", savedInstanceState.getString("jobName"));
                jobText.setText(savedInstanceState.getString("jobName"));
            }
            if (savedInstanceState.containsKey("cityId")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("cityId", savedInstanceState.getString("cityId"));
                selections.put("provinceId", savedInstanceState.getString("provinceId"));
                selections.put("provinceName", savedInstanceState.getString("provinceName"));
                selections.put("cityName", savedInstanceState.getString("cityName"));
                cityText.setText(savedInstanceState.getString("provinceName") + " " + savedInstanceState.getString("cityName"));
            }
            if (savedInstanceState.containsKey("salaryId")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("salaryId", savedInstanceState.getString("salaryId"));
                selections.put("salaryName", savedInstanceState.getString("salaryName"));
                salaryText.setText(savedInstanceState.getString("salaryName"));
            }
            if (savedInstanceState.containsKey("latitude")) {
                if (selections == null)
                    selections = new HashMap<>();
                selections.put("latitude", savedInstanceState.getString("latitude"));
                selections.put("longitude", savedInstanceState.getString("longitude"));
                selections.put("address", savedInstanceState.getString("address"));
                workPlaceText.setText(savedInstanceState.getString("address"));
            }
        }
    }
}
