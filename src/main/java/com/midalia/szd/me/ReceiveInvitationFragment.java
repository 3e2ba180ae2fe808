/*
 * Shows the job invitations the user has received as a paged pull-to-refresh list. loadData asks
 * for a page with the stored extra cursor, InvitationListCallback fills the adapter and updates
 * the cursor and indicators, and InvitationItemClickListener opens the job when a row is tapped.
 * Each row also has a chat button that opens Chat with the inviting user. The content view is
 * cached, so the first page loads only when it is first created.
 */
package com.midalia.szd.me;

import android.content.Context;
import android.content.Intent;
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
import com.midalia.szd.common.model.ReceiveInvitation;
import com.midalia.szd.common.model.ReceiveInvitationResponse;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.message.Chat;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class ReceiveInvitationFragment extends BaseFragment {

	/**
	 * The class name is used as the tag on this fragment's API requests.
	 */
	private final String tag = getClass().getSimpleName();
	private View contentView;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	InvitationAdapter adapter;
	/**
	 * Paging cursor set by InvitationListCallback from each reply; null means no reply has arrived
	 * yet.
	 */
	String extra;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views are built and the first page requested only on the first call; later calls return
		// the same view.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_apply_job,
					container, false);
			initViews();
			loadData("down");
		} else {
			// The cached view is removed from any old parent so the caller can attach it again.
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}

		return contentView;
	}

	private void initViews() {
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new InvitationRefreshListener(this));

		listView = (PullableListView) contentView.findViewById(R.id.list_view);
		listView.setOnLoadMoreListener(new InvitationLoadMoreListener(this));
		listView.setOnItemClickListener(new InvitationItemClickListener(this));

		adapter = new InvitationAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * "down" reloads from the start and "up" fetches the next page after extra, 10 rows at a time.
	 */
	final void loadData(String getType) {
		RequestParams params = new RequestParams();
		params.put("getType", getType);
		params.put("extra", extra==null ? "" : extra);
		params.put("pageSize", "10");
		ApiClient.get("/job/recruit/invitationList.html", tag, params, ReceiveInvitationResponse.class, new InvitationListCallback(this, getType));
	}

	/**
	 * 打开聊天
	 * @param position 条目位置
	 * @param view view
	 */
	private void openChat(int position, View view) {
		ReceiveInvitation item = adapter.getItem(position);
		Intent intent = new Intent(view.getContext(), Chat.class);
		intent.putExtra("friendUid", item.user.uid);
		intent.putExtra("nickname", item.user.nickname);
		startActivity(intent);
	}

	private class ChatClickListener implements View.OnClickListener {
		/**
		 * This is rewritten in each getView call so a recycled chat button opens the chat for the
		 * row it currently shows.
		 */
		int position;

		@Override
		public void onClick(View v) {
			openChat(position, v);
		}
	}

	/**
	 * 适配器
	 */
	class InvitationAdapter extends ArrayAdapter<ReceiveInvitation> {

		/**
		 * The raw ArrayList needs an unchecked warning to be suppressed; it starts empty and is
		 * filled through clear and addAll.
		 */
		@SuppressWarnings("unchecked")
		public InvitationAdapter(Context context) {
			super(context, 0, new ArrayList());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvitationViewHolder holder;
			ReceiveInvitation invitation = getItem(position);
			// Row views are inflated once and their children are cached in a holder stored as the
			// view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.adapter_apply_job_item, parent, false);
				holder =  new InvitationViewHolder();
				convertView.setTag(holder);
				holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.job = (TextView) convertView.findViewById(R.id.job);
				holder.timeCity = (TextView) convertView.findViewById(R.id.time_city);
				holder.company = (TextView) convertView.findViewById(R.id.company);
				holder.chat = (TextView) convertView.findViewById(R.id.chat);
				holder.salary = (TextView) convertView.findViewById(R.id.salary);
				holder.listener = new ChatClickListener();
				holder.chat.setOnClickListener(holder.listener);
			} else {
				holder = (InvitationViewHolder) convertView.getTag();
			}

			ImageLoaderHelper.setImage(holder.portrait,
					ImageUrlHelper.getIconUri(invitation.user.headerIcon), R.drawable.default_portrait);
			holder.name.setText(invitation.user.nickname);
			holder.job.setText(invitation.jobName);
			// Shown as date and city with a bar between them, for example "date | city".
			holder.timeCity.setText(invitation.date + " | " + invitation.cityName);
			// Personal postings get a person icon beside the job title and hide the company line;
			// every other type clears the icon and shows it.
			if (invitation.publishType == ModifyJobActivity.PERSONAL) {//个人
				holder.job.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_person, 0);
				holder.company.setVisibility(View.GONE);
			} else {
				holder.job.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.company.setVisibility(View.VISIBLE);
			}
			// The company text is set even when the line is hidden.
			holder.company.setText(invitation.companyName);
			holder.salary.setText(invitation.salaryDesc);

			holder.listener.position = position;

			return convertView;
		}
	}

	/**
	 * Holds one row's child views and the chat listener that getView reuses with recycled rows.
	 */
	private static class InvitationViewHolder {
		ImageView portrait;
		TextView name;
		TextView job;
		TextView timeCity;
		TextView company;
		TextView chat;
		TextView salary;

		ChatClickListener listener;
	}

}
