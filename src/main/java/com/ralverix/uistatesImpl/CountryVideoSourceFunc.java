/*
 * Turns a country code into the address to test. For any non-null code it picks the owner's fixed
 * downloadUrl, records that address in a new ProfileVideoInfo on the owner and returns it.
 */
package com.ralverix.uistatesImpl;

import android.util.Log;

import com.norvedor.ui.profile.ProfileVideoInfo;

import rx.functions.Func1;

class CountryVideoSourceFunc implements Func1<String, String> {
    final SpeedTestStarter owner;

    CountryVideoSourceFunc(SpeedTestStarter speedTestStarter) {
        owner = speedTestStarter;
    }

    @Override
    public String call(String s) {
        // A null code gives null here; VideoUrlParseFunc passes null through and
        // UrlParseSubscriber.onNext turns it into a skip.
        if (s == null) {
            return null;
        }
        Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据CountryCode选择要测试的视频源，并获取视频源地址");
        // 获取视频地址
        owner.serverStatus = new ProfileVideoInfo();
        // The "local" website name is what VideoUrlParseFunc and UrlParseSubscriber test to choose
        // their branches.
        owner.serverStatus.setWebsiteName("local");
        owner.serverStatus.setOriginalUrl(owner.downloadUrl);
        owner.serverStatus.setRealUrl(owner.downloadUrl);
        return owner.downloadUrl;
    }
}
