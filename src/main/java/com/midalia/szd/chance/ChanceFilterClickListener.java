/*
 * Opens TalentFilterActivity from the chance fragment, pre-filled with the filters that the list
 * or the map child fragment currently applies. The switch view's tag picks which one: the tag
 * string "list" uses the list fragment's params, and anything else, including a missing tag, uses
 * the map fragment's. The result comes back to the fragment's onActivityResult under request code
 * LIST or MAP, so the fragment can tell which view to filter again.
 */
package com.midalia.szd.chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalia.szd.net.RequestParams;
import com.midalia.szd.talent.TalentFilterActivity;

class ChanceFilterClickListener implements View.OnClickListener {
    final ChanceFragment fragment;

    ChanceFilterClickListener(ChanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // A null tag becomes an empty string, so the comparison below cannot fail on null and that
        // case falls through to the map branch.
        String mode = fragment.switchView.getTag() == null ? "" : fragment.switchView.getTag().toString();
        intent = new Intent(fragment.getActivity(), TalentFilterActivity.class);
        bundle = new Bundle();
        if(mode.equals("list")){
            bundle.putString("type", "chanceList");
            RequestParams params = fragment.listFragment.getParams();
            bundle.putString("province", params.get("province"));
            bundle.putString("city", params.get("city"));
            bundle.putString("industrys", params.get("industrys"));
            bundle.putString("jobPids", params.get("jobPids"));
            bundle.putString("jobs", params.get("jobs"));
            bundle.putString("salary", params.get("salary"));
            // The params hold this filter under "publishType"; the filter activity receives it
            // under "jobType".
            bundle.putString("jobType", params.get("publishType"));
            bundle.putString("provinceText", params.get("provinceText"));
            bundle.putString("cityText", params.get("cityText"));
            bundle.putString("industrysText", params.get("industrysText"));
            bundle.putString("jobsText", params.get("jobsText"));
            bundle.putString("salaryText", params.get("salaryText"));
            bundle.putString("jobTypeText", params.get("jobTypeText"));
            intent.putExtras(bundle);
            // Request code LIST marks a result for the list view. It is shared with
            // PublishJobClickListener.
            fragment.startActivityForResult(intent, ChanceFragment.LIST);
        }else{
            // The map branch sends no province or city values, only the industry, job, salary and
            // job-type filters with their display texts.
            bundle.putString("type", "chanceMap");
            RequestParams params = fragment.mapFragment.getParams();
            bundle.putString("industrys", params.get("industrys"));
            bundle.putString("jobPids", params.get("jobPids"));
            bundle.putString("jobs", params.get("jobs"));
            bundle.putString("salary", params.get("salary"));
            bundle.putString("jobType", params.get("publishType"));
            bundle.putString("industrysText", params.get("industrysText"));
            bundle.putString("jobsText", params.get("jobsText"));
            bundle.putString("salaryText", params.get("salaryText"));
            bundle.putString("jobTypeText", params.get("jobTypeText"));
            intent.putExtras(bundle);
            // Request code MAP marks a result for the map view.
            fragment.startActivityForResult(intent, ChanceFragment.MAP);
        }
    }
}
