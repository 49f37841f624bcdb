package com.taldevio.new_ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Locale;

import mlab.android.speedvideo.pro.R;

public class ExpReason extends Activity {
	private static String className =  ExpReason.class.getCanonicalName();
	ImageButton backButton = null;
	
	private WebView webView;
	private LinearLayout contentLayout;
	private SharedPreferences preferences = null;

	/**
	 * A language code ending in zh counts as Chinese; the region is ignored.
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
		// 2 picks Chinese, giving 0, and 3 picks English, giving 1. Other values, including the
		// default 1, use isChineseLocale.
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
	 * Errors are only printed, so onDestroy still calls super.onDestroy. pauseTimers pauses timers
	 * for every WebView in the process, not just this one.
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
        setContentView(R.layout.a_reasion);

        // preferences must be assigned before getLanguageIndex reads it below, or that call throws
        // NullPointerException.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses the about_content and about_webview ids inside layout a_reasion.
        contentLayout = (LinearLayout) findViewById(R.id.about_content);
        webView = (WebView)findViewById(R.id.about_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if (getLanguageIndex()==0) {
        	webView.loadUrl("file:///android_asset/fail_reason_info.html");
        } else {
        	webView.loadUrl("file:///android_asset/fail_reason_info_en.html");
        }
        webView.setWebViewClient(new ExpReasonWebViewClient(this));

        backButton = (ImageButton)findViewById(R.id.image_back);
		backButton.setOnClickListener(new ExpReasonBackListener(this));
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
