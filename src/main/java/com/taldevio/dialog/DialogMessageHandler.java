/*
 * Main-thread handler through which background work updates ActivitySelectDialog. Message 2
 * applies the static addressInfo left by the address thread, 3 installs a fresh activity list
 * adapter, 1 clears backPressedOnce, and 4 shows msg.obj as a long toast through
 * showRepeatingToast with 5000. Other codes are ignored.
 */
package com.taldevio.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldevio.new_ui.ActivityListAdapter;

import mlab.android.speedvideo.pro.R;

class DialogMessageHandler extends Handler {
	
	DialogMessageHandler(ActivitySelectDialog x) {
		dialog = x;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// Nothing changes unless a non-empty country arrived; an empty province or city leaves
			// the existing text in place.
			if((ActivitySelectDialog.addressInfo!=null)&&(ActivitySelectDialog.addressInfo.country!=null)
					&&!ActivitySelectDialog.addressInfo.country.equals("")) {
				dialog.countryText.setText(ActivitySelectDialog.addressInfo.country);
				if((ActivitySelectDialog.addressInfo.province!=null)&&!ActivitySelectDialog.addressInfo.province.equals("")) {
					dialog.provinceText.setText(ActivitySelectDialog.addressInfo.province);
				}
				if((ActivitySelectDialog.addressInfo.city!=null)&&!ActivitySelectDialog.addressInfo.city.equals("")) {
					dialog.cityText.setText(ActivitySelectDialog.addressInfo.city);
				}
				if ((dialog.activityJson!=null)&&(!dialog.activityJson.equals(""))&&(ActivitySelectDialog.addressInfo.province!=null)
						&&(!ActivitySelectDialog.addressInfo.province.equals(""))) {
	                dialog.setActivityList(dialog.parseActivityList(dialog.activityJson));
	            }
				// Unlike AddressResultHandler, this branch only disables the pickers outside China
				// and never re-enables them.
				if (!(ActivitySelectDialog.addressInfo.country.toLowerCase().contains("china")
						||ActivitySelectDialog.addressInfo.country.contains("中国"))) {
					dialog.provinceLayout.setEnabled(false);
					dialog.cityLayout.setEnabled(false);
				}
			}
			break;
		case 3:
			// The adapter reads selectedIndexMap as it stands when message 3 is handled.
			dialog.activityAdapter = new ActivityListAdapter(dialog.context, dialog.selectedIndexMap, 
					R.layout.a_activity_select_item);
			dialog.activityListView.setAdapter(dialog.activityAdapter);
			break;
		case 1:
			dialog.backPressedOnce = false;
			break;
		case 4:
			// msg.obj must be a String, or the cast throws ClassCastException.
			Toast mToast0 = Toast.makeText(dialog.context, (String) msg.obj, Toast.LENGTH_LONG);
			dialog.showRepeatingToast(mToast0,5000);
			break;
		}
	}
	final ActivitySelectDialog dialog;
}
