/*
 * Opens the edit/status menu for a long-pressed row. The press counts as handled only when the row
 * maps to a job; otherwise the event is left for other handlers.
 */
package com.midalia.szd.me;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.PublishJob;

/**
 * 职位发布列表长按监听器，长按职位项弹出操作选项
 * <p/>
 */
class PublishJobLongClickListener implements AdapterView.OnItemLongClickListener {

	final PublishJobListFragment fragment;

	PublishJobLongClickListener(PublishJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		PublishJob job = (PublishJob) parent.getItemAtPosition(position);
		if (job != null) {
			handled = true;
			fragment.showOperationDialog(job);
		}
		return handled;
	}
}
