/*
 * Shows a user agreement in a JavaScript-enabled WebView. It loads one of four bundled HTML
 * assets, chosen by a regional-build check on VideoTestManager's result title and by a language
 * variant.
 */
package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;

import mlab.android.speedvideo.pro.R;

public class UserAgreementPage extends Activity {
	private WebView webView;
	private SharedPreferences prefs = null;

	private int getLanguageVariant() {
		// The stored choice wins: 2 maps to variant 0 and 3 to variant 1. Any other value,
		// including the default 1, falls back to the device locale, where a language code ending
		// in "zh" gives 0.
		int version=prefs.getInt("MULTILANGUAGE_NEW",1);
		if (version==2) return 0;
		if (version==3) return 1;
		return isChineseLocale() ? 0 : 1;
	}

	private boolean isChineseLocale() {
		return getResources().getConfiguration().locale.getLanguage()
				.endsWith("zh");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_sign_agreement);

		webView = (WebView) this.findViewById(R.id.userWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		// Must be assigned before getLanguageVariant reads it below.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A null result title, or one lacking the fixed substring, falls through to the general
		// assets.
		if (AppConfig.regionalBuild && VideoTestManager.getInstance().getResultTitle() != null
				&& VideoTestManager.getInstance().getResultTitle().contains("山东")) {
			if (getLanguageVariant() == 0) {
				webView.loadUrl("file:///android_asset/userAgreeSD.htm");
			} else {
				webView.loadUrl("file:///android_asset/userSDAgreeSD_en.htm");
			}
		} else if (getLanguageVariant() == 0) {
			webView.loadUrl("file:///android_asset/userAgree.htm");
		} else {
			webView.loadUrl("file:///android_asset/userAgree_en.htm");
		}
	}
}
