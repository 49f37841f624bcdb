package com.ralverix.uistatesImpl;

import android.content.Context;
import android.util.Log;

import com.ralverix.uistatesImpl.network.IpInfoLoader;

/**
 * First chain step: loads IP info for the context and keeps it on the owner for ServerResolver and
 * the presenter. Only the country code is passed on.
 */
class CountryCodeFetcher implements rx.functions.Func1<Context, String> {
    final VideoUrlLoader owner;

    CountryCodeFetcher(VideoUrlLoader loader) {
        owner = loader;
    }

    @Override
    public String call(Context context) {
        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据context获取countryCode");
        owner.ipInfo = new IpInfoLoader().call(context);
        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", countryCode获取完成： " + owner.ipInfo);
        // The fetched IP info must be non-null here.
        return owner.ipInfo.getCountryCode();
    }
}
