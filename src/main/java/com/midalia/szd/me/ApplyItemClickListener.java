/*
 * Opens OtherPersonActivity for the applicant on a tapped row of the received-applications list,
 * passing the applicant's uid and a fixed position extra of 2.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.ReceiveApply;
import com.midalia.szd.other.OtherPersonActivity;

/**
 * 条目点击监听
 */
class ApplyItemClickListener implements AdapterView.OnItemClickListener {

	final ReceiveApplyFragment fragment;

	ApplyItemClickListener(ReceiveApplyFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReceiveApply item = (ReceiveApply) parent.getItemAtPosition(position);
		// A position that holds no item, such as a header or footer row, gives null here and the
		// tap is ignored.
		if (item != null) {
			Intent intent = new Intent(parent.getContext(), OtherPersonActivity.class);
			intent.putExtra("uid", item.user.uid);
			intent.putExtra("position", 2);
			// The launch goes through the fragment's startActivity rather than the list's context.
			fragment.startActivity(intent);
		}
	}

}
