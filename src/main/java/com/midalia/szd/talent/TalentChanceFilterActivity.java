/*
 * Lets the user pick filter criteria for jobs or talent: area, industry, positions, gender,
 * salary, job type, education and work years, each through its own picker screen. The result goes
 * back to the calling screen as ids plus display texts. The "type" extra decides which rows are
 * shown and which history entries load, and optional extras prefill the current selection.
 * onValidClick launches each picker with a request code, and onActivityResult writes the answer
 * into the matching id field and into that TextView's text and tag. On confirm the selection is
 * saved to a per-type search history and returned under the same keys initViews reads.
 */
package com.midalia.szd.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.table.TableUtils;
import com.midalia.szd.R;
import com.midalia.szd.adapter.SearchHistoryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CommonDatasSelect;
import com.midalia.szd.common.widget.IndustryMultSelect;
import com.midalia.szd.common.widget.JobSelect;
import com.midalia.szd.common.widget.ScrollListView;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 人才/职位筛选
 */
public class TalentChanceFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The accepted values of the "type" extra. The two chance values give the job filter layout
     * and the talent values give the talent layout. The two map values hide the area row.
     */
    public static final String CHANCELIST = "chanceList";
    public static final String CHANCEMAP = "chanceMap";
    public static final String TALENTCARD = "talentCard";
    public static final String TALENTMAP = "talentMap";
    /**
     * Display rows. Each row's tag holds the same display string as its text, and the tag is what
     * gets returned and stored in history.
     */
    TextView areaView;
    TextView industryView;
    TextView jobView;
    TextView genderView;
    TextView salaryView;
    TextView jobTypeView;
    TextView educationView;
    TextView workYearView;
    /**
     * Selected ids as strings, with null meaning no selection. jobIds and jobPids are comma-joined
     * lists from onActivityResult. "0" is stored for an explicit 不限 gender choice, and for city,
     * salary and job type it is treated as no preset.
     */
    String provinceId;
    String cityId;
    String industryId;
    String jobPids;
    String jobIds;
    String sexId;
    String salaryId;
    String jobTypeId;
    String educationId;
    String workYearId;
    ScrollListView historyList;
    /**
     * History rows of this page type, newest first, loaded by getHistoryData when the screen is
     * set up. saveSearchHistory matches and evicts against this list.
     */
    List<SearchHistory> historyRecords;
    TextView clearHistoryView;
    /**
     * Top-right button, relabelled as a clear action in initViews. Its handler is set in
     * bindListeners.
     */
    private TextView doneView;
    //删除按钮
    private ImageView deleteCityIcon, deleteIndustryIcon, deleteJobIcon, deleteSalaryIcon, deleteJobTypeIcon, deleteSexIcon, deleteEducationIcon, deleteWorkYearIcon;
    /**
     * Intent extras captured in onCreate; null when the activity was started without any.
     */
    private Bundle extras;
    private String cityName;
    private String provinceName;
    /**
     * The talent card default survives only when no extras arrive at all.
     */
    private String pageType = "talentCard";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_filter);
        extras = getIntent().getExtras();
        if (extras != null)
            pageType = getIntent().getExtras().getString("type");
        initViews();
        bindListeners();
    }

    /**
     * Attaches the history list, clear-history and top-right handlers, passing this activity to
     * each. It must run after initViews, which looks these views up.
     */
    private void bindListeners() {
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

        //清除查询历史记录
        clearHistoryView.setOnClickListener(new ChanceFilterClearHistoryListener(this));

        //清空
        doneView.setOnClickListener(new ClearFilterClickListener(this));
    }

    /**
     * Looks up the views, shapes the layout for pageType, prefills rows from the extras and
     * finally loads the history list.
     */
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        doneView = (TextView) findViewById(R.id.done);
        doneView.setText(R.string.clear);

        // The two chance types get the 职位筛选 title; any other type value gets 人才筛选.
        if (pageType.equals(CHANCEMAP) || pageType.equals(CHANCELIST)) {
            titleView.setText("职位筛选");
        } else {
            titleView.setText("人才筛选");
        }
        TextView backView = (TextView) findViewById(R.id.back);
        backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        backView.setOnClickListener(new BackClickListener(this));
        // The confirm button goes through this activity's listener into the R.id.ok case of
        // onValidClick.
        findViewById(R.id.ok).setOnClickListener(this);

        deleteCityIcon = (ImageView) findViewById(R.id.iv_delete_city);
        deleteIndustryIcon = (ImageView) findViewById(R.id.iv_delete_industry);
        deleteJobIcon = (ImageView) findViewById(R.id.iv_delete_job);
        deleteSalaryIcon = (ImageView) findViewById(R.id.iv_delete_salary);
        deleteJobTypeIcon = (ImageView) findViewById(R.id.iv_delete_jobtype);
        deleteSexIcon = (ImageView) findViewById(R.id.iv_delete_sex);
        deleteEducationIcon = (ImageView) findViewById(R.id.iv_delete_edu);
        deleteWorkYearIcon = (ImageView) findViewById(R.id.iv_delete_work_experience);

        areaView = (TextView) findViewById(R.id.area);
        industryView = (TextView) findViewById(R.id.industry);
        jobView = (TextView) findViewById(R.id.job);
        genderView = (TextView) findViewById(R.id.gender);

        // Clicks land on the row containers, not the TextViews. The area, industry, job and gender
        // containers get the ids one to four here so onValidClick can tell them apart. The salary,
        // job type, education and work year rows are matched there by R.id.fl_* ids that this
        // method does not assign.
        ViewGroup viewGroup = getParentGroup(areaView);
        viewGroup.setId(R.id.one);
        viewGroup.setOnClickListener(this);
        // 人才地图或职位地图，不需要显示地点
        if (pageType.equals(TALENTMAP) || pageType.equals(CHANCEMAP)) {
            // The divider under the area row is hidden together with it.
            viewGroup.setVisibility(View.GONE);
            findViewById(R.id.v_divider_1).setVisibility(View.GONE);
        }

        salaryView = (TextView) findViewById(R.id.tv_salary);    //薪资要求
        jobTypeView = (TextView) findViewById(R.id.tv_job_type);    //工种要求
        educationView = (TextView) findViewById(R.id.education);    //学历要求
        workYearView = (TextView) findViewById(R.id.work_experience);

        // Salary and job type rows, and their divider, become visible only for the two chance
        // types.
        if (pageType.equals(CHANCEMAP) || pageType.equals(CHANCELIST)) {
            viewGroup = getParentGroup(salaryView);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.setOnClickListener(this);
            viewGroup = getParentGroup(jobTypeView);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.setOnClickListener(this);

            findViewById(R.id.v_divider_4).setVisibility(View.VISIBLE);
        }

        viewGroup = getParentGroup(industryView);
        viewGroup.setId(R.id.two);
        viewGroup.setOnClickListener(this);

        viewGroup = getParentGroup(jobView);
        viewGroup.setId(R.id.three);
        viewGroup.setOnClickListener(this);

        viewGroup = getParentGroup(genderView);
        viewGroup.setId(R.id.four);
        viewGroup.setOnClickListener(this);

        // viewGroup still holds the gender container at this point, so the gender row is hidden
        // for the chance types.
        if (pageType.equals(CHANCEMAP) || pageType.equals(CHANCELIST)) {
            viewGroup.setVisibility(View.GONE);
        }

        viewGroup = getParentGroup(educationView);
        viewGroup.setOnClickListener(this);
        viewGroup = getParentGroup(workYearView);
        viewGroup.setOnClickListener(this);

        // The history list, and below it the clear-history button that getHistoryData shows once
        // records exist.
        historyList = (ScrollListView) findViewById(R.id.lv_history);

        clearHistoryView = (TextView) findViewById(R.id.tv_delete);

        // Watchers are attached before the prefill below, so setText on a prefilled row already
        // shows its delete icon.
        areaView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_city));
        industryView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_industry));
        jobView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_job));
        jobTypeView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_jobtype));
        salaryView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_salary));
        genderView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_sex));
        educationView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_edu));
        workYearView.addTextChangedListener(new DeleteIconWatcher(R.id.iv_delete_work_experience));

        // A row is prefilled only when all of its keys are present and its display text is
        // non-empty. An empty text leaves the id unset even if the id key carries a value.
        if (extras != null) {
            if (extras.containsKey("city") && extras.containsKey("province") && extras.containsKey("cityText") && extras.containsKey("provinceText")) {

                if (!TextUtils.isEmpty(extras.getString("cityText"))) {
                    cityId = extras.getString("city");
                    cityName = extras.getString("cityText");
                    provinceName = extras.getString("provinceText");
                    provinceId = extras.getString("province");
                    // Area text and tag take the form "province city" with one space; the R.id.ok
                    // case later splits this tag at the first space.
                    areaView.setText(provinceName + " " + cityName);
                    areaView.setTag(provinceName + " " + cityName);
                }
            }
            if (extras.containsKey("industrys") && extras.containsKey("industrysText")) {

                if (!TextUtils.isEmpty(extras.getString("industrysText"))) {
                    industryId = extras.getString("industrys");
                    industryView.setText(extras.getString("industrysText"));
                    industryView.setTag(extras.getString("industrysText"));
                }
            }
            // The job row needs three keys, because the job picker is reopened with a preset only
            // when both jobIds and jobPids are set.
            if (extras.containsKey("jobs") && extras.containsKey("jobsText") && extras.containsKey("jobPids")) {
                if (!TextUtils.isEmpty(extras.getString("jobsText"))) {
                    jobIds = extras.getString("jobs");
                    jobPids = extras.getString("jobPids");
                    jobView.setText(extras.getString("jobsText"));
                    jobView.setTag(extras.getString("jobsText"));
                }
            }

            if (extras.containsKey("salary") && extras.containsKey("salaryText")) {
                if (!TextUtils.isEmpty(extras.getString("salaryText"))) {
                    salaryId = extras.getString("salary");
                    salaryView.setText(extras.getString("salaryText"));
                    salaryView.setTag(extras.getString("salaryText"));
                }
            }

            if (extras.containsKey("jobType") && extras.containsKey("jobTypeText")) {
                if (!TextUtils.isEmpty(extras.getString("jobTypeText"))) {
                    jobTypeId = extras.getString("jobType");
                    jobTypeView.setText(extras.getString("jobTypeText"));
                    jobTypeView.setTag(extras.getString("jobTypeText"));
                }
            }

            if (extras.containsKey("sex") && extras.containsKey("sexText")) {
                if (!TextUtils.isEmpty(extras.getString("sexText"))) {
                    sexId = extras.getString("sex");
                    genderView.setText(extras.getString("sexText"));
                    genderView.setTag(extras.getString("sexText"));
                }
            }

            if (extras.containsKey("education") && extras.containsKey("educationText")) {
                if (!TextUtils.isEmpty(extras.getString("educationText"))) {
                    educationId = extras.getString("education");
                    educationView.setText(extras.getString("educationText"));
                    educationView.setTag(extras.getString("educationText"));
                }
            }

            if (extras.containsKey("workYear") && extras.containsKey("workYearText")) {
                if (!TextUtils.isEmpty(extras.getString("workYearText"))) {
                    workYearId = extras.getString("workYear");
                    workYearView.setText(extras.getString("workYearText"));
                    workYearView.setTag(extras.getString("workYearText"));
                }
            }
        }
        // Runs last, after pageType is fixed, because history is queried by type.
        getHistoryData();
    }

    /**
     * Returns the row container. The cast assumes each filter TextView sits directly inside a
     * ViewGroup.
     */
    private ViewGroup getParentGroup(View view) {
        return (ViewGroup) view.getParent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The job picker returns a Job list. Names are joined with a full-width comma for
                // display, ids and parent ids with plain commas, and each trailing separator is
                // deleted. Example: jobs (id 3, pid 1, "A") and (id 7, pid 2, "B") give text
                // "A，B", jobIds "3,7" and jobPids "1,2".
                case 1000:
                    ArrayList<Job> jobs = intent.getExtras().getParcelableArrayList("jobs");
                    StringBuilder builder = new StringBuilder();
                    StringBuilder idStringBuilder = new StringBuilder();
                    StringBuilder pidStringBuilder = new StringBuilder();
                    for (Job job : jobs) {
                        builder.append(job.getName() + "，");
                        idStringBuilder.append(job.getId() + ",");
                        pidStringBuilder.append(job.getPid() + ",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    idStringBuilder.deleteCharAt(idStringBuilder.length() - 1);
                    pidStringBuilder.deleteCharAt(pidStringBuilder.length() - 1);
                    jobView.setText(builder.toString());
                    jobView.setTag(builder.toString());

                    jobIds = idStringBuilder.toString();
                    jobPids = pidStringBuilder.toString();
                    break;
                // The city picker returns names and ids separately. The names build the "province
                // city" text and tag and are also kept in provinceName and cityName, so reopening
                // the picker can send them back.
                case 1001:
                    Bundle bundle = intent.getExtras();
                    areaView.setText(bundle.get("province") + " " + bundle.get("city"));
                    areaView.setTag(bundle.get("province") + " " + bundle.get("city"));
                    provinceId = bundle.getString("provinceId");
                    provinceName = bundle.get("province").toString();
                    cityId = bundle.getString("cityId");
                    cityName = bundle.getString("city");
                    break;
                // The industry picker returns one combined display text plus one id string, stored
                // as they are.
                case 1002:
                    bundle = intent.getExtras();
                    industryView.setText(bundle.get("industry").toString());
                    industryView.setTag(bundle.get("industry").toString());
                    industryId = bundle.getString("industryId");
                    break;
                // The picker returns only a label, which is mapped to the sex id: "男" gives "1",
                // "女" gives "2", and anything else is shown as 不限 with id "0".
                case 1003:
                    bundle = intent.getExtras();
                    String set = bundle.get("sex").toString();
                    if (set.equals("男")) {
                        genderView.setText(set);
                        genderView.setTag(set);
                        sexId = "1";
                    } else if (set.equals("女")) {
                        genderView.setText(set);
                        genderView.setTag(set);
                        sexId = "2";
                    } else {
                        genderView.setText("不限");
                        genderView.setTag("不限");
                        sexId = "0";
                    }
                    break;
                // 薪资要求
                case 1004:
                    bundle = intent.getExtras();
                    salaryView.setText(bundle.getString("salary"));
                    salaryView.setTag(bundle.getString("salary"));
                    // The salary id arrives as an int and is stored as its decimal string, so 4
                    // becomes "4"; onValidClick parses it back with Integer.valueOf.
                    salaryId = String.valueOf(bundle.getInt("salaryId"));
                    break;
                // 工种要求
                case 1005:
                    bundle = intent.getExtras();
                    jobTypeView.setText(bundle.getString("jobType"));
                    jobTypeView.setTag(bundle.getString("jobType"));
                    // The job type picker sends its id as a string under "value", not as an int.
                    jobTypeId = String.valueOf(bundle.getString("value"));
                    break;
                // 学历要求
                case 1006:
                    bundle = intent.getExtras();
                    educationView.setText(bundle.getString("education"));
                    educationView.setTag(bundle.getString("education"));
                    // Same int-to-string storage as salary, read from the education picker's own
                    // key.
                    educationId = String.valueOf(bundle.getInt("educationId"));
                    break;
                // 工作年限
                case 1007:
                    bundle = intent.getExtras();
                    workYearView.setText(bundle.getString("workYears"));
                    workYearView.setTag(bundle.getString("workYears"));
                    // Same int-to-string storage, read from the "workYearsId" key.
                    workYearId = String.valueOf(bundle.getInt("workYearsId"));
                    break;
            }
        }
    }

    @Override
    public void onValidClick(View v) {
        switch (v.getId()) {
            case R.id.one://城市
                Intent  intent = new Intent(this, CitySelect.class);

                // The current city goes to the picker only when one has been chosen; id "0" counts
                // as no choice.
                if (!TextUtils.isEmpty(cityId) && !cityId.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("provinceId", provinceId);
                    bundle.putString("cityId", cityId);
                    bundle.putString("province", provinceName);
                    bundle.putString("city", cityName);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1001);
                break;
            case R.id.two://行业
                intent = new Intent(this, IndustryMultSelect.class);
                // The tag is sent as the preset text. In this class industryId and the industry
                // tag are set and cleared together, so the tag is non-null whenever industryId is
                // non-empty.
                if (!TextUtils.isEmpty(industryId)) {
                    Bundle industryBundle = new Bundle();
                    industryBundle.putString("industryId", industryId);
                    industryBundle.putString("industry", industryView.getTag().toString());
                    intent.putExtras(industryBundle);
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.three://职位
                intent = new Intent(this, JobSelect.class);
                // The same pairing holds for jobIds, jobPids and the job tag, which is read here
                // as the preset names.
                if (!TextUtils.isEmpty(jobIds) && !TextUtils.isEmpty(jobPids)) {
                    Bundle jobBundle = new Bundle();
                    jobBundle.putString("selId", jobIds);
                    jobBundle.putString("selPid", jobPids);
                    jobBundle.putString("selName", jobView.getTag().toString());
                    intent.putExtras(jobBundle);
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.four://性别
                // The same picker serves gender and job type. The "type" extra tells them apart:
                // "filter" here, "jobType" in the job type case.
                intent = new Intent(this, SexOrJobTypeSelect.class);
                Bundle sexBundle = new Bundle();
                sexBundle.putString("type", "filter");
                if (!TextUtils.isEmpty(sexId)) {
                    sexBundle.putString("id", sexId);
                }
                intent.putExtras(sexBundle);
                startActivityForResult(intent, 1003);
                break;
            case R.id.fl_salary:
                intent = new Intent(this, CommonDatasSelect.class);
                // 点击“不限”或没有选择过薪资要求，不需要传薪资ID到下个页面
                if (!TextUtils.isEmpty(salaryId) && !salaryId.equals("0")) {
                    Bundle bundle = new Bundle();
                    // Parses the stored decimal string back into the int form the picker returned.
                    bundle.putInt("id", Integer.valueOf(salaryId));
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1004);
                break;
            case R.id.fl_job_type:
                intent = new Intent(this, SexOrJobTypeSelect.class);
                Bundle jobTypeBundle = new Bundle();
                jobTypeBundle.putString("type", "jobType");
                // 点击“不限”或没有选择过工种要求，不需要传工种ID到下个页面
                if (!TextUtils.isEmpty(jobTypeId) && !jobTypeId.equals("0")) {
                    jobTypeBundle.putString("id", jobTypeId);
                }
                intent.putExtras(jobTypeBundle);
                startActivityForResult(intent, 1005);
                break;
            case R.id.fl_edu:
                intent = new Intent(this, CommonDatasSelect.class);
                Bundle bundle = new Bundle();
                // 没有选择过学历要求，不需要传学历ID到下个页面
                if (!TextUtils.isEmpty(educationId)) {
                    bundle.putInt("id", Integer.valueOf(educationId));
                }
                // CommonDatasSelect serves salary, education and work years. Salary is launched
                // without a flag, while education and work years add their own flag string. Unlike
                // salary, their ids are passed even when "0".
                bundle.putString("flag", "education_filter");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1006);
                break;
            case R.id.fl_work_experience:
                intent = new Intent(this, CommonDatasSelect.class);
                bundle = new Bundle();
                // 没有选择过工作年限，不需要传工作年限ID到下个页面
                if (!TextUtils.isEmpty(workYearId)) {
                    bundle.putInt("id", Integer.valueOf(workYearId));
                }
                bundle.putString("flag", "work_years_filter");
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
                break;
            // Clearing sets the text to null, which fires the row's DeleteIconWatcher and hides
            // this icon. provinceName and cityName keep their values, but the city picker reads
            // them only while cityId is set.
            case R.id.iv_delete_city:
                provinceId = null;
                cityId = null;
                areaView.setText(null);
                areaView.setTag(null);
                break;
            case R.id.iv_delete_industry:
                industryId = null;
                industryView.setText(null);
                industryView.setTag(null);
                break;
            case R.id.iv_delete_job:
                jobIds = null;
                jobPids = null;
                jobView.setText(null);
                jobView.setTag(null);
                break;
            case R.id.iv_delete_salary:
                salaryId = null;
                salaryView.setText(null);
                salaryView.setTag(null);
                break;
            case R.id.iv_delete_jobtype:
                jobTypeId = null;
                jobTypeView.setText(null);
                jobTypeView.setTag(null);
                break;
            case R.id.iv_delete_sex:
                sexId = null;
                genderView.setText(null);
                genderView.setTag(null);
                break;
            case R.id.iv_delete_edu:
                educationId = null;
                educationView.setText(null);
                educationView.setTag(null);
                break;
            case R.id.iv_delete_work_experience:
                workYearId = null;
                workYearView.setText(null);
                workYearView.setTag(null);
                break;
            // Logs one behaviour code for the chance types and another for the talent types, saves
            // the history entry, then builds and returns the selection.
            case R.id.ok:
                switch (pageType) {
                    case CHANCEMAP:
                    case CHANCELIST:
                        BehaviorLogger.logUserBehavior(1012, 0, true);
                        break;
                    case TALENTCARD:
                    case TALENTMAP:
                        BehaviorLogger.logUserBehavior(3011, 0, true);
                        break;
                }

                // History is saved first, using the same fields that then go into the result.
                saveSearchHistory();
                Intent result = new Intent();
                result.putExtra("city", cityId);
                result.putExtra("industrys", industryId);
                result.putExtra("jobPids", jobPids);
                result.putExtra("jobs", jobIds);
                result.putExtra("province", provinceId);
                result.putExtra("salary", salaryId);
                result.putExtra("jobType", jobTypeId);
                result.putExtra("sex", sexId);
                result.putExtra("education", educationId);
                result.putExtra("workYear", workYearId);
                // Splits the "province city" tag back into its two names. For tag "P C", indexOf("
                // ") is 1, so provinceText is "P" and cityText is " C" trimmed to "C". A null or
                // empty tag gives two empty strings.
                Object tag = areaView.getTag();
                if (tag == null) {
                    result.putExtra("provinceText", "");
                    result.putExtra("cityText", "");
                } else {
                    String str = tag.toString();
                    if (TextUtils.isEmpty(str)) {
                        result.putExtra("provinceText", "");
                        result.putExtra("cityText", "");
                    } else {
                        result.putExtra("provinceText", str.substring(0, tag.toString().indexOf(" ")).trim());
                        result.putExtra("cityText", str.substring(tag.toString().indexOf(" "), tag.toString().length()).trim());
                    }
                }
                // Each display text is sent as "" rather than null when its row is empty, matching
                // the non-empty check initViews applies when prefilling.
                result.putExtra("industrysText", industryView.getTag() == null ? "" : industryView.getTag().toString());
                result.putExtra("jobsText", jobView.getTag() == null ? "" : jobView.getTag().toString());
                result.putExtra("salaryText", salaryView.getTag() == null ? "" : salaryView.getTag().toString());
                result.putExtra("jobTypeText", jobTypeView.getTag() == null ? "" : jobTypeView.getTag().toString());
                result.putExtra("sexText", genderView.getTag() == null ? "" : genderView.getTag().toString());
                result.putExtra("educationText", educationView.getTag() == null ? "" : educationView.getTag().toString());
                result.putExtra("workYearText", workYearView.getTag() == null ? "" : workYearView.getTag().toString());
                // The result is set before leaving, so the caller receives it when this activity
                // finishes.
                setResult(RESULT_OK, result);
                onBackPressed();
                break;
        }
    }

    /**
     * Builds a record of the current selection. Names come from the row tags (an empty row stores
     * ""), and the time is the current epoch milliseconds as a string.
     */
    private void saveSearchHistory() {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setType(pageType);
        searchHistory.setCityId(cityId);
        searchHistory.setProvinceId(provinceId);
        searchHistory.setCityName(areaView.getTag() == null ? "" : areaView.getTag().toString());
        searchHistory.setIndustryId(industryId);
        searchHistory.setIndustryName(industryView.getTag() == null ? "" : industryView.getTag().toString());
        searchHistory.setJobPid(jobPids);
        searchHistory.setJobId(jobIds);
        searchHistory.setJobName(jobView.getTag() == null ? "" : jobView.getTag().toString());
        searchHistory.setSalaryId(salaryId);
        searchHistory.setSalaryName(salaryView.getTag() == null ? "" : salaryView.getTag().toString());
        searchHistory.setJobTypeId(jobTypeId);
        searchHistory.setJobTypeName(jobTypeView.getTag() == null ? "" : jobTypeView.getTag().toString());
        searchHistory.setSexId(sexId);
        searchHistory.setSexName(genderView.getTag() == null ? "" : genderView.getTag().toString());
        searchHistory.setEducationId(educationId);
        searchHistory.setEducationName(educationView.getTag() == null ? "" : educationView.getTag().toString());
        searchHistory.setWorkExperienceId(workYearId);
        searchHistory.setWorkExperienceName(workYearView.getTag() == null ? "" : workYearView.getTag().toString());
        searchHistory.setTime(String.valueOf(System.currentTimeMillis()));

        // Nothing is stored when every id is empty. provinceId is not checked because this class
        // only ever sets or clears it together with cityId.
        if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(industryId) && TextUtils.isEmpty(jobPids) && TextUtils.isEmpty(jobIds) &&
                TextUtils.isEmpty(salaryId) && TextUtils.isEmpty(jobTypeId) && TextUtils.isEmpty(sexId) && TextUtils.isEmpty(educationId) && TextUtils.isEmpty(workYearId)) {
            return;
        } else {
            // If the record equals an entry already loaded (by SearchHistory.equals), only that
            // entry's time is refreshed and saved. It then sorts first on the next load instead of
            // being added twice.
            if (historyRecords != null && historyRecords.size() > 0)
                for (SearchHistory searchHistoryTemp : historyRecords) {
                    if (searchHistoryTemp.equals(searchHistory)) {
                        try {
                            searchHistoryTemp.setTime(String.valueOf(System.currentTimeMillis()));
                            DatabaseHelper.getInstance().getSearchHistoryDao().update(searchHistoryTemp);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            // historyRecords is newest first, so its last element is the oldest. With five or more
            // loaded entries, that one is deleted before the new record is created, which removes
            // one entry per insert.
            if (historyRecords != null && historyRecords.size() >= 5) {
                try {
                    DatabaseHelper.getInstance().getSearchHistoryDao().delete(historyRecords.get(historyRecords.size() - 1));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            try {
                // SQL failures here and above are only printed; confirming still goes on to return
                // the result.
                DatabaseHelper.getInstance().getSearchHistoryDao().create(searchHistory);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a 16sp placeholder in the hint colour with 16dp padding on the left, top and bottom.
     * It is added beside the list in the list's parent and registered as the list's empty view, so
     * it shows whenever the list has no items.
     */
    final void showEmptyHistoryView() {
        TextView history = new TextView(getContext());
        history.setBackgroundResource(R.color.white);
        history.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        history.setTextColor(getResources().getColor(R.color.hint));
        history.setText(R.string.no_search_history);
        int padding = CommonUtils.dip2px(getContext(), 16);
        history.setPadding(padding, padding, 0, padding);
        ((ViewGroup) historyList.getParent()).addView(history, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setEmptyView only switches visibility, which is why the placeholder is added to the view
        // hierarchy on the line before.
        historyList.setEmptyView(history);
    }

    /**
     * Loads this page type's history, newest first, into historyRecords. A non-empty result is
     * bound to the list and the clear-history button is shown; an empty one shows the placeholder.
     * If the table is missing it is created, the placeholder is shown and historyRecords stays
     * null.
     */
    public void getHistoryData() {
        try {
            if (DatabaseHelper.getInstance().getSearchHistoryDao().isTableExists()) {
                historyRecords = DatabaseHelper.getInstance().getSearchHistoryDao().queryBuilder().orderBy("time", false).where().eq("type", pageType).query();
                if (historyRecords == null || historyRecords.size() == 0) {
                    showEmptyHistoryView();
                } else {
                    SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(getContext(), historyRecords);
                    historyList.setAdapter(historyAdapter);
                    clearHistoryView.setVisibility(View.VISIBLE);
                    historyList.setFocusable(false);
                }
            } else {
                TableUtils.createTableIfNotExists(DatabaseHelper.getInstance().getConnectionSource(), SearchHistory.class);
                showEmptyHistoryView();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one row's delete icon in step with that row's text: visible when the text is
     * non-empty, gone when it is empty or null. Each instance is bound to one icon id at
     * construction, and only afterTextChanged acts.
     */
    private class DeleteIconWatcher implements TextWatcher {
        private int iconId;

        public DeleteIconWatcher(int iconId) {
            this.iconId = iconId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This fires for programmatic setText as well, so prefilling, picker results and the
            // delete cases in onValidClick all update the icon.
            if (s != null) {
                if (!TextUtils.isEmpty(s.toString())) {
                    switch (iconId) {
                        case R.id.iv_delete_city:
                            deleteCityIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_industry:
                            deleteIndustryIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_job:
                            deleteJobIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_salary:
                            deleteSalaryIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_jobtype:
                            deleteJobTypeIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_sex:
                            deleteSexIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_edu:
                            deleteEducationIcon.setVisibility(View.VISIBLE);
                            break;
                        case R.id.iv_delete_work_experience:
                            deleteWorkYearIcon.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    switch (iconId) {
                        case R.id.iv_delete_city:
                            deleteCityIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_industry:
                            deleteIndustryIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_job:
                            deleteJobIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_salary:
                            deleteSalaryIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_jobtype:
                            deleteJobTypeIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_sex:
                            deleteSexIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_edu:
                            deleteEducationIcon.setVisibility(View.GONE);
                            break;
                        case R.id.iv_delete_work_experience:
                            deleteWorkYearIcon.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                switch (iconId) {
                    case R.id.iv_delete_city:
                        deleteCityIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_industry:
                        deleteIndustryIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_job:
                        deleteJobIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_salary:
                        deleteSalaryIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_jobtype:
                        deleteJobTypeIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_sex:
                        deleteSexIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_edu:
                        deleteEducationIcon.setVisibility(View.GONE);
                        break;
                    case R.id.iv_delete_work_experience:
                        deleteWorkYearIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
