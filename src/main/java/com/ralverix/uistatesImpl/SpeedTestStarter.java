package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.network.UrlParsePresenter;
import com.taldevio.AppConfig;
import com.lorsavan.location.manager.CellInfoHolder;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.lbs.LbsRequester;
import com.norvedor.lbs.LocationTracker;
import com.norvedor.ui.profile.ProfileVideoInfo;

import app.traceroute.RootUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeedTestStarter {
    final static String TAG = "com.ralverix.uistatesImpl.ad";

    Context context;
    IPInfo ipInfo;
    UrlParsePresenter uploader;
    UrlParseListener listener;
    boolean isSending = false;
    ProfileVideoInfo serverStatus = null;
    String operatorName = null;
    String downloadUrl ="http://appdl.hicloud.com/dl/appdl/application/apk/11/1190ae0a1dd54886a647d26752c35b19/com.popcap.pvz2cthdhwct.1707121017.apk";

    private final VideoTestEngine uiContext;

    public SpeedTestStarter(VideoTestEngine uiContext, UrlParseListener listener) {
        this.uiContext = uiContext;
        this.context = uiContext.getFragment().getActivity();
        this.listener = listener;
    }

    private void startCellScenarioThread(Context context) {
        LbsFetchThread thread = new LbsFetchThread(this, "_getSmallCellScenarioInfo", context);
        thread.start();
    }

    void sendVideoInfo(VideoInfo info) {
        VideoUploadThread uploadThread = new VideoUploadThread(this, "sendThread", info);
        TaskThreadPool.getInstance().execute(uploadThread);
    }

    private void initSdk() {
        CellInfoHolder.getInstance().start(context);
        new LbsRequester().request(context);
        LocationTracker.getInstance(context).start();
    }

    /**
     * initSdk runs first so cell info and location tracking are active before the parse chain
     * starts.
     */
    public void start() {
        initSdk();
        // && binds tighter than ||, so featureR alone starts recording. Without it, all three
        // other conditions must hold. getTestSwitch and getRemoteController must be non-null when
        // evaluated.
        if(VideoTestManager.getInstance().getTestSwitch().equals("1")&&AppConfig.probeEdition
                && VideoTestManager.getInstance().getRemoteController().equals("PROBE") || AppConfig.featureR) {
            // The recording is limited to 35 seconds and named by timestamp.
            RootUtils.execAsRoot("screenrecord --time-limit 35 " + RootUtils.getScreenRecordDir() + "/" + RootUtils.getTimestamp() + ".mp4");
        }
        // CountryCodeFunc, CountryVideoSourceFunc and VideoUrlParseFunc run in that order, each on
        // a new thread. UrlParseSubscriber receives the result.
        rx.Observable.just(context)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(new CountryCodeFunc(this))
                .observeOn(Schedulers.newThread())
                .map(new CountryVideoSourceFunc(this))
                .timeout(50L, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .map(new VideoUrlParseFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UrlParseSubscriber(this));
        // The cell scenario thread starts only with featureS, after the chain has been set up.
        if (AppConfig.featureS) {
            startCellScenarioThread(context);
        }
    }

}
