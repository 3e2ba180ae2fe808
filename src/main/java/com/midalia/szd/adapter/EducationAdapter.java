/*
 * Shows a list of education entries, one row each with the school name, a start-end period and the
 * major, reusing inflated rows through a tag holder.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.Education;

import java.util.List;

public class EducationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Read on every getCount, getItem and getView call, so it must not be null.
     */
    private List<Education> educations;

    public EducationAdapter(Context context, List<Education> educations) {
        this.context = context;
        this.educations = educations;
    }

    @Override
    public int getCount() {
        return educations.size();
    }

    @Override
    public Object getItem(int position) {
        return educations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Education education = educations.get(position);
        EducationViewHolder educationViewHolder;
        // A fresh row is inflated without attaching it to the parent, and its text views are
        // cached in the tag. Recycled rows skip the lookups and are overwritten by the three
        // setText calls below.
        if (convertView == null) {
            educationViewHolder = new EducationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.education_experience_list_view_item, null, false);
            educationViewHolder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
            educationViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            educationViewHolder.majorText = (TextView) convertView.findViewById(R.id.tv_major);
            convertView.setTag(educationViewHolder);
        } else {
            educationViewHolder = (EducationViewHolder) convertView.getTag();
        }
        educationViewHolder.schoolText.setText(education.getSchoolName());
        // Joins start and end with a hyphen, e.g. start 2010 and end 2014 give "2010-2014"; a null
        // object value is printed as "null" by string concatenation.
        educationViewHolder.timeText.setText(education.getStart() + "-" + education.getEnd());
        educationViewHolder.majorText.setText(education.getMajor());
        return convertView;
    }

    protected class EducationViewHolder {
        private TextView schoolText;
        private TextView timeText;
        private TextView majorText;
    }


}
