/*
 * Shows the applications received for the user's job postings as a paged pull-to-refresh list.
 * loadData requests a page, and ApplyListCallback writes the rows, the extra paging cursor and the
 * indicator state back into this fragment's package-visible fields. Each row's job link opens
 * JobDetail; its send button asks for confirmation, and the confirmed invitation goes to the
 * server. InviteCallback then flips the row's status to 2, which getView draws as a disabled "已发出"
 * button. The inflated view is cached, so a first page is loaded only once per fragment instance.
 */
package com.midalia.szd.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.model.ReceiveApply;
import com.midalia.szd.common.model.ReceiveApplyResponse;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class ReceiveApplyFragment extends BaseFragment {

	/**
	 * The class name is passed as the request tag with every ApiClient call made here.
	 */
	private final String tag = getClass().getSimpleName();
	private View contentView;
	/**
	 * These package-visible views and the adapter are filled in by initViews and used directly by
	 * the callbacks and listeners.
	 */
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	ApplyAdapter adapter;
	/**
	 * Paging cursor from the last reply; it is null until the first reply arrives and is sent as
	 * an empty string until then.
	 */
	String extra;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The view is inflated and wired only the first time; later calls reuse it.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_receive_apply,
					container, false);
			initViews();
			loadData("down");
		} else {
			// A reused view may still be attached to its old container, and Android refuses to add
			// a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}

		return contentView;
	}

	private void initViews() {
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new ApplyRefreshListener(this));

		listView = (PullableListView) contentView.findViewById(R.id.list_view);
		listView.setOnLoadMoreListener(new ApplyLoadMoreListener(this));
		listView.setOnItemClickListener(new ApplyItemClickListener(this));

		adapter = new ApplyAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * getType is "down" for the first load and for pull-to-refresh, and "up" for load-more;
	 * ApplyListCallback uses it to decide whether to clear the rows.
	 */
	void loadData(String getType) {
		RequestParams params = new RequestParams();
		params.put("getType", getType);
		params.put("extra", extra==null ? "" : extra);
		// Pages hold 10 rows.
		params.put("pageSize", "10");
		ApiClient.get("/job/recruit/applyList.html", tag, params, ReceiveApplyResponse.class, new ApplyListCallback(this, getType));
	}

	/**
	 * 发邀约点击事件
	 * @param position 条目位置
	 * @param view 按钮视图
	 */
	private void showInviteDialog(int position, View view) {
		CustomHintDialog dialog = new CustomHintDialog();
		dialog.setTitle("发出邀约吗？");
		dialog.setConfirm("确认", new InviteClickListener(this, position, view));
		dialog.show(getActivity());
	}

	/**
	 * 发出邀约
	 * @param position 条目位置
	 * @param view 按钮视图
	 */
	final void sendInvitation(int position, View view) {
		// The item is looked up by position only when the invitation is confirmed, so the adapter
		// must still hold that position.
		ReceiveApply item = adapter.getItem(position);

		RequestParams params = new RequestParams();
		params.put("apply", String.valueOf(item.apply));
		// The sender's nickname comes from the stored user info, and the recipient's uid and
		// nickname come from the application.
		params.put("name", UserInfoHelper.getMyUserInfo().getNickname());
		params.put("refUid", String.valueOf(item.user.uid));
		params.put("refName", item.user.nickname);
		params.put("jobName", item.jobName);

		// The item and button are handed to InviteCallback so the reply can update both.
		ApiClient.get("/job/recruit/sendInvitation.html", tag, params, CommonResponse.class, new InviteCallback(this, item, view));
	}

	/**
	 * Builds the same JobInfo as InvitationItemClickListener, holding only the job and its publish
	 * type, and opens JobDetail with it.
	 */
	private void openJobDetail(int position) {
		ReceiveApply item = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), JobDetail.class);
		JobInfo jobInfo = new JobInfo();
		jobInfo.setJob(item.job);
		jobInfo.setPublishType(item.publishType);
		intent.putExtra("jobInfo", jobInfo);
		startActivity(intent);
	}

	/**
	 * 按钮点击监听
	 */
	private class ApplyButtonListener implements View.OnClickListener {
		/**
		 * This is reset on every getView call, because a recycled row view keeps its listener
		 * while showing a different item.
		 */
		int position;

		@Override
		public void onClick(View v) {
			// Clicks from any other view are ignored.
			switch (v.getId()) {
				case R.id.job:
					openJobDetail(position);
					break;

				case R.id.send:
					showInviteDialog(position, v);
					break;
			}
		}
	}

	/**
	 * 适配器
	 */
	class ApplyAdapter extends ArrayAdapter<ReceiveApply> {

		/**
		 * Resource id 0 is never used for inflation, because getView inflates its own layout.
		 */
		public ApplyAdapter(Context context) {
			super(context, 0, new ArrayList<>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReceiveApply apply = getItem(position);

			ApplyViewHolder holder;
			// A new row view is inflated and its children looked up once; recycled views get their
			// holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.adapter_receive_apply_item, parent, false);
				holder =  new ApplyViewHolder();
				convertView.setTag(holder);
				holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.job = (TextView) convertView.findViewById(R.id.job);
				holder.sendButton = (TextView) convertView.findViewById(R.id.send);
				holder.listener = new ApplyButtonListener();
				holder.sendButton.setOnClickListener(holder.listener);
				holder.job.setOnClickListener(holder.listener);
			} else {
				holder = (ApplyViewHolder) convertView.getTag();
			}

			ImageLoaderHelper.setImage(holder.portrait,
					ImageUrlHelper.getIconUri(apply.user.headerIcon), R.drawable.default_portrait);
			holder.name.setText(apply.user.nickname);
			holder.job.setText(apply.jobName);

			holder.listener.position = position;
			// Both branches set text, colour and clickability, so a recycled row never keeps the
			// sent state of its previous item.
			if (apply.status == 2) {//已发出
				holder.sendButton.setText("已发出");
				holder.sendButton.setBackgroundColor(Color.parseColor("#ffc1c1c1"));
				holder.sendButton.setClickable(false);
			} else {
				holder.sendButton.setText("发邀约");
				holder.sendButton.setBackgroundColor(
						parent.getResources().getColor(R.color.theme));
				holder.sendButton.setClickable(true);
			}

			return convertView;
		}
	}

	/**
	 * Caches one row's child views and its click listener so getView skips findViewById on
	 * recycled rows.
	 */
	private static class ApplyViewHolder {
		ImageView portrait;
		TextView name;
		TextView job;
		TextView sendButton;

		ApplyButtonListener listener;
	}
}
