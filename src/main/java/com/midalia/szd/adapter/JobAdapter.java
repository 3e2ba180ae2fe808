/*
 * Supplies the rows of a job list, each showing the job's name, a selection icon and a divider.
 * Selection comes from each Job's own isSel flag, so a caller changes a row's look by changing
 * that flag and notifying the adapter. Row views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Job;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class JobAdapter extends BaseAdapter {

    private Context context;
    private List<Job> jobs;

    public JobAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        // The job list has to be non-null, since both the count and each row read it directly.
        return jobs.size();
    }

    @Override
    public Object getItem(int i) {
        return jobs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Job job = jobs.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.job_sub_item, null, false);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.selIcon = (ImageView) view.findViewById(R.id.iv_sel);
            holder.divider = view.findViewById(R.id.v_divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(job.getName());
        // Both branches set the icon and the text color, so a recycled row never keeps the
        // previous row's selected look.
        if (job.isSel()) {
            holder.selIcon.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            holder.selIcon.setVisibility(View.GONE);
            holder.name.setTextColor(0xFF272727);
        }
        // The last row's divider runs to the left edge; every other divider is indented 10dp,
        // converted to pixels. The cast needs the divider's parent to be a LinearLayout.
        if (i == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = 0;
            holder.divider.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            params.leftMargin = CommonUtils.dip2px(context, 10);
            holder.divider.setLayoutParams(params);
        }
        return view;
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView selIcon;
        private View divider;
    }
}
