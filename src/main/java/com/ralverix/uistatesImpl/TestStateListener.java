/*
 * Callbacks the preparation states implement: parse success with profile, URL and address info, a
 * result to store, and requests to restart or cancel the test.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.IPInfo;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

public interface TestStateListener {
	public void onUrlParseSuccess(ProfileVideoInfo profile, String url, IPInfo ipInfo);
	public void setResult(Serializable result);
	public void onTestRestart();
	public void onTestCancel();
}
