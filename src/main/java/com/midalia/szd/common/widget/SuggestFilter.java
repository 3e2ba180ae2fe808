package com.midalia.szd.common.widget;

import android.widget.Filter;

/**
 * The suggestions are filled by SuggestTask, so filtering only reports how many the adapter holds
 * and refreshes the dropdown.
 */
class SuggestFilter extends Filter {
    final TalentChanceSearchActivity.SuggestAdapter adapter;

    SuggestFilter(TalentChanceSearchActivity.SuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        results.count = adapter.getCount();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
