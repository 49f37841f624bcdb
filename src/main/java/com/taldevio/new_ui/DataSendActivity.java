/*
 * Screen for sending test data by mail. It shows the address saved in UserEmailManager and wires
 * the send button to SendClickListener and the back button to DataSendBackListener. It holds
 * Chinese and English subject and body strings plus a package-visible getLanguageIndex. The
 * activity is registered with ActivityStack from onCreate until onDestroy.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldevio.ActivityStack;
import com.taldevio.ui.utils.UserEmailManager;

import java.util.Locale;

import mlab.android.speedvideo.pro.R;

public class DataSendActivity extends Activity {
	/**
	 * A hard-coded string equal to this class's canonical name.
	 */
	public static final String className = "com.taldevio.new_ui.DataSendActivity";

	TextView mailAddressText = null;
	Context context;
	private Button sendMailButton = null;;
	private ImageButton backButton = null;;
	
	String subjectCn = "SpeedVideo测试数据";
	String bodyCn = "感谢您对SpeedVideo工具的支持！ Acme Team";
	String subjectEn = "SpeedVideo Test Data";
	String bodyEn = "Thanks for your support to SpeedVideo tool! Acme Team";
	
	private void initViews() {
		mailAddressText = (TextView)findViewById(R.id.mailAddr);
		sendMailButton = (Button)findViewById(R.id.data_mail_send_mail);
		backButton = (ImageButton)findViewById(R.id.image_back);

		UserEmailManager.getInstance().loadEmail(this);
		showSavedMailAddress();

		sendMailButton.setOnClickListener(new SendClickListener(this));
		backButton.setOnClickListener(new DataSendBackListener(this));
	}
	
	/**
	 * Leaves the text view's layout default in place when no address is stored.
	 */
	private void showSavedMailAddress() {
		String receiver = UserEmailManager.getInstance().loadEmail(this);
        if(receiver!=null) {
            mailAddressText.setText(receiver);
        }
	}
	
	/**
	 * Matches when the locale's language code ends with zh; the country part is not checked.
	 */
	private boolean isChineseLocale() {
		Configuration config = this.getResources().getConfiguration();
		Locale locale = config.locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")) {
			return true;
		}
		return false;
	}
		
	// 0:简体中文，1:英文
	final int getLanguageIndex() {
		int index = 0;
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Reads MULTILANGUAGE_NEW on each call: 2 gives 0, Chinese, and 3 gives 1, English. Any
		// other value, including the unset default 1, follows the device locale.
		if (defaultSharedPreferences.getInt("MULTILANGUAGE_NEW", 1) == 2) {
			index = 0;
		} else if (defaultSharedPreferences.getInt("MULTILANGUAGE_NEW", 1) == 3) {
			index = 1;
		} else {
			index = isChineseLocale() ? 0 : 1;
		}
		return index;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        
        context = this;
        setContentView(R.layout.a_data_mail_activity);
        initViews();
        // Pushed once the views are ready; onDestroy removes it again so the stack does not keep a
        // finished activity.
        ActivityStack.getInstance().pushActivity(this);
    }
        
    @Override 
    protected void onDestroy() {
	    ActivityStack.getInstance().removeActivity(this);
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
