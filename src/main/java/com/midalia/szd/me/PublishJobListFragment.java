/*
 * Shows the user's published jobs as a paged, pull-to-refresh list that supports editing, taking
 * down and restoring. Pull-down and load-more both go through loadJobs, and PublishJobListCallback
 * writes the replies into the package-visible refreshLayout, listView, adapter and extra fields. A
 * long press opens a two-item menu: edit launches ModifyJobActivity, and the status item shows a
 * confirm dialog that leads to updateJobStatus and then handleStatusResult.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.PublishJob;
import com.midalia.szd.common.model.PublishJobListResponse;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishJobListFragment extends BaseFragment {

	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	PublishJobAdapter adapter;
	/**
	 * Paging cursor from the last list reply, sent back with the next request. It stays null until
	 * the first reply arrives.
	 */
	String extra;

	private View contentView;
	private final String tag = getClass().getSimpleName();
	private final static int REQUEST_CODE_MODIFY_JOB = 1001;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls, so binding and the first load happen once per fragment
		// instance.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_publish_job_list, container, false);
			initViews();
			loadJobs("down");
		}

		// A kept view may still hang on its old container, and Android refuses to add a view that
		// already has a parent.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}

		return contentView;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit triggers a pull-down reload; a cancelled edit leaves the list
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_MODIFY_JOB:
					loadJobs("down");
					break;
			}
		}
	}

	/**
	 * 初始化控件并绑定事件
	 */
	private void initViews() {
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new PublishJobRefreshListener(this));

		listView = (PullableListView) contentView.findViewById(R.id.list_view);
		listView.setOnLoadMoreListener(new PublishJobLoadMoreListener(this));
		listView.setOnItemClickListener(new PublishJobItemClickListener(this));
		listView.setOnItemLongClickListener(new PublishJobLongClickListener(this));

		adapter = new PublishJobAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * 单击长按列表项时弹出操作选项
	 *
	 * @param job 当前操作的项
	 */
	void showOperationDialog(PublishJob job) {
		int status;
		String operation = "过期";

		// Status 2 rows are offered restore, targeting status 1; any other status is offered
		// expire, targeting status 2.
		if (job.status == 2) {
			operation = "恢复";
			status = 1;
		} else {
			status = 2;
		}

		// PublishJobOperationListener maps index 0 to edit and index 1 to the status change, so
		// this order must stay.
		String[] items = {"编辑", operation};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new PublishJobOperationListener(this, job, status));
		builder.show();
	}

	/**
	 * (编辑按钮选中时)打开编辑活动
	 *
	 * @param job 当前操作的项
	 */
	final void openEditJob(PublishJob job) {
		Intent intent = new Intent(getActivity(), ModifyJobActivity.class);
		intent.putExtra("id", job.job);
		intent.putExtra("type", job.publishType);
		startActivityForResult(intent, REQUEST_CODE_MODIFY_JOB);
	}

	/**
	 * (恢复或者过期按钮选中时)弹出恢复或者过期对话框
	 *
	 * @param job 当前操作的项
	 */
	final void showStatusDialog(PublishJob job, int status) {
		String tips;
		if (status == 1) {
			tips = "恢复该职位？";
		} else {
			tips = "下架该职位？";
		}

		CustomHintDialog statusDialog = new CustomHintDialog();
		statusDialog.setTitle(tips);
		statusDialog.setConfirm("确认", new JobStatusClickListener(this, job, status));
		statusDialog.show(getActivity());
	}

	/**
	 * 恢复或者过期对话框确认按钮选中时
	 *
	 * @param job 当前操作项
	 */
	final void updateJobStatus(PublishJob job, int status) {
		RequestParams params = new RequestParams();
		params.put("job", job.job + "");
		params.put("type", status + "");
		ApiClient.get("/job/recruit/updateJobStatus.html", tag, params, new JobStatusCallback(this, job, status));
	}

	/**
	 * 改变职位状态返回数据后对状态值进行处理
	 *
	 * @param job           当前操作项
	 * @param statusJsonStr 返回消息
	 */
	final void handleStatusResult(PublishJob job, String statusJsonStr, int status) {
		try {
			JSONObject obj = new JSONObject(statusJsonStr);
			// Only code "0000" sets the new status and reloads the list. Unparsable replies only
			// print a stack trace.
			if (obj.getString("code").equals("0000")) {
				job.status = status;
				loadJobs("down");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载发布职位列表
	 *
	 * @param getType 区分下拉刷新和上拉加载
	 */
	void loadJobs(String getType) {
		RequestParams loadParams = new RequestParams();
		loadParams.put("getType", getType);
		// Before any reply the cursor is sent as an empty string. Pages are requested ten rows at
		// a time.
		loadParams.put("extra", extra == null ? "" : extra);
		loadParams.put("pageSize", "10");
		ApiClient.get("/job/recruit/jobList.html", tag, loadParams, PublishJobListResponse.class, new PublishJobListCallback(this, getType));
	}

	/**
	 * 发布职位列表的列表项
	 */
	private static class ViewHolder {
		TextView jobText, timeText, cityText;
	}

	/**
	 * 发布职位列表适配器
	 */
	class PublishJobAdapter extends ArrayAdapter<PublishJob> {

		public PublishJobAdapter(Context ctx) {
			// Resource id 0 is given because getView inflates its own row layout.
			super(ctx, 0, new ArrayList<PublishJob>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublishJob job = getItem(position);

			ViewHolder holder;
			// A new row view is inflated and its children cached in a ViewHolder tag only when
			// there is no view to recycle.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_job_list_item, parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.jobText = (TextView) convertView.findViewById(R.id.job);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.cityText = (TextView) convertView.findViewById(R.id.city);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 如果该职位已下架，则显示过期标签
			if (job.status == 2) {
				holder.jobText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_expire, 0);
			} else {
				// Clearing the icon keeps a recycled row from showing the expired tag of an
				// earlier job.
				holder.jobText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			holder.jobText.setText(job.jobName);
			holder.timeText.setText("发布于" + job.date);
			holder.cityText.setText(job.cityName);

			return convertView;
		}
	}
}
