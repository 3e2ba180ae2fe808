/*
 * Key listener that returns true only for the search key, so that key is consumed and cannot act
 * on the dialog. All other keys fall through to default handling.
 */
package com.midalia.szd.common.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogSearchKeyBlocker implements DialogInterface.OnKeyListener {
	final UpgradeManager owner;
	
	
	
	DialogSearchKeyBlocker(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

}
