/*
 * Binds a list of JobInfo to RecyclerView items, each showing the job title, the salary text, a
 * "date | city" line and a publisher. Clicking an item's background opens the job's detail screen
 * through OpenJobClickListener, which reads this adapter's context field. The list is held by
 * reference and its size is the item count.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.JobInfo;

import java.util.List;

public class JobRecyclerAdapter extends RecyclerView.Adapter<JobRecyclerAdapter.ViewHolder> {
    /**
     * Package-visible because OpenJobClickListener reads it to start the detail activity.
     */
    Context context;
    private List<JobInfo> jobs;

    public JobRecyclerAdapter(Context context, List<JobInfo> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout_* attributes are not applied
        // to the item view.
        View view = LayoutInflater.from(context).inflate(R.layout.job_list_view_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JobInfo info = jobs.get(position);
        holder.jobName.setText(info.getJobName());
        holder.salary.setText(info.getSalaryDesc());
        // Joins the date and the city name with " | " into one line.
        holder.dateCity.setText(info.getDate() + " | " + info.getCityName());
        // Publish type 1 shows the company name and hides the personal tag, and type 2 shows the
        // tag and the publishing user's nickname. Any other value changes neither view, so a
        // reused holder keeps what it showed before.
        switch (info.getPublishType()) {
            case 1:
                holder.personalTag.setVisibility(View.GONE);
                holder.publisher.setText(info.getCompanyName());
                break;
            case 2:
                holder.personalTag.setVisibility(View.VISIBLE);
                holder.publisher.setText(info.getUser().getNickname());
                break;
        }
        // A new listener is made per bind, so the click opens the item now bound rather than an
        // earlier one.
        holder.background.setOnClickListener(new OpenJobClickListener(this, info));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Looks up each child view once, when the holder is created, for reuse across binds.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout background;
        private TextView jobName;
        private TextView salary;
        private TextView dateCity;
        private TextView publisher;
        private TextView personalTag;

        public ViewHolder(View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.ll_bg);
            jobName = (TextView) itemView.findViewById(R.id.tv_job);
            salary = (TextView) itemView.findViewById(R.id.tv_salary);
            dateCity = (TextView) itemView.findViewById(R.id.tv_date_city);
            publisher = (TextView) itemView.findViewById(R.id.tv_publisher);
            personalTag = (TextView) itemView.findViewById(R.id.tv_personal);
        }
    }
}
