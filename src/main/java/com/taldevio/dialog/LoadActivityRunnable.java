package com.taldevio.dialog;

import com.norvedor.net.HttpSyncClient;

/**
 * Performs a blocking HTTP fetch, so it has to run off the main thread.
 */
class LoadActivityRunnable implements Runnable {    
	LoadActivityRunnable(ActivitySelectDialog m) {
		this.m = m;
	}
	@Override
    public void run() {        	
        m.activityJson = HttpSyncClient.fetchSyncResponse(m.activityListUrl);
        
        // A blank province text also forces the backup fetch. If the backup is empty or the
        // province is still blank, the list stays unchanged.
        String cityName = m.provinceText.getText().toString();
       
        // 主地址未取到数据时改用备用地址
        if((m.activityJson==null)||(m.activityJson.equals(""))||(cityName==null)||cityName.equals("")) {
        	m.activityJson = HttpSyncClient.fetchSyncResponse(m.activityListBackupUrl);
        	if((m.activityJson==null)||(m.activityJson.equals(""))||(cityName==null)||cityName.equals("")) {
        		return;
        	}
        }
        m.setActivityList(m.parseActivityList(m.activityJson));        
    }
	final ActivitySelectDialog m;
}
