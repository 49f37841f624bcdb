/*
 * Looks up IP information for the given Context and passes on only its country code. The whole
 * lookup result is kept on the owner, so later stages and the subscriber can read it from there.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.uistatesImpl.network.IpInfoLoader;

import rx.functions.Func1;

class CountryCodeFunc implements Func1<Context, String> {
    final SpeedTestStarter owner;

    CountryCodeFunc(SpeedTestStarter speedTestStarter) {
        owner = speedTestStarter;
    }

    @Override
    public String call(Context context) {
        Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据context获取countryCode");
        // The result is stored on the owner rather than only returned, because VideoUrlParseFunc
        // and UrlParseSubscriber read ipInfo from it.
        owner.ipInfo = new IpInfoLoader().call(context);
        Log.i(SpeedTestStarter.TAG, "Thread - " + Thread.currentThread().getName() + ", countryCode获取完成： " + owner.ipInfo);
        return owner.ipInfo.getCountryCode();
    }
}
