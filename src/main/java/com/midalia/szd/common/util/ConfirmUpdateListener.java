/*
 * Button handler that asks the owning UpgradeManager to install the package. It does not dismiss
 * the dialog itself.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final UpgradeManager owner;
	
	
	
	ConfirmUpdateListener(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		owner.installApk();
	}

}
