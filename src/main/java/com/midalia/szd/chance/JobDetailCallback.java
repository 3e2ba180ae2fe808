/*
 * Fills the JobDetail screen from the server's job-detail reply. On success it stores the detail
 * in the activity, where JobActionClickListener reads it. It then fills the job, company and
 * publisher views and sets the apply button's state. The scroll view is made visible only after
 * all fields are set. A null reply or a missing detail shows an error and does not make the scroll
 * view visible.
 */
package com.midalia.szd.chance;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

class JobDetailCallback implements ResponseCallback<com.midalia.szd.common.model.JobDetail> {

    final com.midalia.szd.chance.JobDetail detail;

    JobDetailCallback(com.midalia.szd.chance.JobDetail jobDetail) {
        detail = jobDetail;
    }

    @Override
    public void onSuccess(com.midalia.szd.common.model.JobDetail response) {
        CommonUtils.hideLoadingDialog();
        if (response == null || response.getDetail() == null) {
            CommonUtils.showError(detail, response == null ? detail.getString(R.string.sys_network_error) : response.getMsg());

        } else {
            detail.detail = response.getDetail();

            // Publish type 2 hides the company block. Any other value hides the personal label and
            // shows the company name and logo; the logo falls back to the default company picture.
            if (detail.detail.getPublishType() == 2) {
                detail.companyLayout.setVisibility(View.GONE);
            } else {
                detail.personalLabel.setVisibility(View.GONE);
                detail.companyName.setText(detail.detail.getCompanyName());
                ImageLoaderHelper.setImage(detail.companyLogo, CommonUtils.getIconImageFullUrl(detail.detail.getCompanyIcon()), R.drawable.pic_company_default);
            }

            detail.jobName.setText(detail.detail.getJobName());
            detail.salaryView.setText(detail.detail.getSalaryDesc());
            detail.industryView.setText(detail.detail.getIndustryName());
            detail.describeView.setText(detail.detail.getJobDesc());
            detail.cityView.setText(detail.detail.getCityName());
            detail.placeView.setText(detail.detail.getAddress());

            ImageLoaderHelper.setImage(detail.userHeader, CommonUtils.getIconImageFullUrl(detail.detail.getUser().getHeaderIcon()), R.drawable.default_portrait);

            // The text has three lines: nickname and job name, email, and publish date. The
            // nickname comes first, so spans starting at 0 cover it exactly.
            SpannableString publisher = new SpannableString(detail.detail.getUser().getNickname() + " " + detail.detail.getUser().getJobName() + "\n邮箱：" + detail.detail.getJobEmail() + "\n发布时间：" + detail.detail.getDate());

            // no applying to one's own job
            if (detail.detail.getUser().getUid() == XmppService.getMyUid()) {
                // The button is only hidden here; the status checks below still change its text
                // and background.
                detail.applyButton.setVisibility(View.GONE);
            }

            // highlight the publisher's nickname
            publisher.setSpan(new ForegroundColorSpan(detail.getResources().getColor(R.color.content)), 0, detail.detail.getUser().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Span ends are exclusive, so for a nickname of length 4 both spans cover characters 0
            // to 3.
            publisher.setSpan(new RelativeSizeSpan(1.3f), 0, detail.detail.getUser().getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail.publisherView.setText(publisher);

            if (detail.detail.getStatus() == 2) {
                detail.applyButton.setBackgroundResource(R.drawable.applied_bg);
                detail.applyButton.setText("已过期");
                detail.applyButton.setClickable(false);
            }

            // This check runs after the status check, so when both values are 2 the applied text
            // replaces the expired text.
            if (detail.detail.getApplyStatus() == 2) {
                detail.applyButton.setBackgroundResource(R.drawable.applied_bg);
                detail.applyButton.setText("已申请");
                detail.applyButton.setClickable(false);
            }

            detail.scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

        CommonUtils.hideLoadingDialog();
        // A transport failure gives no server message, so the generic network error text is shown.
        CommonUtils.showError(detail, detail.getString(R.string.sys_network_error));
    }
}
