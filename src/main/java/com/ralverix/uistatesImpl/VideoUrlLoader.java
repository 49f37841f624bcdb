package com.ralverix.uistatesImpl;

import android.content.Context;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.network.UrlParsePresenter;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.location.manager.CellInfoHolder;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.lbs.LbsRequester;
import com.norvedor.ui.profile.ProfileVideoInfo;

import app.traceroute.RootUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the URL lookup chain: country code, then source and playable URL, then server resolution.
 * The result reaches the presenter through UrlSubscriber. Steps share state through the fields
 * below instead of the stream values.
 */
public class VideoUrlLoader {
    static final String TAG;

    /**
     * When true, a later timeout in UrlSubscriber returns without recording or restarting.
     */
    boolean retried = false;
    ProfileVideoInfo currentSource = null;
    String streamUrl = null;
    final VideoTestEngine stateContext;
    Context context;
    UrlParsePresenter urlParser;
    TestStateListener presenter;
    IPInfo ipInfo;

    public VideoUrlLoader(VideoTestEngine context, TestStateListener presenter) {

        this.stateContext = context;
        this.context = context.getFragment().getActivity();
        this.presenter = presenter;
    }

    private void fetchSmallCellInfo(Context context) {
        new LocationThread(this, "_getSmallCellScenarioInfo", context).start();
    }

    void sendVideoInfo(VideoInfo videoInfo) {
        UploadThread2 thread = new UploadThread2(this, "sendThread", videoInfo);
        TaskThreadPool.getInstance().execute(thread);
    }

    private void initAnalytics() {
        CellInfoHolder.getInstance().start(context);
        LbsRequester lbsRequester = new LbsRequester();
        lbsRequester.request(context);
    }

    public void start() {
        // Analytics setup is skipped only in website 4 (Douyin) with both open server test and server
        // analysis off.
        if (TestSettingPrefsActivity.getDouYinWebsite() != 4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer()) {
            initAnalytics();
        }
        // && binds tighter than ||, so screenRecordMode alone starts a recording. The other three
        // conditions must all hold together. The recording stops after 35 s and is named by
        // timestamp.
        if (VideoTestManager.getInstance().getTestSwitch().equals("1") && AppConfig.probeEdition && VideoTestManager.getInstance().getRemoteController().equals("PROBE")||AppConfig.screenRecordMode) {
            RootUtils.execAsRoot("screenrecord --time-limit 35 " + RootUtils.getScreenRecordDir() + "/" + RootUtils.getTimestamp() + ".mp4");
        }

        // Each step runs on a new thread. The 50-second timeout sits before ServerResolver, so it
        // bounds the country-code lookup and source selection. Its TimeoutException reaches
        // UrlSubscriber's error path.
        rx.Observable.just(context)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(new CountryCodeFetcher(this))
                .observeOn(Schedulers.newThread())
                .map(new SourceSelector(this))
                .timeout(50L, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .map(new ServerResolver(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UrlSubscriber(this));

        // Small cell info is fetched on its own thread, independent of the chain's outcome.
        if (AppConfig.smallCellMode) {
            fetchSmallCellInfo(context);
        }
    }

    static {
        TAG = "com.ralverix.uistatesImpl.dp";
    }
}
