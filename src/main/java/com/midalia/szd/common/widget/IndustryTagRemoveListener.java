/*
 * Removes one selected industry from IndustryMultSelect when its tag view is clicked, reversing
 * what the item click listener recorded: the tvSelCount counter and label go down by one, the
 * matching Industry leaves "selIndustrys", its id leaves the "selId" string, and the tag view is
 * taken off the flow layout.
 */
package com.midalia.szd.common.widget;

import android.text.TextUtils;
import android.view.View;

import com.midalia.szd.db.model.Industry;

import java.util.List;

/**
 * 删除标签监听器
 */
class IndustryTagRemoveListener implements View.OnClickListener {
    /**
     * Undoes one selection made by IndustryMultSelectItemClickListener.
     */
    final IndustryMultSelect activity;

    final SelectedJobTag tagView;

    IndustryTagRemoveListener(IndustryMultSelect activity, SelectedJobTag tagView) {
        this.activity = activity;
        this.tagView= tagView;
    }

    @Override
    public void onClick(View v) {
        //剩余选择数量
        int count = (Integer) activity.tvSelCount.getTag();
        // The counter is decremented before, and independent of, the lookup below.
        count--;
        activity.tvSelCount.setText(count + "/3");
        activity.tvSelCount.setTag(count);

        // The tag view's own tag holds the industry id it represents, compared as a string with
        // each Industry id.
        String tagId = tagView.getTag().toString();
        List<Industry> selIndustrys = (List<Industry>) activity.adapterData.get("selIndustrys");
        for (Industry industry : selIndustrys) {
            if (industry.getId().equals(tagId)) {
                selIndustrys.remove(industry);
                String newSelId = "";
                // Example: removing 7 from "12,7,5" rebuilds "12,5," and trims it to "12,5";
                // removing the only id leaves an empty string.
                String[] selIdSplit = activity.adapterData.get("selId").toString().split(",");
                for (String selId : selIdSplit) {
                    if (!selId.equals(tagId)) {
                        newSelId += selId+",";
                    }
                }
                if (!TextUtils.isEmpty(newSelId)) {
                    newSelId = newSelId.substring(0, newSelId.length() - 1);
                }
                activity.adapterData.put("selId", newSelId);
                // Leaving the loop right after remove() is required, since continuing a for-each
                // over a list changed this way would throw ConcurrentModificationException.
                break;
            }
        }
        activity.industryAdapter.notifyDataSetChanged();
        activity.flowLayout.removeView(tagView);
    }
}
