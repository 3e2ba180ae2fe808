/*
 * Runs a keyword search over either talents or job openings, picked by the "type" extra, with
 * city, work-year, salary, education and industry filters, a per-type search history and a keyword
 * suggestion dropdown. onCreate seeds one shared RequestParams with defaults, and initViews
 * restores saved filters from preferences into it and into the labels. Every fetch path (submit,
 * pull-to-refresh, filter pick, city result, load more) sends that same RequestParams to one of
 * two endpoints. Filter choices are kept twice: filterValues holds ids with display names for the
 * labels and for saving in onDestroy, while requestParams carries what is sent. Suggestions come
 * from a background task that queries the local job table or asks the server for companies, and
 * they reach the dropdown through SearchHandler on the main thread.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.table.TableUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobRecyclerAdapter;
import com.midalia.szd.adapter.SalaryRangeAdapter;
import com.midalia.szd.adapter.KeywordHistoryAdapter;
import com.midalia.szd.adapter.TalentListAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.Talent;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.CommonSearchHistory;
import com.midalia.szd.db.model.Education;
import com.midalia.szd.db.model.Industry;
import com.midalia.szd.db.model.Salary;
import com.midalia.szd.db.model.WorkYears;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.PersonHomeActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen shared by the talent and job searches. type is compared only against TALENT_LIST, so any
 * other value of the extra behaves as the job search.
 */
public class TalentChanceSearchActivity extends BaseActivity {
    /**
     * Accepted values of the "type" extra; the same words, followed by an underscore, prefix the
     * preference keys under which each search keeps its own filters.
     */
    public static final String TALENT_LIST = "talentList";
    public static final String CHANCE_LIST = "chanceList";
    /**
     * Created in initViews on the main thread, so messages that SuggestTask's worker thread sends
     * through updateData are handled on the main thread, where touching views is allowed.
     */
    SearchHandler suggestHandler;
    SuggestAdapter suggestAdapter;
    // keywords on suggestion list of autocomplete view
    ArrayList<Suggestion> suggestions = new ArrayList<>();
    /**
     * Query parameters shared by every request. Filter, city and keyword values stay set for later
     * refreshes and page loads, while getType and extra are reset whenever a first page is
     * requested.
     */
    RequestParams requestParams = new RequestParams();
    String type;
    /**
     * Talent results adapter; onResultItemClick reads the uid from its data list by position.
     */
    TalentListAdapter talentAdapter;
    JobRecyclerAdapter jobListAdapter;
    /**
     * Job rows backing the job results. onResultItemClick reads it by position, so it must stay in
     * the order the rows are shown.
     */
    List<JobInfo> jobList = new ArrayList<JobInfo>();
    /**
     * Created once over paramsData on the first panel open and reused for every filter afterwards.
     */
    private SalaryRangeAdapter paramsAdapter;
    /**
     * Chosen filter ids with their display names, in pairs such as "workYear" and
     * "work_year_name"; an id of "0" means no filter. Only keys present here are written to or
     * removed from preferences in onDestroy.
     */
    private Map<String, String> filterValues = new HashMap<String, String>();
    /**
     * Names the filter whose options currently sit in paramsData: "work_year", "salary",
     * "education", "industry", or "none" before any panel has been opened.
     */
    private String currentFilter = "none";
    /**
     * Option rows for the filter panel, each a map with "key" (Integer), "text" and "isSel". The
     * single paramsAdapter keeps a reference to this list, so it is cleared and refilled in place
     * and never replaced once the adapter exists.
     */
    private List<Map<String, Object>> paramsData;
    /**
     * Overlay holding the option list; its visibility is what the filter boxes, the back key and
     * the overlay click test to decide whether a panel is open.
     */
    private FrameLayout paramsPanel;
    /**
     * History entries of the current type, newest first; null until loadSearchHistory finds the
     * table, and kept to five entries by submitSearch.
     */
    private List<CommonSearchHistory> searchHistory;
    View contentView;
    TextView clearHistoryButton;
    private ListView paramsList;

    PullableRecyclerView resultRecyclerView;
    PullToRefreshLayout refreshLayout;
    AutoCompleteTextView keywordInput;
    ImageView deleteButton;
    ListView historyList;
    private BroadcastReceiver searchReceiver;
    private KeywordHistoryAdapter historyAdapter;
    String lastKeyword = "";
    boolean suggestionsEnabled = true;
    private TextView cityText;
    private TextView workYearText;
    private TextView salaryText;
    private TextView educationText;
    private TextView industryText;
    View paramsLayout;
    View paramsDivider;
    private FrameLayout workYearLayout;
    private FrameLayout salaryLayout;
    private FrameLayout educationLayout;
    private FrameLayout industryLayout;
    /**
     * The most recent suggestion lookup, kept so that the next keystroke can cancel it and
     * onDestroy can stop it.
     */
    private SuggestTask suggestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_chance_search);
        // The "type" extra must be present; it fixes the endpoint, history type and preference
        // prefix for the whole life of the screen.
        type = getIntent().getExtras().getString("type");
        // Defaults for a first-page request of 10 rows with no city, industry, education or
        // work-year filter ("0"); initViews may overwrite these from saved preferences.
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        requestParams.put("pageSize", "10");
        requestParams.put("city", "0");
        requestParams.put("industry", "0");
        requestParams.put("education", "0");
        requestParams.put("workYear", "0");
        // initViews must run before bindListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        bindListeners();
    }

    private void initViews() {
        suggestHandler = new SearchHandler();
        cityText = (TextView) findViewById(R.id.tv_city);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        workYearLayout = (FrameLayout) findViewById(R.id.fl_work_year);
        salaryLayout = (FrameLayout) findViewById(R.id.fl_salary);
        educationLayout = (FrameLayout) findViewById(R.id.fl_edu);
        industryLayout = (FrameLayout) findViewById(R.id.fl_industry);
        workYearText = (TextView) findViewById(R.id.tv_work_year);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        educationText = (TextView) findViewById(R.id.tv_edu);
        industryText = (TextView) findViewById(R.id.tv_industry);
        paramsLayout = findViewById(R.id.ll_params);
        paramsDivider = findViewById(R.id.v_divider);
        contentView = findViewById(R.id.rl_content);
        historyList = (ScrollListView) findViewById(R.id.slv_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_delete);
        paramsPanel = (FrameLayout) findViewById(R.id.fl_params);
        paramsList = (ListView) findViewById(R.id.lv_params);
        // saved filters are stored per search type
        String prefKey = type.equals(TALENT_LIST) ? "talentList_" : "chanceList_";
        // Each saved filter is detected by its id key alone, after which the companion name key is
        // read as well. The id goes into filterValues and requestParams, the name onto the label,
        // and every filter except the city also gets the theme colour and the "selected" arrow.
        if(PrefsUtil.hasKey(this, prefKey + "city")) {
            filterValues.put("province", PrefsUtil.getString(this, prefKey + "province"));
            filterValues.put("province_name", PrefsUtil.getString(this, prefKey + "province_name"));
            filterValues.put("city", PrefsUtil.getString(this, prefKey + "city"));
            filterValues.put("city_name", PrefsUtil.getString(this, prefKey + "city_name"));
            requestParams.put("province", PrefsUtil.getString(this, prefKey + "province"));
            requestParams.put("city", PrefsUtil.getString(this, prefKey + "city"));
            cityText.setText(PrefsUtil.getString(this, prefKey + "city_name"));
        }
        if(PrefsUtil.hasKey(this, prefKey + "workYear")) {
            filterValues.put("workYear", PrefsUtil.getString(this, prefKey + "workYear"));
            filterValues.put("work_year_name", PrefsUtil.getString(this, prefKey + "work_year_name"));
            requestParams.put("workYear", PrefsUtil.getString(this, prefKey + "workYear"));
            requestParams.put("work_year_name", PrefsUtil.getString(this, prefKey + "work_year_name"));
            workYearText.setText(PrefsUtil.getString(this, prefKey + "work_year_name"));
            workYearText.setTextColor(getResources().getColor(R.color.theme));
            workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_search_screendown_s, 0);
        }
        if(PrefsUtil.hasKey(this, prefKey + "salary")) {
            filterValues.put("salary", PrefsUtil.getString(this, prefKey + "salary"));
            filterValues.put("salary_name", PrefsUtil.getString(this, prefKey + "salary_name"));
            requestParams.put("salary", PrefsUtil.getString(this, prefKey + "salary"));
            requestParams.put("salary_name", PrefsUtil.getString(this, prefKey + "salary_name"));
            salaryText.setText(PrefsUtil.getString(this, prefKey + "salary_name"));
            salaryText.setTextColor(getResources().getColor(R.color.theme));
            salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_search_screendown_s, 0);
        }
        if(PrefsUtil.hasKey(this, prefKey + "education")) {
            filterValues.put("education", PrefsUtil.getString(this, prefKey + "education"));
            filterValues.put("education_name", PrefsUtil.getString(this, prefKey + "education_name"));
            requestParams.put("education", PrefsUtil.getString(this, prefKey + "education"));
            requestParams.put("education_name", PrefsUtil.getString(this, prefKey + "education_name"));
            educationText.setText(PrefsUtil.getString(this, prefKey + "education_name"));
            educationText.setTextColor(getResources().getColor(R.color.theme));
            educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_search_screendown_s, 0);
        }
        if(PrefsUtil.hasKey(this, prefKey + "industry")) {
            filterValues.put("industry", PrefsUtil.getString(this, prefKey + "industry"));
            filterValues.put("industry_name", PrefsUtil.getString(this, prefKey + "industry_name"));
            requestParams.put("industry", PrefsUtil.getString(this, prefKey + "industry"));
            requestParams.put("industry_name", PrefsUtil.getString(this, prefKey + "industry_name"));
            industryText.setText(PrefsUtil.getString(this, prefKey + "industry_name"));
            industryText.setTextColor(getResources().getColor(R.color.theme));
            industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_icon_search_screendown_s, 0);
        }
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        resultRecyclerView = (PullableRecyclerView) findViewById(R.id.list_view);
        // Rows animate with an accelerate-decelerate interpolator, and the list's default empty
        // view stays hidden until showEmptyState switches it on after a search.
        resultRecyclerView.setItemAnimator(new com.animators.recyclerview.item.InterpolatorItemAnimator(new AccelerateDecelerateInterpolator()));
        resultRecyclerView.setShowDefaultEmptyView(false);
        // Talent search has no salary filter, so its box and label are hidden; each branch sets
        // the message the empty view will show.
        if (type.equals(TALENT_LIST)) {
            // 搜索人才
            salaryLayout.setVisibility(View.GONE);
            salaryText.setVisibility(View.GONE);
            resultRecyclerView.setEmptyViewMessage("暂时没有符合该搜索条件的人才");
            resultRecyclerView.setDividerHeight(CommonUtils.dip2px(this, 10.0F));
        } else {
            // 搜索职位
            requestParams.put("salary", "0");
            resultRecyclerView.setEmptyViewMessage("暂时没有符合该搜索条件的职位");
        }
        // Registered once on the local broadcast bus for the apply action and unregistered in
        // onDestroy; what it does on that action lives in ApplyReceiver.
        if(searchReceiver == null) {
            searchReceiver = new ApplyReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.midalia.action.note.chance.apply");
            LocalBroadcastManager.getInstance(this).registerReceiver(searchReceiver, filter);
        }
        keywordInput = (AutoCompleteTextView) findViewById(R.id.ac_keyword);
        // Keyboard suggestions are turned off so the only dropdown is the one fed by
        // suggestAdapter, and letters are capitalised as they are typed.
        keywordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The adapter starts with an empty list that SuggestTask later swaps through updateData; a
        // threshold of 1 lets the dropdown filter after the first typed character.
        suggestAdapter = new SuggestAdapter(new ArrayList<Suggestion>(), getApplicationContext());
        keywordInput.setThreshold(1);
        keywordInput.setAdapter(suggestAdapter);
        // Fills the history list for the current type as soon as the screen opens, before any
        // search is made.
        loadSearchHistory();
    }

    private void bindListeners() {
        // Pull-to-refresh reloads page one, reaching the list end loads the next page, tapping a
        // panel row applies a filter and tapping a result opens its detail. The keyword field's
        // text, click, key and dropdown listeners are separate classes that are handed this
        // activity.
        refreshLayout.setOnRefreshListener(this::refreshData);
        resultRecyclerView.setOnLoadMoreListener(this::loadMore);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        paramsList.setOnItemClickListener(this::onFilterItemSelected);
        keywordInput.addTextChangedListener(new KeywordWatcher(this));
        keywordInput.setOnItemClickListener(new SuggestionItemClickListener(this));
        keywordInput.setOnClickListener(new KeywordClickListener(this));
        keywordInput.setOnKeyListener(new KeywordKeyListener(this));
        resultRecyclerView.setOnItemClickListener((v, position) -> onResultItemClick(resultRecyclerView, v, position));
    }

    /**
     * Resets paging to a first-page request and refetches with the current keyword and filters;
     * the layout argument is not used.
     */
    private void refreshData(PullToRefreshLayout layout) {
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        if (type.equals(TALENT_LIST))
            getTalentData();
        else
            getChanceData();
    }

    /**
     * Switches to "up" paging but leaves extra untouched, so the next-page request carries
     * whatever extra holds at that moment; refreshData and the get*Data methods reset it to empty.
     */
    final void loadMore() {
        requestParams.put("getType", "up");
        if (type.equals(TALENT_LIST)) {
            loadMoreTalents();
        } else {
            loadMoreJobs();
        }
    }

    /**
     * Applies the tapped row of the filter panel: marks only that row as selected, stores its key
     * and text under the filter named by currentFilter, clears extra so paging starts over, then
     * hides the panel and refetches.
     */
    private void onFilterItemSelected(AdapterView parent, View view, int position, long id) {
        // All rows are unmarked first so that exactly one row carries isSel true after the tap.
        for(Map<String, Object> data : paramsData) {
            data.put("isSel", false);
        }
        paramsData.get(position).put("isSel", true);
        paramsAdapter.notifyDataSetChanged();

        // position indexes paramsData directly, so row 0 is the "不限" entry with key 0 that every
        // load*Options method puts in front.
        Map data = paramsData.get(position);
        // The key is stored as an Integer, so toString turns e.g. 3 into "3" for filterValues and
        // requestParams.
        String filterKey = data.get("key").toString();
        String filterText = data.get("text").toString();
        switch (currentFilter) {
            case "work_year":
                requestParams.put("extra", "");
                filterValues.put("workYear", filterKey);
                filterValues.put("work_year_name", filterText);
                requestParams.put("workYear", filterKey);
                // Row 0 resets the label to its default caption with black text and the neutral
                // arrow; any other row shows the chosen text with the "selected" arrow and keeps
                // the theme colour set when the panel opened.
                if (position == 0) {
                    workYearText.setTextColor(getResources().getColor(R.color.black));
                    workYearText.setText("经验");
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                } else {
                    workYearText.setText(filterText);
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                }
                break;
            case "salary":
                requestParams.put("extra", "");
                filterValues.put("salary", filterKey);
                filterValues.put("salary_name", filterText);
                requestParams.put("salary", filterKey);
                if (position == 0) {
                    salaryText.setTextColor(getResources().getColor(R.color.black));
                    salaryText.setText("薪资");
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                } else {
                    salaryText.setText(filterText);
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                }
                break;
            case "education":
                requestParams.put("extra", "");
                filterValues.put("education", filterKey);
                filterValues.put("education_name", filterText);
                requestParams.put("education", filterKey);
                if (position == 0) {
                    educationText.setTextColor(getResources().getColor(R.color.black));
                    educationText.setText("学历");
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                } else {
                    educationText.setText(filterText);
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                }
                break;
            case "industry":
                requestParams.put("extra", "");
                filterValues.put("industry", filterKey);
                filterValues.put("industry_name", filterText);
                requestParams.put("industry", filterKey);
                if (position == 0) {
                    industryText.setTextColor(getResources().getColor(R.color.black));
                    industryText.setText("行业");
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                } else {
                    industryText.setText(filterText);
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                }
                break;
        }
        // Runs for any value of currentFilter, including "none", so a tap always starts a new
        // search behind a loading dialog.
        paramsPanel.setVisibility(View.GONE);
        CommonUtils.showLoadingDialog(this);
        if (type.equals(TALENT_LIST))
            getTalentData();
        else
            getChanceData();
    }

    /**
     * Opens the detail for a tapped result: a talent's home page by uid with the role extras
     * CommonUtils adds, or the job detail with the JobInfo passed as a Parcelable. position must
     * index the same list the rows were drawn from.
     */
    final void onResultItemClick(com.recycler.widget.RecyclerAdapter adapter, View v, int position) {
        if (type.equals(TALENT_LIST)) {
            Intent i = new Intent();
            i.setClass(this, PersonHomeActivity.class);
            i.putExtra("uid", ((Talent) talentAdapter.getDataList().get(position)).uid);
            CommonUtils.setRoleIntent(this, i);
            startActivity(i);
        } else {
            Bundle b = new Bundle();
            b.putParcelable("jobInfo", jobList.get(position));
            Intent intent = new Intent();
            intent.setClass(this, JobDetail.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Cancels a lookup that is still pending or running before starting one for the new keyword,
     * so an older task that later checks isCancelled stops posting its results.
     */
    void searchSuggestions(String keyword) {
        if (suggestTask != null && suggestTask.getStatus() != AsyncTask.Status.FINISHED)
            suggestTask.cancel(true);
        suggestTask = new SuggestTask();
        suggestTask.execute(keyword);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_city:
                intent = new Intent(this, CitySelect.class);
                bundle = new Bundle();
                bundle.putString("type", "search");
                // Only a real city choice (not "0") is passed on so the picker can open
                // preselected; its answer comes back to onActivityResult under request code 1001.
                if(filterValues.containsKey("city") && !filterValues.get("city").equals("0")) {
                    bundle.putString("provinceId", filterValues.get("province"));
                    bundle.putString("cityId", filterValues.get("city"));
                    bundle.putString("province", filterValues.get("province_name"));
                    bundle.putString("city", filterValues.get("city_name"));
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1001);
                break;
            case R.id.iv_delete:
                keywordInput.setText(null);
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_delete:
                clearSearchHistory();
                break;
            case R.id.fl_work_year:
                // Each filter box toggles. Tapping the box whose panel is already open closes it
                // and restores that label's arrow according to whether its filter holds a non-"0"
                // value.
                CommonUtils.hideKeyboard(this);
                if (paramsPanel.getVisibility() != View.GONE && currentFilter.equals("work_year")) {
                    paramsPanel.setVisibility(View.GONE);
                    if(filterValues.containsKey("workYear") && !filterValues.get("workYear").equals("0"))
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screendown_s, 0);
                    else {
                        workYearText.setTextColor(getResources().getColor(R.color.black));
                        workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screen_n, 0);
                    }
                    return;
                }
                // Options are built when none exist yet or when another filter's options are
                // loaded. Reopening the same filter keeps the rows and any selection marked on
                // them; Integer.valueOf needs the stored id to be numeric, e.g. "3" preselects the
                // row with key 3.
                if(paramsData == null) {
                    paramsData = new ArrayList<>();
                    if (filterValues.containsKey("workYear"))
                        loadWorkYearOptions(Integer.valueOf(filterValues.
                                get("workYear")));
                    else
                        loadWorkYearOptions(0);
                } else if(!currentFilter.equals("work_year")) {
                    paramsData.clear();
                    if (filterValues.containsKey("workYear"))
                        loadWorkYearOptions(Integer.valueOf(filterValues.get("workYear")));
                    else
                        loadWorkYearOptions(0);
                }
                paramsPanel.setVisibility(View.VISIBLE);
                // The adapter is created once over paramsData; later opens only notify it, which
                // works because paramsData is cleared and refilled rather than replaced.
                if (paramsAdapter == null) {
                    paramsAdapter = new SalaryRangeAdapter(getContext(), paramsData);
                    paramsList.setAdapter(paramsAdapter);
                } else {
                    paramsAdapter.notifyDataSetChanged();
                }
                // The opened filter gets the theme colour and the open arrow. Every other filter
                // shows the "selected" arrow if it holds a non-"0" value, or black text with the
                // neutral arrow otherwise.
                workYearText.setTextColor(getResources().getColor(R.color.theme));
                workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_s, 0);
                if(filterValues.containsKey("salary") && !filterValues.get("salary").equals("0"))
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    salaryText.setTextColor(getResources().getColor(R.color.black));
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("education") &&
                        !filterValues.get("education").equals("0"))
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    educationText.setTextColor(getResources().getColor(R.color.black));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("industry") &&
                        !filterValues.get("industry").equals("0"))
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    industryText.setTextColor(getResources().getColor(R.color.black));
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                // Set last, after the checks above have compared against the previous value.
                currentFilter = "work_year";
                break;
            // Same toggle, option loading and label steps as the work-year box, applied to salary.
            case R.id.fl_salary:
                CommonUtils.hideKeyboard(this);
                if (paramsPanel.getVisibility() != View.GONE && currentFilter.equals("salary")) {
                    paramsPanel.setVisibility(View.GONE);
                    if (filterValues.containsKey("salary") && !filterValues.get("salary").equals("0"))
                        salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screendown_s, 0);
                    else {
                        salaryText.setTextColor(getResources().getColor(R.color.black));
                        salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screen_n, 0);
                    }
                    return;
                }
                if(paramsData == null) {
                    paramsData = new ArrayList<>();
                    if (filterValues.containsKey("salary")) {
                        loadSalaryOptions(Integer.valueOf(filterValues.get("salary")));
                    } else {
                        loadSalaryOptions(0);
                    }
                } else if(!currentFilter.equals("salary")) {
                    paramsData.clear();
                    if(filterValues.containsKey("salary")) {
                        loadSalaryOptions(Integer.valueOf(filterValues.get("salary")));
                    } else
                        loadSalaryOptions(0);
                }
                paramsPanel.setVisibility(View.VISIBLE);
                if(paramsAdapter == null) {
                    paramsAdapter = new SalaryRangeAdapter(getContext(), paramsData);
                    paramsList.setAdapter(paramsAdapter);
                } else
                    paramsAdapter.notifyDataSetChanged();
                salaryText.setTextColor(getResources().getColor(R.color.theme));
                salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_s, 0);
                if(filterValues.containsKey("workYear") &&
                        !filterValues.get("workYear").equals("0"))
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    workYearText.setTextColor(getResources().getColor(R.color.black));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("education") &&
                        !filterValues.get("education").equals("0"))
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    educationText.setTextColor(getResources().getColor(R.color.black));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("industry") &&
                        !filterValues.get("industry").equals("0"))
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    industryText.setTextColor(getResources().getColor(R.color.black));
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                currentFilter = "salary";
                break;
            // Same toggle, option loading and label steps as the work-year box, applied to
            // education.
            case R.id.fl_edu:
                CommonUtils.hideKeyboard(this);
                if (paramsPanel.getVisibility() != View.GONE && currentFilter.equals("education")) {
                    paramsPanel.setVisibility(View.GONE);
                    if (filterValues.containsKey("education") && !filterValues.get("education").equals("0"))
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screendown_s, 0);
                    else {
                        educationText.setTextColor(getResources().getColor(R.color.black));
                        educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screen_n, 0);
                    }
                    return;
                }
                if(paramsData == null) {
                    paramsData = new ArrayList<>();
                    if (filterValues.containsKey("education")) {
                        loadEducationOptions(Integer.valueOf(filterValues.get("education")));
                    } else {
                        loadEducationOptions(0);
                    }
                } else if(!currentFilter.equals("education")) {
                    paramsData.clear();
                    if(filterValues.containsKey("education")) {
                        loadEducationOptions(Integer.valueOf(filterValues.get("education")));
                    } else
                        loadEducationOptions(0);
                }
                paramsPanel.setVisibility(View.VISIBLE);
                if(paramsAdapter == null) {
                    paramsAdapter = new SalaryRangeAdapter(getContext(), paramsData);
                    paramsList.setAdapter(paramsAdapter);
                } else
                    paramsAdapter.notifyDataSetChanged();
                educationText.setTextColor(getResources().getColor(R.color.theme));
                educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_s, 0);
                if(filterValues.containsKey("workYear") &&
                        !filterValues.get("workYear").equals("0"))
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    workYearText.setTextColor(getResources().getColor(R.color.black));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("salary") &&
                        !filterValues.get("salary").equals("0"))
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    salaryText.setTextColor(getResources().getColor(R.color.black));
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("industry") &&
                        !filterValues.get("industry").equals("0"))
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    industryText.setTextColor(getResources().getColor(R.color.black));
                    industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                currentFilter = "education";
                break;
            // Same toggle, option loading and label steps as the work-year box, applied to
            // industry.
            case R.id.fl_industry:
                CommonUtils.hideKeyboard(this);
                if (paramsPanel.getVisibility() != View.GONE && currentFilter.equals("industry")) {
                    paramsPanel.setVisibility(View.GONE);
                    if (filterValues.containsKey("industry") && !filterValues.get("industry").equals("0"))
                        industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screendown_s, 0);
                    else {
                        industryText.setTextColor(getResources().getColor(R.color.black));
                        industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.list_icon_search_screen_n, 0);
                    }
                    return;
                }
                if(paramsData == null) {
                    paramsData = new ArrayList<>();
                    if (filterValues.containsKey("industry")) {
                        loadIndustryOptions(Integer.valueOf(filterValues.get("industry")));
                    } else
                        loadIndustryOptions(0);
                } else if(!currentFilter.equals("industry")) {
                    paramsData.clear();
                    if(filterValues.containsKey("industry")) {
                        loadIndustryOptions(Integer.valueOf(filterValues.get("industry")));
                    } else
                        loadIndustryOptions(0);
                }
                paramsPanel.setVisibility(View.VISIBLE);
                if(paramsAdapter == null) {
                    paramsAdapter = new SalaryRangeAdapter(getContext(), paramsData);
                    paramsList.setAdapter(paramsAdapter);
                } else
                    paramsAdapter.notifyDataSetChanged();
                industryText.setTextColor(getResources().getColor(R.color.theme));
                industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_s, 0);
                if(filterValues.containsKey("workYear") &&
                        !filterValues.get("workYear").equals("0"))
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    workYearText.setTextColor(getResources().getColor(R.color.black));
                    workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("salary") &&
                        !filterValues.get("salary").equals("0"))
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    salaryText.setTextColor(getResources().getColor(R.color.black));
                    salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                if(filterValues.containsKey("education") &&
                        !filterValues.get("education").equals("0"))
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screendown_s, 0);
                else {
                    educationText.setTextColor(getResources().getColor(R.color.black));
                    educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.list_icon_search_screen_n, 0);
                }
                currentFilter = "industry";
                break;
            // Tapping the overlay around the options closes the panel and resets every filter's
            // arrow to neutral, while only unset filters (missing or "0") also go back to black
            // text.
            case R.id.fl_params:
                v.setVisibility(View.GONE);
                if(!filterValues.containsKey("salary") ||
                        filterValues.get("salary").equals("0"))
                    salaryText.setTextColor(getResources().getColor(R.color.black));
                salaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                if(!filterValues.containsKey("workYear") ||
                        filterValues.get("workYear").equals("0"))
                    workYearText.setTextColor(getResources().getColor(R.color.black));
                workYearText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                if(!filterValues.containsKey("education") ||
                        filterValues.get("education").equals("0"))
                    educationText.setTextColor(getResources().getColor(R.color.black));
                educationText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                if(!filterValues.containsKey("industry") ||
                        filterValues.get("industry").equals("0"))
                    industryText.setTextColor(getResources().getColor(R.color.black));
                industryText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.list_icon_search_screen_n, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled, and 1001 is the request code the city picker was
        // started with.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle;
            switch (requestCode) {
                case 1001:
                    bundle = data.getExtras();
                    // The picker returns names under "province"/"city" and ids under
                    // "provinceId"/"cityId"; the ids go into both maps, the names only into
                    // filterValues and the label.
                    filterValues.put("province_name", bundle.getString("province"));
                    filterValues.put("province", bundle.getString("provinceId"));
                    filterValues.put("city_name", bundle.getString("city"));
                    filterValues.put("city", bundle.getString("cityId"));
                    requestParams.put("province", bundle.getString("provinceId"));
                    requestParams.put("city", bundle.getString("cityId"));
                    cityText.setText(bundle.getString("city"));
                    // Refetches only once a keyword has been searched, since keyWord is set only
                    // in submitSearch; before that the new city is simply used by the first
                    // search.
                    if(!TextUtils.isEmpty(requestParams.get("keyWord"))) {
                        if (type.equals(TALENT_LIST))
                            getTalentData();
                        else
                            getChanceData();
                    }
                    break;
            }
        }
    }

    /**
     * Appends work-year options to paramsData, which the caller must already have created or
     * cleared, with a "不限" row of key 0 in front, and marks the row whose key equals selected. If
     * the query fails the list holds only that row. The value returned is paramsData itself.
     */
    private List<Map<String, Object>> loadWorkYearOptions(int selected) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        List<WorkYears> workYears = new ArrayList<WorkYears>();
        try {
            workYears = helper.getWorkYearsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int i;
        Map<String, Object> param;
        WorkYears unlimited = new WorkYears();
        unlimited.setId(0);
        unlimited.setKey(0);
        unlimited.setValue("不限");
        // Inserted at index 0 so panel position 0 means "no filter"; onFilterItemSelected depends
        // on this.
        workYears.add(0, unlimited);
        for (i = 0; i < workYears.size(); i++) {
            param = new HashMap<String, Object>();
            int key = workYears.get(i).getKey();
            param.put("key", key);
            param.put("text", workYears.get(i).getValue());
            // e.g. selected 0 marks the "不限" row, while a saved key that no row has leaves every
            // row unmarked.
            if (key == selected) {
                param.put("isSel", true);
            } else {
                param.put("isSel", false);
            }
            paramsData.add(param);
        }

        return paramsData;
    }

    /**
     * Same shape as loadWorkYearOptions, except that education keys are strings parsed with
     * Integer.valueOf, so a non-numeric key throws NumberFormatException.
     */
    private List<Map<String, Object>> loadEducationOptions(int selected) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        List<Education> educations = new ArrayList<Education>();
        try {
            educations = helper.getEducationDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Education unlimited = new Education();
        unlimited.setId(0);
        unlimited.setKey("0");
        unlimited.setValue("不限");
        educations.add(0, unlimited);
        int i;
        Map<String, Object> param;
        for (i = 0; i < educations.size(); i++) {
            param = new HashMap<String, Object>();
            int key = Integer.valueOf(educations.get(i).getKey());
            param.put("key", key);
            param.put("text", educations.get(i).getValue());
            if (key == selected) {
                param.put("isSel", true);
            } else {
                param.put("isSel", false);
            }
            paramsData.add(param);
        }
        return paramsData;
    }

    /**
     * Same shape as the other loaders; industries are read in ascending orderID order and their
     * string id serves as the key, parsed to int the same way.
     */
    private List<Map<String, Object>> loadIndustryOptions(int selected) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        List<Industry> industries = new ArrayList<Industry>();
        try {
            industries = helper.getIndustryDao().queryBuilder().orderBy("orderID", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Industry unlimited = new Industry();
        unlimited.setId("0");
        unlimited.setName("不限");
        industries.add(0, unlimited);
        int i;
        Map<String, Object> param;
        for (i = 0; i < industries.size(); i++) {
            param = new HashMap<String, Object>();
            int key = Integer.valueOf(industries.get(i).getId());
            param.put("key", key);
            param.put("text", industries.get(i).getName());
            if (key == selected) {
                param.put("isSel", true);
            } else {
                param.put("isSel", false);
            }
            paramsData.add(param);
        }
        return paramsData;
    }

    /**
     * Same shape as the other loaders, reading the salary table; string keys are parsed to int and
     * the "不限" row comes first.
     */
    private List<Map<String, Object>> loadSalaryOptions(int selected) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        List<Salary> salaries = new ArrayList<Salary>();
        try {
            salaries = helper.getSalaryDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Salary unlimited = new Salary();
        unlimited.setId(0);
        unlimited.setKey("0");
        unlimited.setValue("不限");
        salaries.add(0, unlimited);
        int i;
        Map<String, Object> param;
        for (i = 0; i < salaries.size(); i++) {
            param = new HashMap<String, Object>();
            int key = Integer.valueOf(salaries.get(i).getKey());
            param.put("key", key);
            param.put("text", salaries.get(i).getValue());
            if (key == selected) {
                param.put("isSel", true);
            } else {
                param.put("isSel", false);
            }
            paramsData.add(param);
        }
        return paramsData;
    }

    /**
     * Starts a first-page talent search with the current keyword and filters, always sending sex
     * as "0", and hands the response to TalentSearchCallback with this activity.
     */
    public void getTalentData() {
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        requestParams.put("sex", "0");
        BehaviorLogger.logUserBehavior(3011, 0, false);
        ApiClient.get("/talent/search.html",
                this,
                requestParams,
                TalentListResponse.class,
                new TalentSearchCallback(this));
    }

    /**
     * Next-page talent request; it uses requestParams as loadMore left them, with getType "up",
     * and hands the result to TalentLoadMoreCallback.
     */
    private void loadMoreTalents() {
        ApiClient.get("/talent/search.html",
                this,
                requestParams,
                TalentListResponse.class,
                new TalentLoadMoreCallback(this));
    }

    /**
     * Logs the behaviour event, resets paging to the first page and sends the job search to
     * JobSearchCallback.
     */
    final void getChanceData() {
        BehaviorLogger.logUserBehavior(1012, 0, false);
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        ApiClient.get("/job/newSearch.html",
                this,
                requestParams,
                ChanceJobListResponse.class,
                new JobSearchCallback(this));
    }

    /**
     * Next-page job request with the same parameters, handled by JobLoadMoreCallback.
     */
    private void loadMoreJobs() {
        ApiClient.get("/job/newSearch.html", this, requestParams, ChanceJobListResponse.class,
                new JobLoadMoreCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels requests started with this activity as context, then stops a suggestion task
        // that has not been cancelled yet and releases the broadcast receiver.
        ApiClient.cancelRequest(this);
        if(suggestTask != null && !suggestTask.isCancelled())
            suggestTask.cancel(true);
        if(searchReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(searchReceiver);
        if(filterValues != null) {
            // persist the chosen filters, dropping the ones reset to "0"
            String prefKey = type.equals(TALENT_LIST) ? "talentList_" : "chanceList_";
            // For each filter, a real value is saved together with its name and "0" removes both
            // keys. A filter not touched this session is absent from filterValues, so its saved
            // keys stay as they were.
            if(filterValues.containsKey("city")) {
                if(!filterValues.get("city").equals("0")) {
                    PrefsUtil.setString(this, prefKey + "province", filterValues.get("province"));
                    PrefsUtil.setString(this, prefKey + "province_name",
                            filterValues.get("province_name"));
                    PrefsUtil.setString(this, prefKey + "city", filterValues.get("city"));
                    PrefsUtil.setString(this, prefKey + "city_name", filterValues.get("city_name"));
                } else {
                    PrefsUtil.remove(this, prefKey + "city");
                    PrefsUtil.remove(this, prefKey + "city_name");
                    PrefsUtil.remove(this, prefKey + "province");
                    PrefsUtil.remove(this, prefKey + "province_name");
                }
            }

            if(filterValues.containsKey("workYear")) {
                if(!filterValues.get("workYear").equals("0")) {
                    PrefsUtil.setString(this, prefKey + "workYear", filterValues.get("workYear"));
                    PrefsUtil.setString(this, prefKey + "work_year_name",
                            filterValues.get("work_year_name"));
                } else {
                    PrefsUtil.remove(this, prefKey + "workYear");
                    PrefsUtil.remove(this, prefKey + "work_year_name");
                }
            }

            if(filterValues.containsKey("salary")) {
                if(!filterValues.get("salary").equals("0")) {
                    PrefsUtil.setString(this, prefKey + "salary", filterValues.get("salary"));
                    PrefsUtil.setString(this, prefKey + "salary_name",
                            filterValues.get("salary_name"));
                } else {
                    PrefsUtil.remove(this, prefKey + "salary");
                    PrefsUtil.remove(this, prefKey + "salary_name");
                }
            }

            if(filterValues.containsKey("education")) {
                if(!filterValues.get("education").equals("0")) {
                    PrefsUtil.setString(this, prefKey + "education",
                            filterValues.get("education"));
                    PrefsUtil.setString(this, prefKey + "education_name",
                            filterValues.get("education_name"));
                } else {
                    PrefsUtil.remove(this, prefKey + "education");
                    PrefsUtil.remove(this, prefKey + "education_name");
                }
            }

            if(filterValues.containsKey("industry")) {
                if(!filterValues.get("industry").equals("0")) {
                    PrefsUtil.setString(this, prefKey + "industry",
                            filterValues.get("industry"));
                    PrefsUtil.setString(this, prefKey + "industry_name",
                            filterValues.get("industry_name"));
                } else {
                    PrefsUtil.remove(this, prefKey + "industry");
                    PrefsUtil.remove(this, prefKey + "industry_name");
                }
            }
        }
        // super runs last, after the preferences have been written.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; only when the panel is closed does it leave the
        // screen.
        if (paramsPanel.getVisibility() == View.VISIBLE)
            paramsPanel.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    /**
     * Turns on the list's empty view with the message set in initViews, disables pull-to-refresh
     * and ends load-more with true.
     */
    final void showEmptyState() {
        resultRecyclerView.setShowDefaultEmptyView(true);
        resultRecyclerView.shouldShowEmptyView();
        refreshLayout.setCanRefresh(false);
        resultRecyclerView.loadMoreFinish(true);
    }

    /**
     * Loads this type's history newest first by the time column and shows the clear button only
     * when entries exist. If the table does not exist yet it is created, the button is hidden and
     * searchHistory stays null.
     */
    private void loadSearchHistory() {
        try {
            if (DatabaseHelper.getInstance().getCommonSearchHistoryDao().isTableExists()) {
                // History rows are stored with the type "chance" or "talent", which differs from
                // the type extra's values.
                String historyType = !type.equals(TALENT_LIST) ? "chance" : "talent";
                searchHistory = DatabaseHelper.getInstance().getCommonSearchHistoryDao()
                        .queryBuilder().orderBy("time", false).where().eq("type", historyType)
                        .query();
                if (searchHistory != null && searchHistory.size() != 0) {
                    historyAdapter = new KeywordHistoryAdapter(getContext(), searchHistory);
                    historyList.setAdapter(historyAdapter);
                    clearHistoryButton.setVisibility(View.VISIBLE);
                    historyList.setFocusable(false);
                } else {
                    clearHistoryButton.setVisibility(View.GONE);
                }
            } else {
                TableUtils.createTableIfNotExists(DatabaseHelper.getInstance().getConnectionSource(),
                        CommonSearchHistory.class);
                clearHistoryButton.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every entry held in searchHistory from the database, detaches the list adapter,
     * empties the in-memory list and hides the clear button.
     */
    private void clearSearchHistory() {
        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(searchHistory);
            historyList.setAdapter(null);
            searchHistory.clear();
            clearHistoryButton.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one entry from the list and the database, hides the clear button once no entries
     * remain and refreshes the history adapter.
     */
    public void deleteHistory(CommonSearchHistory history) {
        searchHistory.remove(history);
        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(history);
            if (searchHistory.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches for the trimmed keyword, or shows a toast when it is empty. The request goes out
     * first, and the keyword is then recorded in the history.
     */
    final void submitSearch() {
        String key = keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastHelper.show(this, "搜索内容不能为空");
        } else {
            CommonUtils.showLoadingDialog(this);
            // keyWord stays set afterwards, so later refreshes, filter picks, city changes and
            // page loads reuse it.
            requestParams.put("keyWord", key);
            CommonSearchHistory history = new CommonSearchHistory();
            if (type.equals(TALENT_LIST)) {
                history.setType("talent");
                getTalentData();
            } else {
                history.setType("chance");
                getChanceData();
            }
            history.setKey(key);
            // The time is stored as a string of epoch milliseconds, the column loadSearchHistory
            // sorts on.
            history.setTime(String.valueOf(System.currentTimeMillis()));
            // an existing entry only gets its time refreshed
            boolean exists = false;
            if(searchHistory != null && searchHistory.size() > 0) {
                for(CommonSearchHistory h : searchHistory) {
                    // Matching uses CommonSearchHistory.equals; the matched entry keeps its place
                    // in the in-memory list while its new time is written to the database.
                    if(h.equals(history)) {
                        exists = true;
                        try {
                            h.setTime(String.valueOf(System.currentTimeMillis()));
                            DatabaseHelper.getInstance().getCommonSearchHistoryDao().update(h);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            if(!exists) {
                // keep at most 5 entries, dropping the last one
                if(searchHistory != null && searchHistory.size() >= 5) {
                    try {
                        // The list is newest first, so its last entry is the oldest. With 5
                        // entries, one is deleted and the new one added, leaving 5.
                        DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(
                                searchHistory.get(searchHistory.size() - 1));
                        searchHistory.remove(searchHistory.size() - 1);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    DatabaseHelper.getInstance().getCommonSearchHistoryDao().create(history);
                    if (searchHistory == null) {
                        searchHistory = new ArrayList<>();
                    }
                    // New entries go in front, keeping the newest-first order the list was loaded
                    // in.
                    searchHistory.add(0, history);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One dropdown row: keyword is the job name and function is the name of the function row it
     * joins to in the suggestion query.
     */
    class Suggestion {
        private String keyword;
        private String function;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }
    }

    /**
     * Looks up suggestions for one keyword off the main thread and returns nothing itself;
     * onPostExecute only asks the dropdown to show.
     */
    class SuggestTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            keywordInput.showDropDown();
        }

        @Override
        protected String doInBackground(String... params) {
            String key = params[0];
            // A task cancelled before it runs does nothing. suggestions is shared by all tasks and
            // is cleared here before refilling.
            if(!isCancelled()) {
                suggestions.clear();
                try {
                    // Matches job names containing the keyword, joined to their function through
                    // job.pid, at most 10 rows. Single quotes are doubled, so a keyword such as
                    // o'b becomes 'o''b' and stays inside the literal.
                    Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                            "select job.name, function.name from job, function where job.name like " +
                                    "'%" + key.replace("'", "''") + "%' and job.pid = function.id " +
                                    "limit 10", null);
                    // moveToFirst returns false when there are no rows, so the loop runs only over
                    // real results.
                    if(c != null && c.moveToFirst()) {
                        do {
                            Suggestion suggestion = new Suggestion();
                            suggestion.setKeyword(c.getString(0));
                            suggestion.setFunction(c.getString(1));
                            suggestions.add(suggestion);
                        } while(c.moveToNext());
                    }
                    if(c != null) c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // fewer than 10 local matches: ask the server for companies too
                if (suggestions.size() >= 10) {
                    if (!isCancelled()) {
                        suggestAdapter.updateData(suggestions);
                    }
                } else {
                    RequestParams companyParams = new RequestParams();
                    companyParams.put("key", key);
                    ApiClient.get("/common/searchCompany.html", companyParams, CompanySearchResponse.class,
                            new SuggestCompanyCallback(TalentChanceSearchActivity.this));
                }
            }
            return null;
        }
    }

    /**
     * Runs on the thread that created it, the main thread from initViews, so it may touch views.
     * Message 0 refreshes and shows the dropdown; message 1 turns suggestions back on, moves the
     * cursor to the end and closes the dropdown.
     */
    class SearchHandler extends Handler {
        public SearchHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before the adapter exists are ignored.
            if (suggestAdapter != null) {
                switch (msg.what) {
                    case 0:
                        suggestAdapter.notifyDataSetChanged();
                        keywordInput.showDropDown();
                        break;
                    case 1:
                        suggestionsEnabled = true;
                        keywordInput.setSelection(keywordInput.getText().toString().length());
                        keywordInput.dismissDropDown();
                        break;
                }
            }
        }
    }

    /**
     * Dropdown adapter for the keyword field. It draws Suggestion rows and gives
     * AutoCompleteTextView a SuggestFilter for its filtering.
     */
    public class SuggestAdapter extends BaseAdapter implements Filterable {
        private ArrayList<Suggestion> items = new ArrayList<Suggestion>();
        private Object lock = new Object();
        private Filter filter = null;
        private Context context;

        /**
         * The adapter starts out holding the list it is given, until updateData replaces it with a
         * copy.
         */
        public SuggestAdapter(ArrayList<Suggestion> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 rather than failing when no list is held.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder kept as the view's tag, and colours the typed text
         * inside each keyword.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.search_result_item, null);
                holder = new ViewHolder();
                holder.keyword_result = (TextView) convertView.findViewById(R.id.keyword_result);
                holder.function_name = (TextView) convertView.findViewById(R.id.funcion_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Suggestion item = items.get(position);
            String editText = keywordInput.getText().toString();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.theme_text));
            SpannableString spannableString = new SpannableString(item.getKeyword());

            // highlight the typed text inside the suggestion
            int start = item.getKeyword().toLowerCase().indexOf(editText.toLowerCase());
            // Matching ignores case: typing "eng" against "Java Engineer" gives start 5 and
            // colours characters 5 to 8, while text that is not found gives -1 and no span.
            if(start >= 0){
                spannableString.setSpan(foregroundColorSpan, start, start + editText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.keyword_result.setText(spannableString);
            holder.function_name.setText(item.getFunction());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // The filter is created on first request and then reused.
            if(filter == null) {
                filter = new SuggestFilter(this);
            }
            return filter;
        }

        /**
         * A copy is kept so that the next task's suggestions.clear() on its worker thread cannot
         * change rows the dropdown is showing; message 0 then refreshes the view on the main
         * thread.
         */
        public void updateData(ArrayList<Suggestion> data) {
            items = (ArrayList<Suggestion>) data.clone();
            suggestHandler.sendEmptyMessage(0);
        }

        /**
         * Holds the keyword and function text views of one row so getView need not look them up
         * again.
         */
        class ViewHolder {
            public TextView keyword_result;
            public TextView function_name;
        }
    }
}
