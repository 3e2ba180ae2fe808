/*
 * Binds a list of JobInfo records to rows inflated from chance_job_list_view_item, showing job
 * name, salary, date with city, and publisher. Rows are recycled through the convertView tag,
 * which holds a JobViewHolder of looked-up TextViews, so findViewById runs only when a new row is
 * inflated. The constructor keeps the given list by reference, and getData returns that same list.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.JobInfo;

import java.util.List;

public class JobListAdapter extends BaseAdapter {

    private Context context;
    private List<JobInfo> jobs;

    public JobListAdapter(Context context, List<JobInfo> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    public List<JobInfo> getData() {
        return jobs;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobInfo job = jobs.get(position);
        JobViewHolder holder;
        // A new row is inflated with no parent and its views are cached in a holder; a recycled
        // row reuses the holder stored in its tag.
        if(convertView == null){
            holder = new JobViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chance_job_list_view_item, null, false);
            holder.jobText = (TextView)convertView.findViewById(R.id.tv_job);
            holder.salaryText = (TextView)convertView.findViewById(R.id.tv_salary);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date_place);
            holder.publisherText = (TextView)convertView.findViewById(R.id.tv_publisher);
            holder.personalText = (TextView)convertView.findViewById(R.id.tv_personal);

            convertView.setTag(holder);
        }else{
            holder = (JobViewHolder)convertView.getTag();
        }

        holder.jobText.setText(job.getJobName());
        holder.salaryText.setText(job.getSalaryDesc());
        // The date and city name are joined with " | " between them.
        holder.dateText.setText(job.getDate() + " | " + job.getCityName());
        // 1: published by a company, 2: published by a person
        switch (job.getPublishType()){
            case 1:
                // Company posts hide the personal marker and show the company name; person posts
                // show the marker and the user's nickname, which needs getUser to be non-null.
                holder.personalText.setVisibility(View.GONE);
                holder.publisherText.setText(job.getCompanyName());
                break;
            case 2:
                holder.personalText.setVisibility(View.VISIBLE);
                holder.publisherText.setText(job.getUser().getNickname());
                break;
        }

        return convertView;
    }

    protected class JobViewHolder{
        private TextView jobText;
        private TextView salaryText;
        private TextView dateText;
        private TextView publisherText;
        private TextView personalText;
    }
}
