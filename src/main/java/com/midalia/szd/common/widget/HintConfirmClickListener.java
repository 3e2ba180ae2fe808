/*
 * Runs the dialog's confirm listener, if one is set, with the confirm button as its view, and
 * always dismisses the dialog afterwards, even when no listener was set.
 */
package com.midalia.szd.common.widget;

import android.view.View;

class HintConfirmClickListener implements View.OnClickListener {
	
	final CustomHintDialog dialog;
	
	HintConfirmClickListener(CustomHintDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onClick(dialog.confirmView);
		}
		dialog.dismiss();
	}
}
