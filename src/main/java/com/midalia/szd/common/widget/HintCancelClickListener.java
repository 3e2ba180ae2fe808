/*
 * Runs the dialog's cancel listener, if one is set, with the cancel button as its view, and always
 * dismisses the dialog afterwards.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class HintCancelClickListener implements View.OnClickListener {
	
	final CustomHintDialog dialog;
	
	HintCancelClickListener(CustomHintDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(dialog.cancelView);
		}
		dialog.dismiss();
	}
}
