/*
 * Collects search criteria (area, industry, jobs, gender, and for job-side types salary and job
 * type) and returns them to the caller as result extras. Each row opens a selector activity under
 * its own request code, 1000 to 1005. onActivityResult then stores the returned id in a field and
 * the display text in both the row's text and its tag. Incoming extras use the same keys as the
 * outgoing result, so a previous filter can be fed back in to prefill the rows. Confirming saves
 * the criteria as a per-type search-history row, keeping at most five, which onCreate loads once.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.table.TableUtils;
import com.midalia.szd.R;
import com.midalia.szd.adapter.SearchHistoryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustryMultSelect;
import com.midalia.szd.common.widget.JobSelect;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.common.widget.ScrollListView;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.SearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TalentFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen variant. The code tests it against "chanceMap", "chanceList" and "talentMap" to pick
     * the title and visible rows. It is also the key that search-history rows are stored and
     * queried under.
     */
    private String type = "talentCard";
    /**
     * Selected ids per criterion, kept alongside the display text held in the matching view's tag.
     * For city, salary and job type, both null/empty and "0" are treated as no selection when
     * reopening a selector.
     */
    String cityId, provinceId, industryId, jobPids, jobIds, sexId, jobTypeId, salaryId;
    private String provinceName, cityName;
    ScrollListView historyList;
    TextView clearHistoryView;
    /**
     * Rows of this screen's type, newest first, loaded once by getHistoryData. saveSearchHistory
     * uses this list, not a fresh query, for duplicate checks and the five-row cap.
     */
    List<SearchHistory> historyData;
    private Bundle extras;
    private TextView clearButton;
    private ImageView deleteCityIcon, deleteIndustryIcon, deleteJobIcon, deleteSalaryIcon, deleteJobTypeIcon, deleteSexIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_filter);
        extras = getIntent().getExtras();
        if (extras != null) {
            // Whenever any extras exist, type is replaced by the "type" extra, so callers that
            // pass extras also supply the variant.
            this.type = getIntent().getExtras().getString("type");
        }
        initViews();
        initListeners();
    }

    private void initListeners() {
        // 历史搜索条目点击监听
        historyList.setOnItemClickListener(new FilterHistoryClickListener(this));
        clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));
        clearButton.setOnClickListener(new ResetFilterClickListener(this));

    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        clearButton = (TextView) findViewById(R.id.done);
        clearButton.setText(R.string.clear);
        // Both job-side variants get the job filter title; every other value, including the
        // default, gets the talent filter title.
        if (type.equals("chanceMap") || type.equals("chanceList")) {
            title.setText("职位筛选");
        } else {
            title.setText("人才筛选");
        }
        TextView close = (TextView) findViewById(R.id.back);
        close.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        close.setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.ok).setOnClickListener(this);

        deleteCityIcon = (ImageView) findViewById(R.id.iv_delete_city);
        deleteIndustryIcon = (ImageView) findViewById(R.id.iv_delete_industry);
        deleteJobIcon = (ImageView) findViewById(R.id.iv_delete_job);
        deleteSalaryIcon = (ImageView) findViewById(R.id.iv_delete_salary);
        deleteJobTypeIcon = (ImageView) findViewById(R.id.iv_delete_jobtype);
        deleteSexIcon = (ImageView) findViewById(R.id.iv_delete_sex);

        areaView = (TextView) findViewById(R.id.area);
        industryView = (TextView) findViewById(R.id.industry);
        jobView = (TextView) findViewById(R.id.job);
        genderView = (TextView) findViewById(R.id.gender);
        // The parent of each label is the clickable row. Giving the parents the ids one to four
        // lets onClick dispatch them in one switch.
        ViewGroup vgOne = getParentGroup(areaView);
        vgOne.setId(R.id.one);
        vgOne.setOnClickListener(this);

        // Map variants hide the area row and its divider, so area ids stay unset unless they come
        // in through extras.
        if (type.equals("talentMap") || type.equals("chanceMap")) {
            vgOne.setVisibility(View.GONE);
            findViewById(R.id.v_divider_1).setVisibility(View.GONE);
        }
        salaryView = (TextView) findViewById(R.id.tv_salary);
        jobTypeView = (TextView) findViewById(R.id.tv_job_type);
        // Salary and job type rows start out hidden and are shown only for job-side variants.
        // Their parents keep their layout ids instead of one to four, so onClick must dispatch
        // them by those ids.
        if (type.equals("chanceMap") || type.equals("chanceList")) {
            ViewGroup vgSalary = getParentGroup(salaryView);
            vgSalary.setVisibility(View.VISIBLE);
            vgSalary.setOnClickListener(this);
            ViewGroup vgJobType = getParentGroup(jobTypeView);
            vgJobType.setVisibility(View.VISIBLE);
            vgJobType.setOnClickListener(this);
            findViewById(R.id.v_divider_4).setVisibility(View.VISIBLE);
        }

        ViewGroup vgTwo = getParentGroup(industryView);
        vgTwo.setId(R.id.two);
        vgTwo.setOnClickListener(this);
        ViewGroup vgThree = getParentGroup(jobView);
        vgThree.setId(R.id.three);
        vgThree.setOnClickListener(this);
        ViewGroup vgFour = getParentGroup(genderView);
        vgFour.setId(R.id.four);
        vgFour.setOnClickListener(this);
        // Gender is hidden for job-side variants, which use salary and job type instead.
        if (type.equals("chanceMap") || type.equals("chanceList")) {
            vgFour.setVisibility(View.GONE);
        }
        historyList = (ScrollListView) findViewById(R.id.lv_history);
        clearHistoryView = (TextView) findViewById(R.id.tv_delete);
        // Each watcher shows or hides the matching delete icon as the row's text becomes non-empty
        // or empty. That includes the setText calls below and in onActivityResult.
        areaView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_city));
        industryView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_industry));
        jobView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_job));
        jobTypeView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_jobtype));
        salaryView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_salary));
        genderView.addTextChangedListener(new ClearIconWatcher(R.id.iv_delete_sex));
        if (extras != null) {
            // A criterion is prefilled only when all of its keys are present and its display text
            // is non-empty; otherwise its id field stays null.
            if (extras.containsKey("city") && extras.containsKey("province") && extras.containsKey("cityText") && extras.containsKey("provinceText") && !TextUtils.isEmpty(extras.getString("cityText"))) {
                cityId = extras.getString("city");
                cityName = extras.getString("cityText");
                provinceName = extras.getString("provinceText");
                provinceId = extras.getString("province");
                // Area text and tag use the format "province city" with one space. The confirm
                // branch of onClick splits the tag at that space to rebuild provinceText and
                // cityText.
                areaView.setText(provinceName + " " + cityName);
                areaView.setTag(provinceName + " " + cityName);
            }
            if (extras.containsKey("industrys") && extras.containsKey("industrysText") && !TextUtils.isEmpty(extras.getString("industrysText"))) {
                industryId = extras.getString("industrys");
                industryView.setText(extras.getString("industrysText"));
                industryView.setTag(extras.getString("industrysText"));
            }
            // Jobs need ids, parent ids and names together, because the job selector is only
            // reopened with a selection when both id strings are set.
            if (extras.containsKey("jobs") && extras.containsKey("jobsText") && extras.containsKey("jobPids") && !TextUtils.isEmpty(extras.getString("jobsText"))) {
                jobIds = extras.getString("jobs");
                jobPids = extras.getString("jobPids");
                jobView.setText(extras.getString("jobsText"));
                jobView.setTag(extras.getString("jobsText"));
            }
            if (extras.containsKey("salary") && extras.containsKey("salaryText") && !TextUtils.isEmpty(extras.getString("salaryText"))) {
                salaryId = extras.getString("salary");
                salaryView.setText(extras.getString("salaryText"));
                salaryView.setTag(extras.getString("salaryText"));
            }
            if (extras.containsKey("jobType") && extras.containsKey("jobTypeText") && !TextUtils.isEmpty(extras.getString("jobTypeText"))) {
                jobTypeId = extras.getString("jobType");
                jobTypeView.setText(extras.getString("jobTypeText"));
                jobTypeView.setTag(extras.getString("jobTypeText"));
            }
            if (extras.containsKey("sex") && extras.containsKey("sexText") && !TextUtils.isEmpty(extras.getString("sexText"))) {
                sexId = extras.getString("sex");
                genderView.setText(extras.getString("sexText"));
                genderView.setTag(extras.getString("sexText"));
            }
        }
        getHistoryData();
    }

    /**
     * Assumes the label's parent is a ViewGroup, as the row layouts here provide.
     */
    private ViewGroup getParentGroup(View view) {
        return (ViewGroup) view.getParent();
    }

    /**
     * Row labels. Each tag mirrors the shown text and is what gets read back for result extras and
     * history names; a null tag is sent as an empty string.
     */
    TextView areaView, industryView, jobView, genderView, salaryView, jobTypeView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selectors (any result other than RESULT_OK) leave the current filter
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    Bundle extras = data.getExtras();
                    industryView.setText(extras.get("industry").toString());
                    industryView.setTag(extras.get("industry").toString());
                    industryId = extras.getString("industryId");
                    break;
                case 1001:
                    Bundle bundle = data.getExtras();
                    // Stored in the same "province city" format as the prefill, so the split on
                    // confirm works for either source.
                    areaView.setText(bundle.get("province") + " " + bundle.get("city"));
                    areaView.setTag(bundle.get("province") + " " + bundle.get("city"));
                    provinceId = bundle.getString("provinceId");
                    provinceName = bundle.get("province").toString();
                    cityId = bundle.getString("cityId");
                    cityName = bundle.getString("city");
                    break;
                case 1000:
                    // Names are joined with a full-width comma for display, ids and parent ids
                    // with ",". For jobs A(id 3, pid 1) and B(id 7, pid 1) this gives "A，B", "3,7"
                    // and "1,1".
                    ArrayList<Job> jobList = data.getExtras().getParcelableArrayList("jobs");
                    StringBuilder jobNames = new StringBuilder();
                    StringBuilder jobId = new StringBuilder();
                    StringBuilder jobPid = new StringBuilder();
                    for (Job job : jobList) {
                        jobNames.append(job.getName() + "，");
                        jobId.append(job.getId() + ",");
                        jobPid.append(job.getPid() + ",");
                    }
                    // Each loop pass appends one trailing separator, so removing the last
                    // character drops it; the returned list is expected to hold at least one job.
                    jobNames.deleteCharAt(jobNames.length() - 1);
                    jobId.deleteCharAt(jobId.length() - 1);
                    jobPid.deleteCharAt(jobPid.length() - 1);
                    jobView.setText(jobNames.toString());
                    jobView.setTag(jobNames.toString());
                    jobIds = jobId.toString();
                    jobPids = jobPid.toString();
                    break;
                case 1003:
                    // The two gender labels map to ids "1" and "2". Any other value is shown as 不限
                    // and stored as "0".
                    String sex = data.getExtras().get("sex").toString();
                    if (sex.equals("男")) {
                        genderView.setText(sex);
                        genderView.setTag(sex);
                        sexId = "1";
                    } else if (sex.equals("女")) {
                        genderView.setText(sex);
                        genderView.setTag(sex);
                        sexId = "2";
                    } else {
                        genderView.setText("不限");
                        genderView.setTag("不限");
                        sexId = "0";
                    }
                    break;
                case 1004:
                    Bundle salaryBundle = data.getExtras();
                    salaryView.setText(salaryBundle.getString("salary"));
                    salaryView.setTag(salaryBundle.getString("salary"));
                    // The salary selector returns an int id. It is kept as a string and parsed
                    // back with Integer.valueOf when the selector is reopened.
                    salaryId = String.valueOf(salaryBundle.getInt("salaryId"));
                    break;
                case 1005:
                    Bundle jobTypeBundle = data.getExtras();
                    jobTypeView.setText(jobTypeBundle.getString("jobType"));
                    jobTypeView.setTag(jobTypeBundle.getString("jobType"));
                    jobTypeId = String.valueOf(jobTypeBundle.getString("value"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                Intent cityIntent = new Intent(this, CitySelect.class);
                // A previous selection is forwarded only for a real city id, so an empty or "0"
                // city opens the selector blank.
                if (!TextUtils.isEmpty(cityId) && !cityId.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("provinceId", provinceId);
                    bundle.putString("cityId", cityId);
                    bundle.putString("province", provinceName);
                    bundle.putString("city", cityName);
                    cityIntent.putExtras(bundle);
                }
                startActivityForResult(cityIntent, 1001);
                break;
            case R.id.two:
                Intent intent = new Intent(this, IndustryMultSelect.class);
                if (!TextUtils.isEmpty(industryId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("industryId", industryId);
                    // Reading the tag is safe here because industryId and the tag are always set
                    // and cleared together.
                    bundle.putString("industry", industryView.getTag().toString());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.three:
                Intent jobIntent = new Intent(this, JobSelect.class);
                // Both id strings are required, since the job selector receives ids and parent ids
                // as a pair.
                if (!TextUtils.isEmpty(jobIds) && !TextUtils.isEmpty(jobPids)) {
                    Bundle jobBundle = new Bundle();
                    jobBundle.putString("selId", jobIds);
                    jobBundle.putString("selPid", jobPids);
                    jobBundle.putString("selName", jobView.getTag().toString());
                    jobIntent.putExtras(jobBundle);
                }
                startActivityForResult(jobIntent, 1000);
                break;
            case R.id.four:
                Intent sexSelectIntent = new Intent(this, SexOrJobTypeSelect.class);
                Bundle sexBundle = new Bundle();
                // The same selector serves gender ("filter") and job type ("jobType"); this extra
                // tells it which list to show.
                sexBundle.putString("type", "filter");
                if (!TextUtils.isEmpty(sexId)) {
                    sexBundle.putString("id", sexId);
                }
                sexSelectIntent.putExtras(sexBundle);
                startActivityForResult(sexSelectIntent, 1003);
                break;
            case R.id.ok:
                // History is saved before the result is built, and it reads the same fields and
                // tags that go into the result.
                saveSearchHistory();
                Intent i = new Intent();
                i.putExtra("city", cityId);
                i.putExtra("industrys", industryId);
                i.putExtra("jobPids", jobPids);
                i.putExtra("jobs", jobIds);
                i.putExtra("province", provinceId);
                i.putExtra("salary", salaryId);
                i.putExtra("jobType", jobTypeId);
                i.putExtra("sex", sexId);
                // The area tag is split back into its two names. An unset or empty tag sends both
                // as empty strings.
                Object tag = areaView.getTag();
                if (tag == null) {
                    i.putExtra("provinceText", "");
                    i.putExtra("cityText", "");
                } else {
                    String area = tag.toString();
                    if (TextUtils.isEmpty(area)) {
                        i.putExtra("provinceText", "");
                        i.putExtra("cityText", "");
                    } else {
                        // For the tag "Guangdong Shenzhen", indexOf(" ") is 9, giving "Guangdong",
                        // and substring(9).trim() gives "Shenzhen".
                        i.putExtra("provinceText", area.substring(0, tag.toString().indexOf(" ")).trim());
                        i.putExtra("cityText", area.substring(tag.toString().indexOf(" "), tag.toString().length()).trim());
                    }
                }
                // Display texts come from tags, not ids, with empty strings standing in for unset
                // criteria.
                i.putExtra("industrysText", industryView.getTag() == null ? "" : industryView.getTag().toString());
                i.putExtra("jobsText", jobView.getTag() == null ? "" : jobView.getTag().toString());
                i.putExtra("salaryText", salaryView.getTag() == null ? "" : salaryView.getTag().toString());
                i.putExtra("jobTypeText", jobTypeView.getTag() == null ? "" : jobTypeView.getTag().toString());
                i.putExtra("sexText", genderView.getTag() == null ? "" : genderView.getTag().toString());
                setResult(RESULT_OK, i);
                // The result is set first, so closing through onBackPressed delivers it to the
                // caller.
                onBackPressed();
                break;
            case R.id.iv_delete_city:
                // Only the ids are cleared, not provinceName and cityName. The city selector
                // ignores those names while cityId is null. Clearing the text fires the watcher,
                // which hides the delete icon.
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
                jobPids = null;
                jobIds = null;
                jobView.setText(null);
                jobView.setTag(null);
                break;
            case R.id.fl_salary:
                Intent salaryIntent = new Intent(this, SalaryOrEducationSelect.class);
                // "0" counts as no salary, so the selector opens without a preselected id.
                if (!TextUtils.isEmpty(salaryId) && !salaryId.equals("0")) {
                    Bundle salaryBundle = new Bundle();
                    salaryBundle.putInt("id", Integer.valueOf(salaryId));
                    salaryIntent.putExtras(salaryBundle);
                }
                startActivityForResult(salaryIntent, 1004);
                break;
            case R.id.iv_delete_salary:
                salaryId = null;
                salaryView.setText(null);
                salaryView.setTag(null);
                break;
            case R.id.fl_job_type:
                // Job type reuses the gender selector with type "jobType"; "0" counts as no
                // selection.
                Intent jobTypeIntent = new Intent(this, SexOrJobTypeSelect.class);
                Bundle jobBundle = new Bundle();
                jobBundle.putString("type", "jobType");
                if (!TextUtils.isEmpty(jobTypeId) && !jobTypeId.equals("0")) {
                    jobBundle.putString("id", jobTypeId);
                }
                jobTypeIntent.putExtras(jobBundle);
                startActivityForResult(jobTypeIntent, 1005);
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
        }
    }

    /**
     * Builds a history row from the current ids and tag texts, then stores it. It skips storing
     * when no criterion is set, re-inserts an equal row instead of duplicating it, and otherwise
     * drops the oldest row once five exist for this type.
     */
    private void saveSearchHistory() {
        SearchHistory sh = new SearchHistory();
        sh.setType(type);
        sh.setCityId(cityId);
        sh.setProvinceId(provinceId);
        // The stored city name is the combined "province city" tag text, matching what the history
        // list shows.
        sh.setCityName(areaView.getTag() == null ? "" : areaView.getTag().toString());
        sh.setIndustryId(industryId);
        sh.setIndustryName(industryView.getTag() == null ? "" : industryView.getTag().toString());
        sh.setJobPid(jobPids);
        sh.setJobId(jobIds);
        sh.setJobName(jobView.getTag() == null ? "" : jobView.getTag().toString());
        sh.setSalaryId(salaryId);
        sh.setSalaryName(salaryView.getTag() == null ? "" : salaryView.getTag().toString());
        sh.setJobTypeId(jobTypeId);
        sh.setJobTypeName(jobTypeView.getTag() == null ? "" : jobTypeView.getTag().toString());
        sh.setSexId(sexId);
        sh.setSexName(genderView.getTag() == null ? "" : genderView.getTag().toString());
        // Only ids are checked; a filter with text but no ids is not stored.
        if (TextUtils.isEmpty(cityId) && TextUtils.isEmpty(industryId) && TextUtils.isEmpty(jobPids) && TextUtils.isEmpty(jobIds) && TextUtils.isEmpty(salaryId) && TextUtils.isEmpty(jobTypeId) && TextUtils.isEmpty(sexId)) {
            return;
        }
        if (historyData != null && historyData.size() > 0) {
            for (SearchHistory history : historyData) {
                // Equality is decided by SearchHistory.equals. The old row is deleted and the new
                // one inserted, so only one copy of the search remains.
                if (history.equals(sh)) {
                    // 将本次搜索记录保存到第一位
                    try {
                        AppDatabase.getInstance().getSearchHistoryDao().delete(history);
                        AppDatabase.getInstance().getSearchHistoryDao().create(sh);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        // historyData is ordered by id descending and filtered by type, so this cap counts only
        // this screen's rows.
        if (historyData == null || historyData.size() < 5) {
            // 将本次搜索记录保存到第一位
            try {
                AppDatabase.getInstance().getSearchHistoryDao().create(sh);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // 将本次搜索记录保存到第一位
            try {
                // The last element is the row with the lowest id. With stored ids 12, 10, 9, 7 and
                // 4, row 4 is removed before the insert.
                AppDatabase.getInstance().getSearchHistoryDao().delete(historyData.get(historyData.size() - 1));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The insert runs in its own try block, so it still happens if the delete throws.
            try {
                AppDatabase.getInstance().getSearchHistoryDao().create(sh);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    final void showEmptyHistory() {
        // Builds the placeholder in code and adds it to the list's parent, so no layout entry is
        // needed.
        TextView emptyView = new TextView(getContext());
        emptyView.setBackgroundResource(R.color.white);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(getResources().getColor(R.color.hint));
        emptyView.setText(R.string.no_search_history);
        // 16dp is converted to pixels and applied to the left, top and bottom only.
        int margin = CommonUtils.dip2px(getContext(), 16);
        emptyView.setPadding(margin, margin, 0, margin);
        ((ViewGroup) historyList.getParent()).addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Registering it as the list's empty view lets the list show it whenever it has no rows.
        historyList.setEmptyView(emptyView);
    }

    /**
     * Loads this type's history, newest first. It shows the placeholder when nothing is stored;
     * otherwise it binds the rows and reveals the clear-history control. A missing table is
     * created first so later saves succeed.
     */
    public void getHistoryData() {
        try {
            if (AppDatabase.getInstance().getSearchHistoryDao().isTableExists()) {
                // Ordering by id descending puts the latest saved filter at the top and the oldest
                // at the end, where saveSearchHistory looks for the row to evict.
                historyData = AppDatabase.getInstance().getSearchHistoryDao().queryBuilder().orderBy("id", false).where().eq("type", type).query();
                if (null == historyData || 0 == historyData.size()) {
                    showEmptyHistory();
                    return;
                }
                SearchHistoryAdapter adapter = new SearchHistoryAdapter(getContext(), historyData);
                historyList.setAdapter(adapter);
                // The clear-history control is made visible only when rows exist; the empty paths
                // return before this.
                clearHistoryView.setVisibility(View.VISIBLE);
                historyList.setFocusable(false);
            } else {
                // On first use the table is created here, so saveSearchHistory can insert without
                // its own table check.
                TableUtils.createTableIfNotExists(AppDatabase.getInstance().getConnectionSource(), SearchHistory.class);
                showEmptyHistory();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one delete icon, chosen by its view id, to match whether the watched row has text.
     */
    private class ClearIconWatcher implements TextWatcher {
        private int iconId;

        public ClearIconWatcher(int iconId) {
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
            // Null or empty text hides the icon and any other text shows it, so clearing a row
            // with setText(null) hides its delete icon.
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
                }
            }
        }
    }
}
