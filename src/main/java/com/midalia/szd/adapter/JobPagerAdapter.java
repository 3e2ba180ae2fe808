/*
 * Builds one card per JobDetail for a ViewPager from the chance map item layout, and lays out the
 * job-name row so a long name shrinks instead of pushing the salary aside. The constructor
 * computes the measure specs, spacing and available row width once. instantiateItem binds each
 * field, measures the texts at their natural width and picks layout params from the result. It
 * then attaches click listeners that are built with this adapter.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.chance.ChanceMapFragment;
import com.midalia.szd.common.model.ChanceMapData.JobDetail;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.constants.AppConstants;

import java.text.DecimalFormat;
import java.util.List;

public class JobPagerAdapter extends PagerAdapter {
    private List<JobDetail> jobs;
    Context context;
    /**
     * Package-private so classes in this package can reach the fragment.
     */
    ChanceMapFragment controller;
    private DecimalFormat distanceFormat;
    /**
     * A 5dp gap, added to the width sum only when the personal tag is shown.
     */
    private int spacing;
    /**
     * Screen width minus 112dp, the room allowed for name, tag and salary. It is computed once, so
     * it does not follow later size changes.
     */
    private int availableWidth;
    private int heightSpec;
    private int widthSpec;

    public JobPagerAdapter(Context context, List<JobDetail> jobs, ChanceMapFragment controller) {
        this.jobs = jobs;
        this.context = context;
        this.controller = controller;
        distanceFormat = new DecimalFormat("0.0");
        spacing = CommonUtils.dip2px(context, 5);
        // UNSPECIFIED specs with size 0 make measure report each TextView's natural, unconstrained
        // size.
        widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        availableWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(context, 112);
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be destroyed and rebuilt on notifyDataSetChanged, so
        // cards reflect the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated fresh per page with no recycling, so every view starts from the layout
        // defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.chance_map_view_pager_item, null);
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        JobDetail jd = jobs.get(position);

        v.findViewById(R.id.frame_bg).setOnClickListener(new ViewPagerGoneClickListener(this));
        ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new ViewPagerGoneListener(this));
        RoundImageView head = (RoundImageView) v.findViewById(R.id.riv_header);
        ImageLoaderHelper.setImage(head,
                CommonUtils.getIconImageFullUrl(jd.getHeaderIcon()), R.drawable.default_portrait);
        // The portrait gets its own listener carrying this JobDetail.
        head.setOnClickListener(new OpenPersonClickListener(this, jd));
        ((TextView) v.findViewById(R.id.tv_name)).setText(jd.getNickname());
        ImageView iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
        // Unknown sex codes leave the layout's default icon.
        switch (jd.getSex()) {
            case AppConstants.USER_SEX_MALE:
                iv_sex.setImageResource(R.drawable.icon_boy);
                break;
            case AppConstants.USER_SEX_FEMALE:
                iv_sex.setImageResource(R.drawable.icon_girl);
                break;
        }
        // Below one kilometre show metres, otherwise kilometres with one decimal
        TextView tvDistance = (TextView) v.findViewById(R.id.tv_distance);
        if(jd.getDistance() < 1000) {
            tvDistance.setText(jd.getDistance() + "m");
        } else {
            // Converted to double before dividing, so 1500 gives 1.5 and shows as "1.5km".
            double d = jd.getDistance();
            d = d / 1000;
            tvDistance.setText(distanceFormat.format(d) + "km");
        }
        TextView jobName = (TextView) v.findViewById(R.id.tv_job);
        jobName.setText(jd.getJobName());
        TextView tvPerson = (TextView) v.findViewById(R.id.tv_personal);
        TextView salaryTV = (TextView) v.findViewById(R.id.tv_salary);
        // Salary text must be set before the switch below, because measuring reads the current
        // text.
        salaryTV.setText(jd.getSalary());
        // If the row is too narrow, the job name takes the remaining width and gets squeezed
        switch (jd.getPublishType()) {
            // Publish type 2 shows the personal tag, so its width and the spacing join the sum.
            // Example: with availableWidth 600, name 300, tag 100, salary 150 and spacing 10, the
            // sum is 560, which fits. The name then wraps its text and the salary takes the
            // leftover weight. A 400px name gives 660, which does not fit, so the name gets width
            // 0 with weight 1 and is squeezed.
            case 2:
                tvPerson.setVisibility(View.VISIBLE);
                jobName.measure(widthSpec, heightSpec);
                tvPerson.measure(widthSpec, heightSpec);
                salaryTV.measure(widthSpec, heightSpec);
                int nameWidth = jobName.getMeasuredWidth();
                int personalWidth = tvPerson.getMeasuredWidth();
                int salaryWidth = salaryTV.getMeasuredWidth();
                if(availableWidth > nameWidth + personalWidth + salaryWidth + spacing) {
                    // New LinearLayout.LayoutParams replace the layout's own, which assumes the
                    // row's parent is a LinearLayout.
                    jobName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    salaryTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                } else {
                    jobName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    salaryTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
            // Every other type hides the tag and compares only name plus salary, with no spacing
            // added.
            default:
                tvPerson.setVisibility(View.GONE);
                jobName.measure(widthSpec, heightSpec);
                salaryTV.measure(widthSpec, heightSpec);
                int untaggedNameWidth = jobName.getMeasuredWidth();
                int untaggedSalaryWidth = salaryTV.getMeasuredWidth();
                if(availableWidth > untaggedNameWidth + untaggedSalaryWidth) {
                    jobName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    salaryTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                } else {
                    jobName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    salaryTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
        }

        ((TextView) v.findViewById(R.id.tv_date)).setText(jd.getDate());
        ((TextView) v.findViewById(R.id.tv_company)).setText(jd.getCompanyName());
        TextView detail = (TextView) v.findViewById(R.id.tv_detail);
        // Counts comma-separated entries: "a,b,c" gives 3, and the count is appended in
        // parentheses to the label's current text. A string with no comma, including an empty one,
        // gives 1 and leaves the label as it is.
        int size = jd.getJobs().split(",").length;
        if(size > 1) {
            detail.setText(detail.getText() + "(" + size + "条)");
        }
        // The count is passed on even when it is 1.
        detail.setOnClickListener(new JobClickListener(this, size, jd));

        return v;
    }
}
