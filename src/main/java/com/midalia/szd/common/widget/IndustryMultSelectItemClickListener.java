/*
 * Adds a tapped industry to the multi-selection of IndustryMultSelect, keeping a comma-separated
 * id string "selId" and a parallel Industry list "selIndustrys" in adapterData, plus a counter
 * held as the Integer tag of tvSelCount. Each accepted tap updates these three together, shows a
 * removable tag and refreshes the list adapter.
 */
package com.midalia.szd.common.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.midalia.szd.R;
import com.midalia.szd.db.model.Industry;

import java.util.ArrayList;
import java.util.List;

//行业item点击
class IndustryMultSelectItemClickListener implements AdapterView.OnItemClickListener {
    final IndustryMultSelect activity;

    IndustryMultSelectItemClickListener(IndustryMultSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //当前选择的行业
        Industry industry = activity.industries.get(position);
        String selId = "";
        // An id already present in "selId" makes the tap a no-op; with "12,7", tapping id 7
        // returns here.
        if (activity.adapterData.containsKey("selId")) {
            selId = activity.adapterData.get("selId").toString();
            String[] idSplit = selId.split(",");
            for (String selectedId : idSplit) {
                if (selectedId.equals(industry.getId())) {
                    return;
                }
            }
        }
        // tvSelCount's tag must already hold an Integer; the cap check runs before the tag is
        // written, so a rejected fourth pick leaves the stored count at 3.
        int count = (Integer) activity.tvSelCount.getTag();
        count++;
        if (count> 3) {
            Toast.makeText(activity, R.string.select_job_tip, Toast.LENGTH_SHORT).show(); return;
        }
        // Example: with selId "12,7" and count 2, picking id 5 gives "12,7,5" and the label "3/3".
        if (!TextUtils.isEmpty(selId))
            selId += ",";
        selId += activity.industries.get(position).getId();
        activity.adapterData.put("selId", selId);
        // The list is created on the first pick and reused afterwards, keeping it in the same
        // order as the ids.
        if (activity.adapterData.containsKey("selIndustrys")) {
            List<Industry> selIndustrys = (List<Industry>) activity.adapterData.get("selIndustrys");
            selIndustrys.add(industry);
        } else {
            List<Industry> selIndustrys = new ArrayList<Industry>();
            selIndustrys.add(industry);
            activity.adapterData.put("selIndustrys", selIndustrys);
        }
        activity.tvSelCount.setText(count + "/3");
        activity.tvSelCount.setTag(count);

        activity.addIndustryTag(industry);
        activity.industryAdapter.notifyDataSetChanged();
    }
}
