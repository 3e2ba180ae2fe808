/*
 * Dialog click handler that dismisses the clicked dialog, then asks its UpgradeManager to show the
 * download dialog.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final UpgradeManager owner;
	
	
	
	LaterClickListener(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		// Runs for any button, since which is ignored.
		owner.showDownloadDialog();
	}

}
