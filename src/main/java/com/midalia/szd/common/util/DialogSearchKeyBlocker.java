package com.midalia.szd.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogSearchKeyBlocker implements DialogInterface.OnKeyListener {
	final UpgradeManager owner;
	
	
	
	DialogSearchKeyBlocker(UpgradeManager upgragr) {
		
		this.owner = upgragr;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

}
