/*
 * Receives the version-check response. A valid UpgradeInfo is stored on the owning UpgradeManager
 * and then passed to onVersionChecked.
 */
package com.midalia.szd.common.util;

import com.android.volley.VolleyError;
import com.midalia.szd.net.ResponseCallback;

class VersionCheckCallback implements ResponseCallback<UpgradeManager.UpgradeInfo> {
	
	final UpgradeManager owner;
	
	
	
	VersionCheckCallback(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void onSuccess(UpgradeManager.UpgradeInfo data) {
		
		// A null body or any code other than "0000" counts as no new version. The message appears
		// only when owner.silent is set, matching onError.
		if(data == null || !data.code.equals("0000")){
			if(owner.silent){
				CommonUtils.showMessage(owner.context, "没有获取到新版本");
			}
			
			return;
		}
		
		// Stored on the owner first so that later steps, such as DownloadTask, can read
		// owner.upgradeInfo.
		owner.upgradeInfo = data;
		owner.onVersionChecked(owner.upgradeInfo);
	}

	@Override
	public void onError(VolleyError error) {
		
		if(owner.silent){
			CommonUtils.showMessage(owner.context, "没有获取到新版本");
		}
	}

}
