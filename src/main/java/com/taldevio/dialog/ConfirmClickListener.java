/*
 * Click handler that opens an AreaDialog for the province currently shown, passing 1 as its third
 * argument.
 */
package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

// 已选择省份且不是直辖市时，弹出城市选择对话框
class ConfirmClickListener implements View.OnClickListener {	
	ConfirmClickListener(ActivitySelectDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Does nothing when the province is empty or still shows the 请选择 placeholder. The four
		// municipality names are matched against the city text, not the province, so the check
		// depends on the city field's current contents.
		if((dialog.provinceText.getText()!=null)&&(!dialog.provinceText.getText().equals(""))&&
			(!dialog.provinceText.getText().equals("请选择"))
		  && (dialog.cityText.getText()!=null)&&(!dialog.cityText.getText().toString().contains("上海"))
		     &&(!dialog.cityText.getText().toString().contains("北京"))&&(!dialog.cityText.getText().toString().contains("天津"))&&
		     (!dialog.cityText.getText().toString().contains("重庆")))
		     {	         
			AreaDialog getPlace = new AreaDialog(dialog, dialog.provinceText.getText().toString(), 1);
			getPlace.show();
		}
	}
	
	final ActivitySelectDialog dialog;
}
