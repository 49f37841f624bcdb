package com.taldevio.dialog;

import android.view.View;

import com.taldevio.new_ui.AreaDialog;

// 已选择省份且不是直辖市时，弹出城市选择对话框
class ConfirmClickListener implements View.OnClickListener {	
	ConfirmClickListener(ActivitySelectDialog m) {
		this.m = m;
	}
	@Override
	public void onClick(View v) {
		// Opens the picker only when the province is non-empty and not the placeholder, and the
		// city text names none of the four listed municipalities.
		if((m.provinceText.getText()!=null)&&(!m.provinceText.getText().equals(""))&&
			(!m.provinceText.getText().equals("请选择"))
		  && (m.cityText.getText()!=null)&&(!m.cityText.getText().toString().contains("上海"))
		     &&(!m.cityText.getText().toString().contains("北京"))&&(!m.cityText.getText().toString().contains("天津"))&&
		     (!m.cityText.getText().toString().contains("重庆")))
		     {	         
			AreaDialog getPlace = new AreaDialog(m, m.provinceText.getText().toString(), 1);
			getPlace.show();
		}
	}
	
	final ActivitySelectDialog m;
}
