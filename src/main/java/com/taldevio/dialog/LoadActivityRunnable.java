/*
 * Runnable that synchronously downloads the activity list JSON into dialog.activityJson, tries the
 * backup URL when needed, and hands the parsed list to the dialog.
 */
package com.taldevio.dialog;

import com.norvedor.net.HttpSyncClient;

class LoadActivityRunnable implements Runnable {    
	LoadActivityRunnable(ActivitySelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
    public void run() {        	
        dialog.activityJson = HttpSyncClient.fetchSyncResponse(dialog.activityListUrl);
        
        // Holds the province text. An empty province also triggers the backup fetch, and if it is
        // still empty afterwards the method returns without parsing anything.
        String cityName = dialog.provinceText.getText().toString();
       
        // 主地址未取到数据时改用备用地址
        if((dialog.activityJson==null)||(dialog.activityJson.equals(""))||(cityName==null)||cityName.equals("")) {
        	dialog.activityJson = HttpSyncClient.fetchSyncResponse(dialog.activityListBackupUrl);
        	if((dialog.activityJson==null)||(dialog.activityJson.equals(""))||(cityName==null)||cityName.equals("")) {
        		return;
        	}
        }
        dialog.setActivityList(dialog.parseActivityList(dialog.activityJson));        
    }
	final ActivitySelectDialog dialog;
}
