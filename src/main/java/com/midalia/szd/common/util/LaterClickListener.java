package com.midalia.szd.common.util;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final UpgradeManager owner;
	
	
	
	LaterClickListener(UpgradeManager upgragr) {
		
		this.owner = upgragr;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		owner.showDownloadDialog();
	}

}
