/*
 * Shows work history entries as rows with company, period, job name and description, each bound
 * from a Work in the list. Views are recycled through a holder kept in the view tag, so every text
 * is set again on each call.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Work;

import java.util.List;

public class WorkExperienceAdapter extends BaseAdapter {
    private Context context;
    private List<Work> works;

    public WorkExperienceAdapter(Context context, List<Work> works) {
        this.context = context;
        this.works = works;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Work work = works.get(position);
        WorkExperienceHolder holder = null;
        if(convertView == null) {
            holder = new WorkExperienceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.work_experience_list_view_item, null, false);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.jobView = (TextView) convertView.findViewById(R.id.tv_job);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        }
        // Taken from the tag in both cases; a new view had its holder stored just above.
        holder = (WorkExperienceHolder) convertView.getTag();
        holder.companyView.setText(work.getCompanyName());
        // The period is start and end joined with "-". String concatenation writes "null" for a
        // missing value rather than failing.
        holder.timeView.setText(work.getStart() + "-" +work.getEnd());
        holder.jobView.setText(work.getJobName());
        holder.descView.setText(work.getExpDesc());
        return convertView;
    }

    /**
     * Caches the four TextViews, so findViewById runs only when a row is first inflated.
     */
    protected class WorkExperienceHolder {
        private TextView companyView;
        private TextView timeView;
        private TextView jobView;
        private TextView descView;
    }
}
