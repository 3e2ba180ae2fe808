/*
 * Lists company search results by name in one row layout with a top and a bottom divider whose
 * indent and thickness depend on the row's place in the list. The constructor converts the 16dp
 * indent and the 0.5dp thickness to pixels once, and getView applies them per position. Because
 * rows are recycled, each branch sets both dividers so no stale layout params carry over.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class CompanySearchAdapter extends BaseAdapter {

    private List<CompanySearchResponse.Company> companies;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Left indent in pixels for inner dividers.
     */
    private int dividerMargin;
    /**
     * Thickness in pixels of one thin divider; the outer edges of the list use twice this value.
     */
    private int dividerHeight;

    public CompanySearchAdapter(Context context, List<CompanySearchResponse.Company> companies) {
        this.companies = companies;
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.dividerMargin = CommonUtils.dip2px(context, 16);
        this.dividerHeight = CommonUtils.dip2px(context, 0.5f);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanySearchResponse.Company company = companies.get(position);
        CompanyViewHolder companyViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_search_list_item, null, false);
            companyViewHolder = new CompanyViewHolder();
            companyViewHolder.topDivider = convertView.findViewById(R.id.v_top_divider);
            companyViewHolder.endDivider = convertView.findViewById(R.id.v_end_divider);
            companyViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(companyViewHolder);
        } else {
            companyViewHolder = (CompanyViewHolder) convertView.getTag();
        }
        companyViewHolder.textView.setText(company.getName());

        // First row: full-width, double-thickness top divider. Its bottom divider is full width
        // and double only when the list has one row, so a lone result is framed on both sides.
        if (position == 0) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) companyViewHolder.topDivider.getLayoutParams();
            p.leftMargin = 0;
            p.height = dividerHeight * 2;
            companyViewHolder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) companyViewHolder.endDivider.getLayoutParams();
            if (getCount() == 1) {
                p.leftMargin = 0;
                p.height = dividerHeight * 2;
            } else {
                p.leftMargin = dividerMargin;
                p.height = dividerHeight;
            }
            companyViewHolder.endDivider.setLayoutParams(p);
        } else if (position == getCount() - 1) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) companyViewHolder.topDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            companyViewHolder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) companyViewHolder.endDivider.getLayoutParams();
            p.leftMargin = 0;
            p.height = dividerHeight * 2;
            companyViewHolder.endDivider.setLayoutParams(p);
        } else {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) companyViewHolder.topDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            companyViewHolder.topDivider.setLayoutParams(p);

            p = (LinearLayout.LayoutParams) companyViewHolder.endDivider.getLayoutParams();
            p.leftMargin = dividerMargin;
            p.height = dividerHeight;
            companyViewHolder.endDivider.setLayoutParams(p);
        }

        return convertView;
    }


    /**
     * Caches the three child views that are looked up once per inflated row.
     */
    private class CompanyViewHolder {
        private TextView textView;
        private View endDivider;
        private View topDivider;
    }

}
