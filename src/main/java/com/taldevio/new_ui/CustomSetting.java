/*
 * Settings screen that only inflates a_custom_setting and hooks the back button to
 * CustomSettingBackListener; onDestroy just defers to the superclass.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import mlab.android.speedvideo.pro.R;

public class CustomSetting extends Activity {
	ImageButton backButton = null;
	private static String className =  CustomSetting.class.getCanonicalName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_custom_setting);
		
		backButton = (ImageButton)findViewById(R.id.image_back);
		backButton.setOnClickListener(new CustomSettingBackListener(this));
	}
	
	@Override 
	protected void onDestroy() {
	    super.onDestroy();
	}   
	
	@Override
	public void onPause() {
		super.onPause();
		com.d.a.b_2.a(this);
	}

	@Override
	public void onResume() {		
		super.onResume();
		com.d.a.b_2.b(this);
	}
}
