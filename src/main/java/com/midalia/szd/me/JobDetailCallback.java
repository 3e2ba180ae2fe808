/*
 * Fills ModifyJobActivity's edit form from a fetched job detail. On success the detail is stored
 * on the activity and the company row is shown or hidden by publish type. The display texts are
 * then copied into the views, and the ids the form later submits are recorded in the activity's
 * shared selectedIds map. A null reply, or one without a detail, only shows an error.
 */
package com.midalia.szd.me;

import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.model.JobDetail;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 请求职位信息的接口响应回调
 * <p/>
 */
class JobDetailCallback implements ResponseCallback<JobDetail> {

	final ModifyJobActivity activity;

	JobDetailCallback(ModifyJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final JobDetail job) {
		CommonUtils.hideLoadingDialog();

		// A reply without a detail still carries a server message, so only a null reply uses the
		// generic network error.
		if (job == null || job.getDetail() == null) {
			CommonUtils.showError(activity.getContext(),
					job == null ? activity.getString(R.string.sys_network_error) : job.getMsg());
			return;
		}

		activity.detail = job.getDetail();
		activity.publishType = activity.detail.getPublishType();
		// PERSONAL postings hide the company row and its divider, and any other publish type shows
		// them. Both branches set visibility explicitly, so the result does not depend on the
		// layout's defaults.
		if (activity.publishType == ModifyJobActivity.PERSONAL) {
			activity.companyLayout.setVisibility(View.GONE);
			activity.divider.setVisibility(View.GONE);
		} else {
			activity.companyLayout.setVisibility(View.VISIBLE);
			activity.divider.setVisibility(View.VISIBLE);
		}


		activity.companyText.setText(activity.detail.getCompanyName());
		activity.industryText.setText(activity.detail.getIndustryName());
		activity.jobText.setText(activity.detail.getJobName());
		activity.salaryText.setText(activity.detail.getSalaryDesc());
		activity.emailEdit.setText(activity.detail.getJobEmail());

		activity.cityText.setText(activity.detail.getCityName());
		activity.workPlaceText.setText(activity.detail.getAddress());
		activity.describeEdit.setText(activity.detail.getJobDesc());

		// The map is created only when missing, so entries put there elsewhere survive. The keys
		// below overwrite any earlier values under the same names.
		if (activity.selectedIds == null) {
			activity.selectedIds = new HashMap<String, String>();
		}
		// Every value is stored as decimal text through String.valueOf; for example, a latitude of
		// 22.5 becomes "22.5".
		activity.selectedIds.put("companyId", String.valueOf(activity.detail.getCompany()));
		activity.selectedIds.put("industryId", String.valueOf(activity.detail.getIndustry()));
		activity.selectedIds.put("functionId", String.valueOf(activity.detail.getFunction()));
		activity.selectedIds.put("jobId", String.valueOf(activity.detail.getJobtitle()));
		activity.selectedIds.put("salaryId", String.valueOf(activity.detail.getSalary()));
		activity.selectedIds.put("cityId", String.valueOf(activity.detail.getCity()));
		activity.selectedIds.put("provinceId", String.valueOf(activity.detail.getProvince()));
		activity.selectedIds.put("latitude", String.valueOf(activity.detail.getLat()));
		activity.selectedIds.put("longitude", String.valueOf(activity.detail.getLng()));
		activity.selectedIds.put("status", String.valueOf(activity.detail.getStatus()));
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showError(activity.getContext(), activity.getString(R.string.sys_network_error));
	}
}
