/*
 * Dismisses the dialog, sets the static UpgradeManager.cancelled flag that DownloadTask checks
 * after each read, and clears the owner's notification when a notification manager exists.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final UpgradeManager owner;
	
	
	
	CancelDownloadListener(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		UpgradeManager.cancelled = true;
		
		if(owner.notificationManager != null){
			owner.notificationManager.cancel(owner.notificationId);
		}
	}

}
