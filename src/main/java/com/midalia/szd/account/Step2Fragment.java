/*
 * Second sign-up page. Its rows open a city picker (request 1001) and an industry picker (request
 * 1002). onActivityResult copies the picked ids and names into Required.userInfo and shows the
 * names on the rows. The next button requires a province and an industry, each counted as set when
 * non-zero, before asking Required for step 3.
 */
package com.midalia.szd.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustrySelect;

/**
 * Second step of the seeker sign-up: city of residence and industry, then step 3.
 */
public class Step2Fragment extends Fragment implements View.OnClickListener {

    private TextView cityView;
    private TextView industryView;
    private Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses Step1Fragment's builders so all three steps share the same padding and row style.
        LinearLayout root = Step1Fragment.newPage(this);
        cityView = Step1Fragment.addRow(root, "居住地", this);
        industryView = Step1Fragment.addRow(root, "行业", this);
        nextButton = Step1Fragment.addButton(root, "下一步", this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == cityView) {
            startActivityForResult(new Intent(getActivity(), CitySelect.class), 1001);
        } else if (v == industryView) {
            Intent intent = new Intent(getActivity(), IndustrySelect.class);
            // Zero means no industry has been picked yet; otherwise the current one goes out as
            // "industryId" so the picker can preselect it.
            if (Required.userInfo.getIndustry() != 0) {
                intent.putExtra("industryId", String.valueOf(Required.userInfo.getIndustry()));
            }
            startActivityForResult(intent, 1002);
        } else if (v == nextButton) {
            // Only the province is checked, because the 1001 result sets the city alongside it.
            if (Required.userInfo.getLiveProvince() == 0) {
                CommonUtils.showMessage(getActivity(), "请填写居住地");
                return;
            }
            if (Required.userInfo.getIndustry() == 0) {
                CommonUtils.showMessage(getActivity(), "请填写行业");
                return;
            }
            Required.getInstanse().goStep(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result returns before data is read, since a cancelled pick usually comes back
        // with null data.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (requestCode == 1001) {
            // The row shows "province city" joined by one space. provinceId and cityId must parse
            // as integers or parseInt throws.
            cityView.setText(bundle.get("province").toString() + " " + bundle.get("city").toString());
            Required.userInfo.setLiveProvince(Integer.parseInt(bundle.get("provinceId").toString()));
            Required.userInfo.setLiveCity(Integer.parseInt(bundle.get("cityId").toString()));
            Required.userInfo.setLiveCityName(bundle.get("city").toString());
        } else if (requestCode == 1002) {
            industryView.setText(bundle.get("industry").toString());
            Required.userInfo.setIndustry(Integer.parseInt(bundle.get("industryId").toString()));
            Required.userInfo.setIndustryName(bundle.get("industry").toString());
        }
    }
}
