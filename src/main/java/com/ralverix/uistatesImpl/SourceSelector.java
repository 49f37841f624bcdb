package com.ralverix.uistatesImpl;

import android.util.Log;

import com.ralverix.uistatesImpl.network.UrlParsePresenter;

/**
 * Second chain step: picks the source for the country code and returns its playable URL.
 */
class SourceSelector implements rx.functions.Func1<String, String> {
    final VideoUrlLoader owner;

    SourceSelector(VideoUrlLoader loader) {
        owner = loader;
    }

    @Override
    public String call(String countryCode) {

        // A null country code passes null on; ServerResolver then returns null and UrlSubscriber
        // cancels.
        if (countryCode == null) {
            return null;
        }

        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 开始根据CountryCode选择要测试的视频源，并获取视频源地址");

        // The parser is stored before call so the timeout handler can read its result while this
        // step is still running.
        owner.urlParser = new UrlParsePresenter(owner.stateContext);
        owner.urlParser.call(countryCode);
        owner.currentSource = owner.urlParser.getResult();
        String videoUrl = owner.urlParser.getPlayableUrl(owner.currentSource, owner.urlParser.getPayload());

        Log.i(VideoUrlLoader.TAG, "Thread - " + Thread.currentThread().getName() + ", 视频源地址解析完成， 视频分片地址videoUrl： " + videoUrl);

        // streamUrl holds the M3U8 content, which UrlSubscriber passes on as the profile name.
        owner.streamUrl = owner.urlParser.getM3u8Content();
        return videoUrl;

    }
}
