package com.taldevio.new_ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mlab.android.speedvideo.pro.R;

public class About extends Activity {
	private static String className =  About.class.getCanonicalName();
	ImageButton backButton = null;
	
	private WebView webView;
	private TextView versionText;
	private TextView copyrightText;
	private LinearLayout contentLayout;
	private SharedPreferences preferences = null;

    public static String currentYear() {        
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat(      
                    "yyyy");      
        	String curyear = sdf.format(new Date());  
            return curyear; 
        }        
        catch (Exception e) {            
            e.printStackTrace();
            return "";
        }
    } 
    
    /**
     * True when the configured locale's language code ends with zh; the region part is ignored.
     */
    private boolean isChineseLocale() {
    	boolean isZh = false;
		Configuration config = getResources().getConfiguration();
		Locale locale = config.locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh")) {
			isZh = true;
		}
		
		return isZh;
	}

	// 0:简体中文，1:英文
	private int getLanguageIndex() {
		// MULTILANGUAGE_NEW set to 2 forces Chinese and 3 forces English. Any other value,
		// including the default 1 when unset, falls back to the device locale.
		int index = 0;
		if (preferences.getInt("MULTILANGUAGE_NEW", 1) == 2) {
			index = 0;
		} else if (preferences.getInt("MULTILANGUAGE_NEW", 1) == 3) {
			index = 1;
		} else {
			index = isChineseLocale() ? 0 : 1;
		}
		return index;
	}
	
	/**
	 * Detaches and destroys the WebView. pauseTimers pauses timers for every WebView in the
	 * process, not only this one. Exceptions are only logged, so onDestroy still reaches
	 * super.onDestroy.
	 */
	private void releaseWebView() {
        try {
        		webView.pauseTimers();
        		contentLayout.removeView(webView);
        		webView.removeAllViews();
        		webView.clearHistory();
        		webView.destroy();
        		webView = null;
        		System.gc();
        } catch (Exception e) {
                e.printStackTrace();
        } 
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.a_about);
        
        versionText = (TextView) findViewById(R.id.appVersion);
        // The version label is the version string resource followed by the name ProfileManager
        // returns for this package.
        String appVersion = getResources().getString(R.string.version).toString() + " " + ProfileManager.getInstance().getVersionName(this,getPackageName());
        versionText.setText(appVersion);
        copyrightText = (TextView) findViewById(R.id.copyRight);
        String appCopyRight = getResources().getString(R.string.copyRightPart1).toString() + " " + 
                                currentYear() + " " + getResources().getString(R.string.copyRightPart2).toString();
        copyrightText.setText(appCopyRight);
        
        // preferences must be set before getLanguageIndex below reads it, or that call throws
        // NullPointerException.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        contentLayout = (LinearLayout) findViewById(R.id.about_content);
        webView = (WebView)findViewById(R.id.about_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        
        if (getLanguageIndex()==0) {
            webView.loadUrl("file:///android_asset/mobile_oplayer_version_info.html");
        } else {
            webView.loadUrl("file:///android_asset/mobile_oplayer_version_info_en.html");
        }
        webView.setWebViewClient(new AboutWebViewClient(this));
        
        backButton = (ImageButton)findViewById(R.id.image_back);
        backButton.setOnClickListener(new AboutBackClickListener(this));
    }
    
    @Override 
    protected void onDestroy() {
        releaseWebView();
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
