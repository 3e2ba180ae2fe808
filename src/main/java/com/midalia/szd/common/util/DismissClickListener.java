/*
 * Button handler that only dismisses the dialog. It never uses the UpgradeManager reference it
 * holds.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UpgradeManager owner;
	
	
	
	DismissClickListener(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
