/*
 * Dialog key listener tied to an UpgradeManager that consumes only the search key.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForceSearchKeyBlocker implements DialogInterface.OnKeyListener {
	final UpgradeManager owner;
	
	
	
	ForceSearchKeyBlocker(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		// Returning true marks the search key as handled; any other key returns false and gets
		// default handling.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

}
