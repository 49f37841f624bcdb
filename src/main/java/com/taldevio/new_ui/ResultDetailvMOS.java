/*
 * Shows the detailed result of one video playback test. onCreate takes the POVideo passed as the
 * "detail" extra, or the shared default, and runs it through VideoDataForShow. It then fills the
 * screen in four passes: quality scores, video info, playback statistics, and radio and location
 * data. Each pass looks views up by id and writes getter values as text, with a few derived cases:
 * failure-reason codes, a normalised height, and a title built from test type, website and
 * encoding. For one website, matched by its lowercase name, several fields change meaning and
 * bindDouyinLabels rewrites the labels afterwards.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverix.externInterfaces.network.ScenarioChecker;
import com.taldevio.AppConfig;
import com.stats.agent.ActivityTracker;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.bitrate.ActivityStackManager;
import com.norvedor.video.url.UrlListParser;

import java.math.BigDecimal;
import java.math.RoundingMode;

import mlab.android.speedvideo.pro.R;

public class ResultDetailvMOS extends Activity {

    /**
     * Tag for the log line written when onCreate finishes.
     */
    private static final String logTag = ResultDetailvMOS.class.getName();

    LinearLayout backButton = null;
    ImageButton shareButton = null;

    /**
     * Result being shown; onCreate replaces it with whatever dataForShow.transfer() returns.
     */
    POVideo video;
    /**
     * Wrapper around the incoming result; showVideoInfo reads the resolution-change text from it,
     * so it must be set before that method runs.
     */
    VideoDataForShow<POVideo> dataForShow = null;

    /**
     * Static fallback shown when the launching intent has no "detail" extra; being static, every
     * instance that falls back shows this same object.
     */
    public static POVideo defaultVideo = new POVideo();

    // replaces the labels with their Douyin-specific texts
    private void bindDouyinLabels()
    {

        // These nine label views are looked up only here, since no other method writes them.
        initialBufferDelayView = (TextView) findViewById(R.id.initialBufferDelayid);
        scenarioView = (TextView) findViewById(R.id.scenarioid);
        isPlayedView = (TextView) findViewById(R.id.isPlayedid);
        initPeekDLSpeedView = (TextView) findViewById(R.id.initPeekDLSpeedid);
        downlinkRateView = (TextView) findViewById(R.id.initialBufferingDownlinkUserperceivedRateid);
        firstHopRttView = (TextView) findViewById(R.id.firstReachableHopAvgRttid);
        pingRttView = (TextView) findViewById(R.id.PingAvgRTT1280id);
        videoServerIspView = (TextView) findViewById(R.id.VideoServerISPNameid);
        durationSizeView = (TextView) findViewById(R.id.videoDurationAndSizeid);

        initialBufferDelayView.setText(R.string.initialBufferingDurationUserPerceptDouYin);
        // bitrateTitleView and heightTitleView are not looked up here but in showVideoInfo, which
        // onCreate calls first; calling this method before that would reach null fields.
        bitrateTitleView.setText(R.string.bit_Rate_douyin);
        heightTitleView.setText(R.string.height_douyin);
        scenarioView.setText(R.string.netWorkType_douyin);
        isPlayedView.setText(R.string.isPlayed_douyin);
        initPeekDLSpeedView.setText(R.string.init_peek_dl_speed_detail_douyin);
        downlinkRateView.setText(R.string.InitialBufferingDownlinkUserperceivedRate_douyin);
        firstHopRttView.setText(R.string.first_reachable_hop_avg_rtt_douyin);
        pingRttView.setText(R.string.PingAvgRTT1280_douyin);
        videoServerIspView.setText(R.string.videourl_douyin);
        durationSizeView.setText(R.string.videoDurationAndSize_douyin);

    }

    /**
     * Label views filled only by bindDouyinLabels; they stay null unless that method has run.
     */
    TextView initialBufferDelayView, scenarioView,isPlayedView,initPeekDLSpeedView,downlinkRateView,
            firstHopRttView,pingRttView,videoServerIspView,durationSizeView;

    /**
     * Title views for bitrate and height, looked up in showVideoInfo and relabelled there for
     * adaptive tests or later by bindDouyinLabels.
     */
    TextView bitrateTitleView, heightTitleView;


    private void showVideoInfo(POVideo video) {

        //test time
        TextView tView = (TextView) findViewById(R.id.testTime);
        // Appending an empty string turns any value into text, so numbers and objects need no
        // separate formatting.
        tView.setText(video.gettestTime() + "");

        //network type
        tView = (TextView) findViewById(R.id.networkType);
        tView.setText(video.getNetworkType() + "");

        //initial buffering duration
        tView = (TextView) findViewById(R.id.initialBufferingDurationUserPercept);
        tView.setText(video.getInitialBufferingDurationUserPercept() + "");


        //Stalling ratio
        tView = (TextView) findViewById(R.id.StallingRatio);
        tView.setText(video.getStallingRatio() + "");

        //bitrate
        tView = (TextView) findViewById(R.id.bitrate);
        tView.setText(video.getBiteRate() + "");

        //height
        tView = (TextView) findViewById(R.id.height);
        //height always less than width, if not,  revert it
        int height = video.getHeight();
        int width = video.getWidth();
        // Results are shown by their shorter side: with height 1920 and width 1080 the view shows
        // 1080; a width of 0 or less leaves the height unchanged.
        if (height > width && width > 0) {
            height = video.getWidth();
        }

        tView.setText(height + "");

        // adaptive tests show the resolution changes and average bitrate and height
        bitrateTitleView = (TextView)findViewById(R.id.bitrate_title);
        heightTitleView = (TextView)findViewById(R.id.height_title);
        String testType = video.getTestType();
        // Only test types containing ADAPTIVE, in any case, can show the resolution-change row,
        // and only when the wrapper holds non-empty text; in that case the bitrate and height
        // titles switch to their average variants.
        if (testType != null && testType.toUpperCase().contains("ADAPTIVE")) {
            String resolutionChangeJsonString = this.dataForShow.getVmosInfoForShow().getResolutionChanges();
            if (resolutionChangeJsonString!= null && !resolutionChangeJsonString.equals("")) {
                LinearLayout rlcParentView = (LinearLayout) findViewById(R.id.resolution_change_parent_view);
                rlcParentView.setVisibility(View.VISIBLE);
                tView = (TextView) findViewById(R.id.resolution_change);
                tView.setText(resolutionChangeJsonString+ "");
                bitrateTitleView.setText(R.string.bit_Rate_Avg);
                heightTitleView.setText(R.string.height_Avg);
            }

        }


        //testType
        tView = (TextView) findViewById(R.id.testType);
        // The title combines website, test type and encoding; see buildTitle.
        tView.setText(buildTitle(video));

        //scenario
        tView = (TextView) findViewById(R.id.scenario);
        String scn;
        // Douyin results show the upload speed here instead of the scenario
        if((video.getWebsiteName()!=null &&  video.getWebsiteName().toLowerCase().equals("douyin")))
        {
            scn = video.getUlSpeedForTotalProcessFromCreate()+"";
        }
        else {
            // Indoor detail is appended after a space unless it is null, empty or the literal text
            // "null"; scenario A with indoor info B shows "A B".
            if (video.getIndoorScenarioInfo() == null || video.getIndoorScenarioInfo().equals("") || video.getIndoorScenarioInfo().equals("null")) {
                scn = video.getScenario();
            } else {
                scn = video.getScenario() + " " + video.getIndoorScenarioInfo();
            }
        }

        tView.setText(scn);
        // When featureT is off, the scenario row is hidden even though its text has already been
        // set.
        if(!AppConfig.featureT){
            findViewById(R.id.scenarioLayout).setVisibility(View.GONE);
        }

    }

    /**
     * Builds "<site> <type> <encoding>", mapping each part on its own; any part may come out
     * empty, leaving the spaces in place.
     */
    private String buildTitle(POVideo video) {
        String tType = "";
        String websiteName = "";
        String encodingFormat = "";
        if (video.getTestType() != null) {
            // Checks run in order on the uppercased type and the first match wins. The ADAPTIVE
            // forms are therefore tested before their plain forms, and bare DASH is tested last.
            // For example, "App Dash(Adaptive)" becomes "OTT DASH Adaptive", and a type containing
            // HLS wins even if it also mentions DASH.
            if (video.getTestType().toUpperCase().contains("HLS")) {
                tType = "HLS";
            } else if (video.getTestType().toUpperCase().contains("HPD")) {
                tType = "HPD";
            } else if (video.getTestType().toUpperCase().contains("LIVE DASH(ADAPTIVE)")) {
                tType = "Live DASH Adaptive";
            } else if (video.getTestType().toUpperCase().contains("LIVE DASH")) {
                tType = "Live DASH";
            } else if (video.getTestType().toUpperCase().contains("APP DASH(ADAPTIVE)")) {
                tType = "OTT DASH Adaptive";
            } else if (video.getTestType().toUpperCase().contains("APP DASH")) {
                tType = "OTT DASH";
            } else if (video.getTestType().toUpperCase().contains("DASH")) {
                tType = "DASH";
            } else {
                tType = "";
            }
        } else {
            tType = "";
        }

        websiteName = video.getWebsiteName();
        // Site names are matched by case-sensitive substring, so "tencentcloud" must be tested
        // before "tencent"; a name matching none of them is kept as given.
        if (websiteName != null && websiteName.contains("youku")) {
            websiteName = "Youku";
        } else if (websiteName != null && websiteName.contains("youtube")) {
            websiteName = "YouTube";
        } else if (websiteName!= null && websiteName.contains("tencentcloud")) {
            websiteName = "Tencent Cloud";
        } else if (websiteName!= null && websiteName.contains("tencent")) {
            websiteName = "Tencent";
        } else if (websiteName!= null && websiteName.contains("iqiyi")) {
            websiteName = "Iqiyi";
        } else if (websiteName!= null && websiteName.contains("sohu")) {
            websiteName = "Sohu";
        } else if (websiteName!= null && websiteName.contains("local")) {
            websiteName = "Local";
        } else if (websiteName!= null && websiteName.contains("migu")) {
            websiteName = "Migu";
        } else if (websiteName!= null && websiteName.contains("inke")) {
            websiteName = "Inke";
        } else if (websiteName!= null && websiteName.contains("alicloud")) {
            websiteName = "Ali Cloud";
        }

        encodingFormat = video.getVideoEncoding();
        // A missing encoding becomes empty text so the title does not carry the word null.
        if (encodingFormat == null) {
            encodingFormat = "";
        }

        return websiteName + " " + tType + " " + encodingFormat;
    }

    /**
     * Fills the overall and component scores. Then, if a failure reason is recorded, it shows a
     * code string and attaches a click listener to the reason row.
     */
    private void showQualityScores(POVideo video) {
        TextView tView;
        //compute VMOS
        tView = (TextView) findViewById(R.id.vMOS);
        tView.setText(video.getVMOS()+"");

        tView = (TextView) findViewById(R.id.VideoQualityScore);
        tView.setText(video.getSQuality() + "");

        tView = (TextView) findViewById(R.id.LoadingScore);
        tView.setText(video.getSLoading() + "");

        tView = (TextView) findViewById(R.id.StallingScore);
        tView.setText(video.getSStalling() + "");

        LinearLayout cLayout = (LinearLayout)findViewById(R.id.ExpReason);

        // With no recorded reason (null, empty or the text "null") the row is hidden, and the
        // method returns before any listener is attached.
        if (video.getVideoBufferInitialFailureReasons() == null || video.getVideoBufferInitialFailureReasons().equals("null") || video.getVideoBufferInitialFailureReasons().equals("")) {
            cLayout.setVisibility(View.GONE);
            return;
        }

        tView = (TextView) findViewById(R.id.FailValue);
        // Starts at "10", which an unrecognised reason also keeps before the detail checks below.
        String failureReason = "10";
        // URL_PARSE_FAIL and Other yield a single code; every other reason gets its player code
        // plus the detail codes appended below.
        if (video.getVideoBufferInitialFailureReasons().equals("URL_PARSE_FAIL"))
        {
            failureReason = "01";
        }
        else if (video.getVideoBufferInitialFailureReasons().equals("Other"))
        {
            failureReason = "10";
        }
        else
        {
            if (video.getVideoBufferInitialFailureReasons().equals("PLAYER_PREP_FAIL"))
            {
                failureReason = "06";
            }
            else if (video.getVideoBufferInitialFailureReasons().equals("PLAYER_PREP_FAIL_WITH_BUFFER"))
            {
                failureReason = "07";
            }
            else if (video.getVideoBufferInitialFailureReasons().equals("PLAYER_BUFFER_FAIL"))
            {
                failureReason = "08";
            }
            else if (video.getVideoBufferInitialFailureReasons().equals("PLAYER_PLAY_FAIL"))
            {
                failureReason = "09";
            }

            //initial video peek bitrate not detected
            if (video.getBiteRate() <= 0 || video.getHeight() <= 0)
            {
                failureReason = failureReason + " 02";
            }

            //initial playback start download speed peek not detected
            if (video.getPeekDlSpeed() <= 0)
            {
                failureReason = failureReason + " 03";
            }
            //initial playback start download speed low
            if (video.getPeekDlSpeed() > 0 && video.getPeekDlSpeed() <= 3072)
            {
                failureReason = failureReason + " 04";
            }
            //initial playback start download speed OK, but still cannot start playing
            if (video.getPeekDlSpeed() > 3072)
            {
                failureReason = failureReason + " 05";
            }
        }
        tView.setText(failureReason);

        // Reached only when codes are shown, so only a visible reason row becomes clickable.
        cLayout.setOnClickListener(new ExpReasonClickListener(this)
        );
    }

    /**
     * Fills carrier and signal, cell identifiers, media duration and size, and either coordinates
     * with a location or a scenario cell label.
     */
    private void showLocationInfo(POVideo video) {
        TextView tView = (TextView)findViewById(R.id.networkOperatorNameAndDBM);
        tView.setText(video.getCarrierAndDBm()+"");

        //PLMN
        tView = (TextView)findViewById(R.id.plmn);
        tView.setText(video.getPLMN()+"");

        //TAC
        tView = (TextView)findViewById(R.id.tac);
        tView.setText(video.getLac()+"");

        //ENB ID
        tView = (TextView)findViewById(R.id.enb);
        tView.setText(video.getENodeBID()+"");

        //CELL ID
        tView = (TextView)findViewById(R.id.cellid);
        tView.setText(video.getLocalCellID()+"");

        //RSRQ
        tView = (TextView)findViewById(R.id.rsrq);
        // RSRQ and SINR get a dB suffix; the other fields here are shown without units.
        tView.setText(video.getRSRQ()+"dB");

        //SINR
        tView = (TextView)findViewById(R.id.sinr);
        tView.setText(video.getSINR()+"dB");

        //Video Duration and Size
        tView = (TextView)findViewById(R.id.videoDurationAndSize);
        // For any test type containing LIVE, in any case, the duration-and-size field is left
        // empty.
        tView.setText(video.getTestType() != null && video.getTestType().toUpperCase().contains("LIVE")? "":(video.getDurationAndSize() + ""));

        tView = (TextView)findViewById(R.id.latitude_longitude);
        TextView tViewlocation = (TextView)findViewById(R.id.location);

        // For results ScenarioChecker recognises, a fixed label plus the cell label fills the
        // location view, and the coordinates view is not written.
        if(new ScenarioChecker().isTargetVideo(video))
        {
            tViewlocation.setText("MWC2016(Barcelona) "+new ScenarioChecker().getCellLabel(video));
        }
        else
        {
            // Coordinates are rounded half-up to three decimals through BigDecimal, so 31.23456
            // becomes 31.235, and joined with a slash.
            tView.setText(new BigDecimal(video.getlatitude()).setScale(3, RoundingMode.HALF_UP).doubleValue() + "/" + new BigDecimal(video.getlongtitude()).setScale(3, RoundingMode.HALF_UP).doubleValue());
            tViewlocation.setText(video.getLocation()+"");
        }

    }

    private void showPlaybackStats(POVideo video) {
        //is played
        TextView tView = (TextView)findViewById(R.id.isPlayed);
        String playedText = video.isPlayed()+"";
        // Capitalises the first letter of the boolean text, so true shows as True.
        tView.setText(playedText.substring(0, 1).toUpperCase() + playedText.substring(1));

        //init peek DL speed
        tView = (TextView)findViewById(R.id.initPeekDLSpeed);
        // A positive user-defined peak threshold takes priority over the measured one.
        tView.setText((video.getInitBufPeekThrUserDefined() > 0 ? video.getInitBufPeekThrUserDefined() : video.getInitBufPeekThr()) + "");

        // Douyin results show "--" when no initial peek speed was measured
        if((video.getWebsiteName()!=null &&  video.getWebsiteName().toLowerCase().equals("douyin")))
        {
            // This overwrites the text set just above and ignores the user-defined value even when
            // it is positive.
            playedText = video.getInitBufPeekThr() > 0 ? video.getInitBufPeekThr()+"" : "--";
            tView.setText(playedText);
        }

        //initial buffering DL speed userperceived
        tView = (TextView)findViewById(R.id.initialBufferingDownlinkUserperceivedRate);
        tView.setText(video.getInitialBufferingDownlinkRateUserperceived() + "");

        //dl speed init process user percept
        tView = (TextView)findViewById(R.id.dlSpeedForPlayUserPercept);
        tView.setText(video.getDlSpeedForPlayUserPercept() + "");

        tView = (TextView)findViewById(R.id.peakSpeed);
        tView.setText(video.getPeekDlSpeed()+"");

        tView = (TextView)findViewById(R.id.dLSpeedForTotalProcessFromCreateUserPercept);
        tView.setText(video.getDLSpeedForTotalProcessFromCreateUserPercept()+"");

        tView = (TextView)findViewById(R.id.maxSingleBufferTime);
        tView.setText(video.getMax_single_buffer_time()+"");

        tView = (TextView)findViewById(R.id.countBufferTimes);
        tView.setText(video.getCount_buffer_times()+"");

        tView = (TextView)findViewById(R.id.totalBufferTime);
        tView.setText(video.getTotal_buffer_time()+"");

        tView = (TextView)findViewById(R.id.totalPlayTime);
        // A negative play time is shown as 0.
        tView.setText((video.getTotal_play_time()>=0?video.getTotal_play_time():0L)+"");

        tView = (TextView)findViewById(R.id.firstReachableHopAvgRtt);
        // The hop RTT is written only when the server ping average is present and numeric;
        // otherwise the view keeps its layout text.
        if (video.getPingNumBytesVideoServerAvgRTT()!= null && UrlListParser.isNumber(video.getPingNumBytesVideoServerAvgRTT()))
        {
            // A first-hop RTT larger than the server RTT is shown as -1: against a server value of
            // "30", a hop of 45 gives -1 and a hop of 12 gives 12.
            long ping_ms_vd = video.getFirstReachableHopAvgRttAfterVideo() > Long.parseLong(video.getPingNumBytesVideoServerAvgRTT()) ? -1L : video.getFirstReachableHopAvgRttAfterVideo();
            tView.setText(ping_ms_vd+"");
        }

        tView = (TextView)findViewById(R.id.PingAvgRTT1280);
        tView.setText(video.getPingNumBytesVideoServerAvgRTT() +"");

        tView = (TextView)findViewById(R.id.VideoServerISPName);
        tView.setText(video.getVideoServerISPName()==null?"": video.getVideoServerISPName());

        // featureT off hides the hop RTT row after it has been filled.
        if(!AppConfig.featureT){
            findViewById(R.id.firstReachableHopAvgRttLayout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_detail_vmos);

        Intent intent = getIntent();
        // The result arrives as a Serializable extra under the key "detail".
        video = (POVideo) intent.getSerializableExtra("detail");
        if (video == null) {
            video = defaultVideo;
        }

        this.dataForShow = new VideoDataForShow<>(video);
        // transfer() supplies the object actually displayed. If it returns null, all filling and
        // registration below are skipped, but the buttons are still wired.
        video = dataForShow.transfer();

        if(video!=null) {
            // showVideoInfo must run before bindDouyinLabels, which relies on the title views it
            // looks up.
            showQualityScores(video);
            showVideoInfo(video);
            showPlaybackStats(video);
            showLocationInfo(video);

            // Douyin results use their own labels
            if((video.getWebsiteName()!=null &&  video.getWebsiteName().toLowerCase().equals("douyin")))
            {
                bindDouyinLabels();
            }

            // Registered only when a result was shown; onDestroy asks the same manager to finish
            // this activity.
            ActivityStackManager.getInstance().addActivity(this);
        }

        this.backButton = (LinearLayout)findViewById(R.id.image_back);
        this.backButton.setOnClickListener(new BackPressListener(this));

        this.shareButton = (ImageButton) findViewById(R.id.image_share);
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        // With featureU set, the share button is hidden after its listener has been attached.
        if(AppConfig.featureU){
            findViewById(R.id.image_share).setVisibility(View.GONE);
        }

        Log.i(logTag, "show finish");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to ActivityTracker; onResume makes the matching call.
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }
}
