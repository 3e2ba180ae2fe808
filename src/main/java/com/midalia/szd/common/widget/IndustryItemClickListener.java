/*
 * Handles a tap on an industry row. It writes the industry's name and id into the select's shared
 * selectedParams, marks that id as "selId" in the adapter data, and redraws the list.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.db.model.Industry;

class IndustryItemClickListener implements AdapterView.OnItemClickListener {
    final IndustrySelect industrySelect;

    IndustryItemClickListener(IndustrySelect select) {
        industrySelect = select;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes industries directly, so the list must show industries in the same
        // order.
        Industry industry = industrySelect.industries.get(position);
        industrySelect.selectedParams.put("industry", industry.getName());
        industrySelect.selectedParams.put("industryId", industry.getId());
        industrySelect.adapterData.put("selId", industry.getId());
        industrySelect.industryAdapter.notifyDataSetChanged();
    }
}
