/*
 * Confirm-button handler that checks whether the activity name saved under the ACTIVITY_NAME
 * preference is a key of the dialog's selectedIndexMap. On a match it applies that name, returns
 * to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the dialog; otherwise it shows a
 * toast.
 */
package com.taldevio.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.taldevio.new_ui.MainActivity;

import java.util.Iterator;

class LaunchActivityClickListener implements View.OnClickListener {	
	LaunchActivityClickListener(ActivitySelectDialog dialog) {
		this.dialog = dialog;
	}
	// 点击"确认"，若已保存的活动在活动列表中，则应用该活动并返回主界面
	@Override
	public void onClick(View v) {
		if(dialog.hasActivities) {
	    	Context c = dialog.context;
	    	SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);	    	
	        String act = defaultSharedPreferences.getString("ACTIVITY_NAME", "");
			// hasActivities doubles as the match result during the scan and is set back to true on
			// a miss, so a failed confirm still allows another attempt.
			dialog.hasActivities = false;
	
			if (dialog.selectedIndexMap!=null) {
				Iterator<?> iter = dialog.selectedIndexMap.keySet().iterator(); 
				while (iter.hasNext()) { 		
					String key = iter.next().toString(); 
					// An empty saved name never matches, even if the map holds an empty key.
					if(act!=null&&!act.equals("")&&act.equals(key)) {
						dialog.hasActivities = true;
						break;
					}
				} 
			}
			if(dialog.hasActivities) {
				dialog.applySelection(act);
				// 退出窗口并启动测试的Activity
				Intent intent = new Intent();  
				intent.setClass(dialog.context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dialog.context.startActivity(intent);
				dialog.finish();
				
			} else {
				dialog.hasActivities = true;
				Toast.makeText(dialog, "请选择测试活动", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(dialog, "未检测到您所在地区活动(或者为选择活动)，请查看运营商活动介绍或稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	final ActivitySelectDialog dialog;
}
