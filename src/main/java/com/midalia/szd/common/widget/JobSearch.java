/*
 * Searches job names in the local database and lists each match with the name of its function.
 * onCreate reads the intent extras before initViews, which pre-fills the field from "jobName" and
 * adds a confirm button to the title bar only when "type" equals CUSTOM. initListeners then
 * attaches the listener objects, each built with this activity. queryJobs refills the shared
 * results list in place and either creates the adapter or notifies it. The adapter keeps the same
 * list reference, so clearing and refilling that list is what makes notifyDataSetChanged show the
 * new rows.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class JobSearch extends BaseActivity {
    /**
     * Value of the "type" extra that switches the screen into custom mode, which has a right-hand
     * confirm button.
     */
    public static final String CUSTOM = "custom";
    /**
     * Shared by reference with the adapter, so it must be mutated in place and never reassigned.
     */
    List<JobResult> results = new ArrayList<>();
    private ResultAdapter adapter;
    /**
     * Only lives for the length of one queryJobs call, which closes it after copying the rows out.
     */
    private Cursor cursor;
    EditText editText;
    ImageView deleteIcon;
    ListView listView;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_search);
        // Extras are null when the activity is started without extras, which is why initViews
        // checks before using them.
        extras = getIntent().getExtras();
        initViews();
        initListeners();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        editText = (EditText) findViewById(R.id.et_content);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        listView = (ListView) findViewById(R.id.lv_content);

        if (extras != null) {
            if (extras.containsKey("jobName")) {
                // The field starts non-empty here, so the delete icon is shown at once.
                editText.setText(extras.getString("jobName"));
                deleteIcon.setVisibility(View.VISIBLE);
            }
            // Only custom mode gets the "确定" title-bar text and a click handler on the operate
            // view.
            if (extras.containsKey("type") && extras.getString("type").equals(CUSTOM)) {
                CommonUtils.setTitleBar(
                        this,
                        titleBar,
                        R.drawable.icon_back,
                        "职位名称",
                        0,
                        "",
                        "确定");
                // 右侧"确定"按钮的事件
                findViewById(R.id.title_bar_operate).setOnClickListener(
                        new CustomJobClickListener(this));
            }else{
                CommonUtils.setTitleBar(
                        this,
                        titleBar,
                        R.drawable.icon_back,
                        "职位名称",
                        0,
                        "",
                        "");
            }
        }else{
            // With no extras at all, the title bar is set up exactly as in the non-custom branch.
            CommonUtils.setTitleBar(
                    this,
                    titleBar,
                    R.drawable.icon_back,
                    "职位名称",
                    0,
                    "",
                    "");
        }

        TextView back = (TextView) findViewById(R.id.title_bar_back);
        back.setBackgroundResource(R.drawable.selector);
        back.setOnClickListener(new BackClickListener(this));

        // The field takes focus before the keyboard is requested, so the keyboard opens for this
        // field.
        editText.requestFocus();
        CommonUtils.showKeyboard(this, 500);
    }

    /**
     * Must run after initViews, because the views it wires are only assigned there.
     */
    private void initListeners() {
        editText.addTextChangedListener(new JobNameWatcher(this));
        deleteIcon.setOnClickListener(new ClearClickListener(this));
        listView.setOnItemClickListener(new JobItemClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * Builds a LIKE query joining job to function on job.pid = function.id. Single quotes are
     * doubled, so O'Brien becomes O''Brien inside the literal. "java" gives like '%java%', and an
     * empty query gives '%%', which matches every job. Columns come back in the order job.id,
     * job.name, function.id, function.name, and are read by index 0 to 3 below.
     */
    void queryJobs(String query) {
        String sql =
                "select job.id, job.name, function.id, function.name from job, function "+
                        "where job.name like '%" + query.replace("'", "''") + "%' and job.pid = function.id";
        cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);

        // Cleared before filling, so a query with no rows leaves the list empty and the view shows
        // nothing.
        results.clear();
        JobResult result;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new JobResult();
                result.setJobId(cursor.getString(0));
                result.setJobName(cursor.getString(1));
                result.setFunctionId(cursor.getString(2));
                result.setFunctionName(cursor.getString(3));
                results.add(result);
            } while (cursor.moveToNext());
        }
        // The cursor is closed as soon as its values are copied into JobResult objects, so the
        // adapter never touches it.
        if (cursor != null) {
            cursor.close();
        }

        // The first query creates and attaches the adapter over results. Later queries only notify
        // it, since it already sees the refilled list.
        if (adapter == null) {
            adapter = new ResultAdapter(this, results);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders each result as one line, "jobName functionName", with the function part smaller and
     * hint-coloured. It also sizes the top and end dividers of each row by its position.
     */
    public class ResultAdapter extends BaseAdapter {
        private List<JobResult> items;
        private LayoutInflater inflater;

        private int horizontalMargin;
        private int dividerHeight;

        public ResultAdapter(Context context, List<JobResult> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);

            // Converts 16dp to pixels for the divider inset and 0.25dp for the thin divider
            // height; the thick divider is twice the thin one.
            horizontalMargin = CommonUtils.dip2px(context, 16);
            dividerHeight = CommonUtils.dip2px(context, 0.25f);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because results carry no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobResult result = items.get(position);
            ViewHolder holder;
            // A new row view is inflated only when there is no recycled one. A recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.company_search_list_item, null, false);
                holder = new ViewHolder();
                holder.topDivider = convertView.findViewById(R.id.v_top_divider);
                holder.endDivider = convertView.findViewById(R.id.v_end_divider);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setSingleLine();
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // For job "Engineer" and function "IT", the text is "Engineer IT" (length 11). Both
            // spans cover indexes 9 to 11, which is just the function name after the space.
            SpannableString spannableString = new SpannableString(result.getJobName() + " " +result.getFunctionName());
            spannableString.setSpan(new ForegroundColorSpan(JobSearch.this.getResources()
                            .getColor(R.color.hint)),
                    result.getJobName().length() + 1, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The function name is drawn at 0.8 times the job name's size.
            spannableString.setSpan(new RelativeSizeSpan(0.8f), result.getJobName().length() + 1,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spannableString);

            // Row views are recycled, so every branch sets both dividers explicitly; otherwise a
            // reused row would keep the previous row's margins. With three rows, row 0 has a
            // full-width double top and an inset thin end, row 1 has inset thin dividers on both
            // sides, and row 2 has an inset thin top and a full-width double end.
            if (position == 0) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.height = dividerHeight * 2;
                holder.topDivider.setLayoutParams(layoutParams);

                layoutParams =
                        (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
                // A single result is both first and last, so both of its dividers are full width
                // and double height.
                if (getCount() == 1) {
                    layoutParams.leftMargin = 0;
                    layoutParams.height = dividerHeight * 2;
                } else {
                    layoutParams.leftMargin = horizontalMargin;
                    layoutParams.height = dividerHeight;
                }
                holder.endDivider.setLayoutParams(layoutParams);
            } else if (position == getCount() - 1) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
                layoutParams.leftMargin = horizontalMargin;
                layoutParams.height = dividerHeight;
                holder.topDivider.setLayoutParams(layoutParams);

                layoutParams =
                        (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.height = dividerHeight * 2;
                holder.endDivider.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) holder.topDivider.getLayoutParams();
                layoutParams.leftMargin = horizontalMargin;
                layoutParams.height = dividerHeight;
                holder.topDivider.setLayoutParams(layoutParams);

                layoutParams =
                        (LinearLayout.LayoutParams) holder.endDivider.getLayoutParams();
                layoutParams.leftMargin = horizontalMargin;
                layoutParams.height = dividerHeight;
                holder.endDivider.setLayoutParams(layoutParams);
            }

            return convertView;
        }

        private class ViewHolder {
            private View topDivider;
            private View endDivider;
            private TextView titleView;
        }
    }

    /**
     * Holds the four strings copied from one query row.
     */
    class JobResult {
        private String jobName;
        private String jobId;
        private String functionName;
        private String functionId;

        /**
         * The private constructor leaves only code inside JobSearch able to create results.
         */
        private JobResult() {}

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

    }
}
