/*
 * Downloads the upgrade package into owner.cacheDir on a worker thread and resumes from the bytes
 * already on disk with an HTTP Range request. The percent done is kept in owner.progress and in
 * preferences under a per-versionCode key, so a later run can tell a finished download from a
 * partial or fresh one. Results go back through owner.handler: 1 for progress (sent only when
 * silent is set), 2 when the file is complete, and 3 on any exception. The copy loop stops early
 * when the static UpgradeManager.cancelled flag is set.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.app.SzdApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	
	final UpgradeManager owner;
	
	
	DownloadTask(UpgradeManager upgradeManager) {
		
		this.owner = upgradeManager;
	}
	
	@Override
	public void run(){
		try {
			
			int lastIndex = owner.upgradeInfo.url.lastIndexOf("/");
			// subSequence starts at the slash itself, so a URL ending in "/x.apk" gives "/x.apk".
			owner.fileName = owner.upgradeInfo.url.subSequence(lastIndex, owner.upgradeInfo.url.length()).toString();
			
			File cacheFile = new File(owner.cacheDir + "/" + owner.fileName);
			
			int oldProgress = PreferenceUtils.getInt(SzdApplication.getAppContext(), "sys_upgrate_"+owner.upgradeInfo.versionCode, 0);
			
			LogUtils.d("已下载"+oldProgress+"%");
			// A recorded 100% with the file still present skips the network and reports completion
			// at once.
			if(oldProgress == 100 && cacheFile.exists()){
				owner.handler.sendEmptyMessage(2);
				return;
			}
			
            URL url = new URL(owner.upgradeInfo.url);
            
            File dir = new File(owner.cacheDir);
            if(!dir.exists()){
            	dir.mkdir();
            }
            
            // A recorded 0% marks any leftover file as stale, so it is deleted and the download
            // restarts at offset 0.
            if(oldProgress == 0 && cacheFile.exists()){
            	cacheFile.delete();
            }
            
            long offset = cacheFile.length(); // 本地保存的offset
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
            
            // The content length covers only the requested range, so adding offset gives the full
            // size. With 4000 bytes on disk and 6000 remaining, total is 10000.
            long total = conn.getContentLength() + offset; // 总共的size
            
            conn.connect();
            
            InputStream is = null;
            RandomAccessFile raf = null;
            try {
            is = conn.getInputStream();
            raf = new RandomAccessFile(cacheFile, "rw");
            raf.seek(offset);
            
            byte[] bs = new byte[1024];
            int len;
            while((len = is.read(bs)) != -1){
            	
            	// Checked after each read, so a cancel keeps the bytes already written and their
            	// saved percent for a later resume.
            	if(UpgradeManager.cancelled) {
            		break;
            	}
            	
            	raf.write(bs, 0, len);
            	
            	// Uses the file's whole length, not just the bytes read in this run. With 2500
            	// bytes on file and a total of 10000, this gives 25.
            	int percent = (int)(((float)raf.length() / total) * 100);
            	
            	// Only a rise is saved and reported, so each percent step causes at most one
            	// preference write.
            	if(percent > owner.progress){
            		owner.progress = percent;
            		
            		PreferenceUtils.setInt(SzdApplication.getAppContext(), "sys_upgrate_"+owner.upgradeInfo.versionCode, owner.progress);
	            	if(owner.silent) {
	            		owner.handler.sendEmptyMessage(1);
	            	}
            	}
            }
            
            if(!UpgradeManager.cancelled){
                owner.handler.sendEmptyMessage(2);
                owner.promptShown = true;
            }
            
            } finally {
            	if(raf != null) {
            		raf.close();
            	}
            	if(is != null) {
            		is.close();
            	}
            	conn.disconnect();
            }
            
        } catch (Exception e) {
        	owner.handler.sendEmptyMessage(3);
        }
	}

}
