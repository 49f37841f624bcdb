/*
 * Lets the user pick the app language with three radio buttons. The choice is stored as an int
 * under MULTILANGUAGE_NEW (1 default, 2 Chinese, 3 English), the same key MainActivity reads in
 * onCreate. onCreate checks the button that matches the stored value and passes this activity to
 * the back and group listeners. saveLanguage writes the choice and then starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an instance already in the task.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.RadioButton;

import mlab.android.speedvideo.pro.R;

public class MultiLanguageActivity extends Activity{
	
	ImageButton backButton = null;  
	private SharedPreferences prefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_multi_language);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		backButton = (ImageButton) findViewById(R.id.image_back);
		CustomNestRadioGroup multiGroup=(CustomNestRadioGroup) findViewById(R.id.radioGroup1);
		RadioButton DefaultRadioButton = (RadioButton) findViewById(R.id.radioButton1);
		RadioButton CNRadioButton = (RadioButton) findViewById(R.id.radioButton2);
		RadioButton ENRadioButton = (RadioButton) findViewById(R.id.radioButton3);
	
		//配置默认选项
		if(prefs.getInt("MULTILANGUAGE_NEW", 1) == 1)
			DefaultRadioButton.setChecked(true);
		else if(prefs.getInt("MULTILANGUAGE_NEW", 1) == 2)
			CNRadioButton.setChecked(true);
		else if(prefs.getInt("MULTILANGUAGE_NEW", 1) == 3)
			ENRadioButton.setChecked(true);
		
		backButton.setOnClickListener(new BackClickListener(this));	
		multiGroup.setOnCheckedChangeListener(new RadioGroupListener(this, DefaultRadioButton, CNRadioButton, ENRadioButton));
	}
	
	/**
	 * Any string other than "cn" or "en" stores 1. commit writes synchronously, so the value is
	 * saved before MainActivity is started.
	 */
	public void saveLanguage(String languagePref){
		SharedPreferences.Editor editor;
		
		if(languagePref.equals("cn"))
			editor = prefs.edit().putInt("MULTILANGUAGE_NEW", 2);
		else if(languagePref.equals("en"))
			editor = prefs.edit().putInt("MULTILANGUAGE_NEW", 3);
		else
			editor = prefs.edit().putInt("MULTILANGUAGE_NEW", 1);
		
		editor.commit();
		
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.d.a.b_2.a(this);
	}

	public void onResume() {
		super.onResume();
		com.d.a.b_2.b(this);
	}
}
