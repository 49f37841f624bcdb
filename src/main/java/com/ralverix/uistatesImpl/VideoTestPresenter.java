/*
 * Drives one video playback test and collects the data it needs from the engine's other states.
 * startVideoTest picks the profile, from the URL parse state or, in DouYin mode 4 without an open
 * or local server, from a shuffled item list. It then builds the player through PlayerFactory,
 * starts background IP lookup and ping tasks, and attaches the player to its view. The getters
 * each walk the engine's state iterator and keep the data of the last matching state. After
 * playback, uploadReport either leaves the result to a web-server ping callback or polls the
 * pingDone and cityDone flags. It then posts message 1 to PlayerMessageHandler, which uploads the
 * record on TaskThreadPool and finishes the state.
 */
package com.ralverix.uistatesImpl;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.ralverix.VideoTestState;
import com.ralverix.externInterfaces.network.PingLauncher;
import com.ralverix.externInterfaces.network.CellNameResult;
import com.ralverix.externInterfaces.network.ScenarioChecker;
import com.ralverix.externInterfaces.network.SpeedCalculator;
import com.ralverix.externInterfaces.network.TelephonyInfoTracker;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.externInterfaces.network.VmosCalculator;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.network.CellInfoCollector;
import com.lorsavan.log.Logger;
import com.lorsavan.location.manager.CellInfoHolder;
import com.tools.location.address.AddressInfo;
import com.tools.location.address.ReverseGeocoder;
import com.norvedor.bitrate.BitrateCalculator;
import com.norvedor.bitrate.DnsPingInfo;
import com.norvedor.bitrate.TaskThreadPool;
import com.norvedor.bitrate.VideoParams;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.entity.IPInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoDataForShow;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.lbs.LbsRequester;
import com.norvedor.lbs.LocationTracker;
import com.norvedor.metrics.GeoLocationHelper;
import com.norvedor.qoe.cadence.PlayCadenceController;
import com.norvedor.buffer.initial.BufferPoint;
import com.norvedor.traffic.TrafficCounter;
import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.videoplayers.PlayerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mlab.android.speedvideo.pro.R;
import app.traceroute.PingResultListener;

public class VideoTestPresenter
{
    /**
     * Log tag shared with PlayerMessageHandler.
     */
    static final String TAG = "com.ralverix.uistatesImpl.ek";
    
    /**
     * Set by NetworkSetupTask outside first-hop mode; null until that task runs.
     */
    com.ralverix.externInterfaces.network.PingCollector pingCollector;
    
    /**
     * Written by NetworkSetupTask in first-hop mode with the profile's backup ISP address, just
     * before its traceroute ping.
     */
    String serverAddress;
    
    Context context;
    
    PingResultListener pingResultListener;
    
    com.ralverix.VideoTestEngine engine;
    
    /**
     * Receives speed and range updates, the finish call from PlayerMessageHandler and the server
     * name from IpLookupTask.
     */
    VideoPlayListener listener;
    
    /**
     * Null until startVideoTest runs; stopPlayer checks for that.
     */
    com.ralverix.externInterfaces.PlayerInterface player;
    
    /**
     * Music stream level read by muteAudio just before it sets the stream to 0; stays 0 if
     * muteAudio never runs.
     */
    int savedVolume = 0;
    
    com.lorsavan.adapter.kqimeter.ProbeData probeData =
        new com.lorsavan.adapter.kqimeter.ProbeData();
    
    com.norvedor.traffic.TrafficCycleRecorder trafficRecorder =
        new com.norvedor.traffic.TrafficCycleRecorder();
    
    private com.norvedor.bitrate.DnsPingInfo pingInfo = null;
    
    /**
     * Both flags must be true before startPingAfterVideoPlay leaves its wait loop and posts
     * message 1.
     */
    boolean pingDone = false;
    
    boolean cityDone = false;
    
    /** Set once the first-hop ping after the video has reported (or none is sent). */
    volatile boolean hopDone = false;
    
    /** The video server address pinged after the video; null when there is none. */
    String secondaryUrl;
    
    /** Traceroute to the video server, filled by TraceRoutePingCallback; empty until it reports. */
    PingResultListener tracerouteResult = new PingResultListener();
    
    /**
     * Created anew by each startVideoTest call; null before the first one.
     */
    VmosCalculator vmosCalculator;
    
    ArrayList resultList = new ArrayList();
    
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    
    /**
     * Built with the no-argument Handler constructor, so it dispatches on the looper of the thread
     * that constructs the presenter; startPingAfterVideoPlay sends message 1 through it.
     */
    Handler handler = new PlayerMessageHandler(this);
    
    /**
     * Keeps the current music stream level in savedVolume, then sets the stream to 0 with
     * FLAG_PLAY_SOUND; the AudioManager comes from the engine fragment's activity.
     */
    private void muteAudio()
    {
        AudioManager audioManager =
            (AudioManager)engine
                .getFragment()
                .getActivity()
                .getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            0,
            AudioManager.FLAG_PLAY_SOUND);
    }
    
    /**
     * Walks every engine state and keeps the request data of the last PingStateImpl that has some,
     * so a later ping state wins over an earlier one. When none is found it returns a new
     * DnsPingInfo, so the result is never null.
     */
    private com.norvedor.bitrate.DnsPingInfo getPingInfo()
    {
        com.norvedor.bitrate.DnsPingInfo pingInfo = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof PingStateImpl
                && state.getRequestData() != null)
            {
                pingInfo = (com.norvedor.bitrate.DnsPingInfo)state.getRequestData();
            }
        }
        if (pingInfo != null)
            return pingInfo;
        else
            return new com.norvedor.bitrate.DnsPingInfo();
    }
    
    /**
     * Same last-match walk over PingStateImpl states, returning that state's callback. A new
     * PingResultListener is returned when there is no ping state or the last callback found is
     * null.
     */
    final PingResultListener getPingListener()
    {
        PingResultListener listener = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof PingStateImpl && state != null)
            {
                listener = ((PingStateImpl)state).getCallback();
            }
        }
        if (listener != null)
            return listener;
        else
            return new PingResultListener();
    }
    
    /**
     * Returns the result data of the last SpeedVideoTestState, cast to CellNameResult. It is null
     * when no such state exists, and also when that last state has no result yet.
     */
    private CellNameResult getProfileSource()
    {
        CellNameResult source = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof SpeedVideoTestState && state != null)
            {
                source =
                    (CellNameResult)((SpeedVideoTestState)state)
                        .getResultData();
            }
        }
        return source;
    }
    
    /**
     * Web server IP text from the ping state's DNS result; NetworkSetupTask builds its
     * PingCollector from it.
     */
    final String getWebServerIps()
    {
        com.norvedor.bitrate.DnsPingInfo pingInfo = getPingInfo();
        if (pingInfo != null)
            return pingInfo.getWebServerIps();
        return null;
    }
    
    /**
     * Finds where bufferSize KB of data has arrived since the first sample. Example: bufferSize
     * 100 (102400 bytes), with rxBytes offsets from the first sample of 0, 40960, 81920, 122880
     * and 163840. Scanning down, i=2 is the last offset below 102400, so the result is 3. Fewer
     * than 3 samples, or a size of 0 or less, returns the last index, which is -1 for an empty
     * list.
     */
    public static int findBufferIndex(int bufferSize,
        List<BufferPoint> list)
    {
        int index = list.size() - 1;
        if (list.size() < 3)
            return index;
        int endBytes = bufferSize;
        if (endBytes > 0)
        {
            for (int i = list.size() - 1; i >= 0; i--)
            {
                if ((list.get(i).rxBytes - list.get(0).rxBytes) < (endBytes * 1024))
                {
                    index = i + 1;
                    break;
                }
            }
            //长度设置不正确，强制设置为最大长度
            if (index >= list.size() - 1)
            {
                index = list.size() - 1;
            }
            return index;
        }
        return index;
    }
    
    /**
     * 查找缓冲结束时间对应的bit_rate
     */
    private int computeBitrateAt(List<BufferPoint> list,
        long bufferEndTime,
        int index)
    {
        // Takes the first sample at or after bufferEndTime (the last sample is never tested) and
        // measures the rate from it to the sample at index. The formula is bytes*8 per ms, i.e.
        // kbit/s: 250000 bytes over 2000 ms gives 2000000000/2000000 = 1000. Returns 0 when no
        // sample qualifies or either difference is zero.
        int retBitrate = 0;
        for (int i = 0; i < list.size() - 1; i++)
        {
            if (list.get(i).timeMs >= bufferEndTime)
            {
                long bytesVideo = list.get(index).rxBytes - list.get(i).rxBytes;
                long timeVideo = list.get(index).timeMs - list.get(i).timeMs;
                
                if (timeVideo != 0 && bytesVideo != 0)
                {
                    retBitrate =
                        (int)(bytesVideo * 1000 * 8 / (timeVideo * 1000));
                }
                break;
            }
        }
        return retBitrate;
    }
    
    /**
     * Estimates how long after the start-create time the initial buffering ends. It sets
     * site-dependent protocol and source codes on VideoParams and derives a bitrate from the
     * first-buffer bytes of the chosen window. BitrateCalculator then gives a buffer size and a
     * window shift, and the result is shift times the server RTT, plus the buffer level for youku
     * and migu. Example: shift 3 and RTT 40 give 120.
     */
    private int computeBufferOffset(VideoInfo _info,
        int bufferMode)
    {
        VideoParams paras = new VideoParams();
        BitrateCalculator calBitrate = new BitrateCalculator();
        if (_info.getWebsiteName().equals("youtube"))
        {
            paras.setProtocol(2);
        }
        else if (_info.getWebsiteName().equals("youku")
            || _info.getWebsiteName().equals("migu"))
        {
            paras.setProtocol(0);
        }
        else
        {
            paras.setProtocol(1);
        }
        //设置视频打开方式
        if (_info.getWebsiteName().equals("youtube"))
        {
            paras.setSource(1);
        }
        else
        {
            paras.setSource(0);
        }
        
        // The RTT text is later parsed with Integer.parseInt, so a non-numeric value returns 0
        // here before any parse can fail.
        if (!UrlListParser.isNumber(_info.getPingNumBytesVideoServerAvgRTT()))
        {
            return 0;
        }
        
        int bufferEndTime = 0;
        long bitrate = 0;
        
        // Mode 0 uses a 2-second window: bytes*8/2000 is kbit/s, so 500000 bytes give 2000.
        if (bufferMode == 0)
        {
            bitrate =
                (long)(_info.getFirstBufRxBytesFromCreate2Seconds() * 8 / 2000);
            paras.setBitrate(bitrate );
            paras.setBufferSeconds(2);
            bufferEndTime = _info.getCreate_to_play_time2Seconds();

        }
        else if (bufferMode == 1)
        {
            // Mode 1 uses a 1-second window for douyin (matched case-insensitively) and a 4-second
            // window for every other site.
            if (_info.getWebsiteName().toLowerCase().equals(
                "douyin"))
            {
                bitrate =
                    _info.getFirstBufRxBytesFromCreate() * 8 / 1000;
                paras.setBitrate(bitrate );
                paras.setBufferSeconds(1);
            }
            else
            {
                bitrate =
                    _info.getFirstBufRxBytesFromCreate() * 8 / 4000;
                paras.setBitrate(bitrate );
                paras.setBufferSeconds(4);
            }
            bufferEndTime = (int)_info.getCreate_to_play_time();
        }
        else
        {
            // Any other mode uses the user-defined window in seconds. When that is 0, the division
            // is skipped and no bitrate is set, but the buffer seconds are still set to 0.
            if (_info.getInitialBufferSizeUserDefined() != 0)
            {
                bitrate =
                (long)(_info.getFirstBufRxBytesFromCreateUserDefined() * 8 / (_info.getInitialBufferSizeUserDefined() * 1000) );
                paras.setBitrate(bitrate );
            }
            paras.setBufferSeconds(_info.getInitialBufferSizeUserDefined());
             bufferEndTime = _info.getCreate_to_play_timeUserDefined();
        }
        
        int bufferSizeBytes =
            calBitrate.findBitrate(
                paras,
                bufferEndTime,
                Integer.parseInt(_info.getPingNumBytesVideoServerAvgRTT()),
                Integer.parseInt(_info.getPingNumBytesVideoServerAvgRTT()));
        // Either calculator result of 0 or less falls through to the final return of 0.
        if (bufferSizeBytes > 0)
        {
            int bufferSizeIndex =
                calBitrate.calcWindowShift(paras,
                    Integer.parseInt(_info.getPingNumBytesVideoServerAvgRTT()),
                    bufferSizeBytes);
            if (bufferSizeIndex > 0)
            {
                if (_info.getWebsiteName().equals("youku") || _info.getWebsiteName().equals("migu") )
                {
                    return bufferSizeIndex
                        * Integer.parseInt(_info.getPingNumBytesVideoServerAvgRTT())
                        + calBitrate.getBufferLevel();
                }
                else
                {
                    return bufferSizeIndex
                        * Integer.parseInt(_info.getPingNumBytesVideoServerAvgRTT());
                }
            }
        }
        return 0;
    }
    
    /**
     * 当前最大码率
     */
    public int calcBufferEndTime(List<BufferPoint> _bufferArrays,
        VideoInfo _info,
        int _bufferSize,
        int _bufferMode)
    {
        // Returns 0 for a null list or one with fewer than 3 samples, and also when
        // computeBufferOffset yields 0. Otherwise the buffering end is start-create time plus that
        // offset, moved 2.5 RTT later for sites other than youtube (RTT 40 adds 100 ms). The rate
        // is measured from the first sample at or after that moment.
        int bitrate = 0;
        if (_bufferArrays == null || _bufferArrays.size() < 3)
        {
            Log.i(TAG,
                "calcBufferEndTime current array is null cannot print results");
            return bitrate;
        }
        
        int headIndex =
            findBufferIndex(_bufferSize, _bufferArrays);// 在buffer数组中找到当前时刻的索引值
        if (headIndex == 0)
            headIndex = 1;
        
        int bufferEndTimeBytes =
            computeBufferOffset(_info, _bufferMode);
        if (bufferEndTimeBytes == 0)
        {
            return bitrate;
        }
        long bufferEndTime =
            _info.getStartCreateTime() + bufferEndTimeBytes; // 缓冲结束时刻
        
        if (!_info.getWebsiteName().equals("youtube"))
        {
            bufferEndTime =
                (long)(bufferEndTime + (double)Integer.parseInt(_info
                    .getPingNumBytesVideoServerAvgRTT()) * 2.5);
        }
        
        bitrate =
            computeBitrateAt(_bufferArrays, bufferEndTime, headIndex| 0);// 计算需要的缓冲结束时刻bit_rate
        return bitrate;
    }
    
    /**
     * IP info of the last URL parse state with request data, or a new empty IPInfo when no such
     * state exists.
     */
    final IPInfo getSelectedIpInfo()
    {
        IPInfo ipInfo = new IPInfo();
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof SpeedVideoTestState
                && state.getRequestData() != null)
            {
                ipInfo = ((TestProfileData)state.getRequestData()).getIpInfo();
            }
        }
        return ipInfo;
    }
    
    /**
     * Profile index kept as the extra data of the last URL parse state's profile, cast to Integer;
     * 0 when no such state has request data.
     */
    final int getProfileIndex()
    {
        int index = 0;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof SpeedVideoTestState
                && state.getRequestData() != null)
            {
                index =
                    (Integer)((TestProfileData)state.getRequestData())
                        .getProfileType()
                        .getExtraData();
            }
        }
        return index;
    }
    
    /**
     * Cell name from the URL parse state's result; null when that result is missing.
     */
    final String getProfileName()
    {
        String profileName = null;
        CellNameResult source = getProfileSource();
        if (source != null)
        {
            profileName = source.cellName;
        }
        return profileName;
    }
    
    /**
     * Returns an empty string, not null, when no URL parse state carries request data, unlike
     * getProfileName.
     */
    final String getSelectedProfileName()
    {
        String profileName = "";
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof SpeedVideoTestState
                && state.getRequestData() != null)
            {
                profileName =
                    ((TestProfileData)state.getRequestData()).getName();
            }
        }
        return profileName;
    }
    
    /**
     * Upper-cased network country ISO code passed to the reverse geocoder; null passes through
     * unchanged.
     */
    private String getUpperCountryIso()
    {
        String mcc =
            CellInfoCollector.getInstance()
                .getNetworkCountryIso(context);
        if (mcc != null)
            return mcc.toUpperCase();
        return null;
    }
    
    /**
     * Starts cell info collection and a location request with this context; its only caller is the
     * DouYin mode 4 branch of startVideoTest.
     */
    private void startLocationServices()
    {
        CellInfoHolder.getInstance()
            .start(this.context);
        new LbsRequester().request(this.context);
    }
    
    /**
     * The two conditions exclude each other. In DouYin mode 4 without an open or local server,
     * only a DouyinTestState's TestProfileSnapshot counts; otherwise only a SpeedVideoTestState's
     * TestProfileData does. Returns that profile's backup ISP address, or null with an error log
     * when nothing matched.
     */
    public String getVideoServerAddress()
    {
        String videoServerIP = null;
        ProfileVideoInfo profileVideoInfo = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if((TestSettingPrefsActivity.getDouYinWebsite() != 4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())  && state instanceof SpeedVideoTestState
                && state.getRequestData() != null)
            {
                profileVideoInfo =
                    ((TestProfileData)state.getRequestData()).getProfileType();
            }
            if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()  && state instanceof DouyinTestState
                && state.getRequestData() != null)
            {
                profileVideoInfo =
                    ((TestProfileSnapshot)state.getRequestData()).getProfileType();
            }
        }
        if (profileVideoInfo != null)
        {
            videoServerIP = profileVideoInfo.getIspNameBackup();
        }
        else
        {
            Log.e(TAG, "VideoPlayer Presenter - _getVideoServerAddress : profileVideoInfo is null");
        }
        return videoServerIP;
    }
    
    /*选取具体的app来进行测试*/
    public void startVideoTest() {
    	// Starts from the parsed profile; in the DouYin branch below it is replaced by the first
    	// item of the shuffled list when that item's real URL contains http.
    	ProfileVideoInfo profileVideoInfo = getCurrentProfile();
    	if( (TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer())) {
    		startLocationServices();
    		ArrayList<ProfileVideoInfo> listResultsArray = VideoTestManager.getInstance().getVideoItems();
    		if(listResultsArray != null && listResultsArray.size() > 0) {
    			// The list is shuffled in place, so element 0 becomes a random pick.
    			Collections.shuffle(listResultsArray);
    		}
    		
    		//容错
    		String videoServerIP = null;
    		if(listResultsArray != null && listResultsArray.size() > 0) {
    			if(listResultsArray.get(0) != null) {
    				videoServerIP = listResultsArray.get(0).getRealUrl();
    			}
    			if(videoServerIP != null && videoServerIP.contains("http")) {
    				profileVideoInfo = listResultsArray.get(0);
    				// The real URL is also stored as the backup ISP address, which
    				// NetworkSetupTask and secondaryUrl read later in this test.
    				profileVideoInfo.setIspNameBackup(profileVideoInfo.getRealUrl());
    			}
    		}
    	}
        String websiteName = profileVideoInfo.getWebsiteName();
        if (websiteName != null && websiteName.toLowerCase().contains("youtube"))
        {
        	// With both checks on, youtubeNoTraffic is true when the YouTube app's UID receive
        	// counter is 0 or less.
        	if(TestSettingPrefsActivity.isYoutubeCheckEnabled() && AppConfig.trafficCheckEnabled) {
        		AppConfig.youtubeNoTraffic = TrafficStats.getUidRxBytes(TrafficCounter.getAppUid(websiteName)) > 0 ? false : true; 
        	}
        }
        if (!isValidProfile(profileVideoInfo))
        {
            Log.i(TAG, "startVideoTest ProfileVideoInfo is not Valid");
            return;
        }
        View videoParent = null;
        // Douyin plays in its own container, which is made visible here; other sites use the
        // shared container as it is.
        if (profileVideoInfo != null && profileVideoInfo.getWebsiteName() != null && profileVideoInfo.getWebsiteName()
            .toLowerCase()
            .equals("douyin"))
        {
            //将抖音所在的页面设置为可见
        	videoParent =
               engine.getFragment().getActivity().findViewById(R.id.videoContrainerLayout_douyin);
        	videoParent.setVisibility(View.VISIBLE);
        }
        else  {
        	videoParent =
                engine.getFragment().getActivity().findViewById(R.id.videoContrainerLayout);
        }
        Logger.getInstance().log(TAG, "Profile To Be Played : " + profileVideoInfo);
        
       // Mutes the music stream except when a province build's result title contains the given
       // text, and never in DouYin mode 4 without an open or local server.
       if((!AppConfig.provinceBuild || VideoTestManager.getInstance().getResultTitle() == null 
    		   || (AppConfig.provinceBuild && !VideoTestManager.getInstance().getResultTitle().contains("山东")))
    		   && (TestSettingPrefsActivity.getDouYinWebsite() != 4 || TestSettingPrefsActivity.isOpenVideoServerEnabled() || TestSettingPrefsActivity.isLocalVideoServer())) {
        	muteAudio();
        }
        player =
            new PlayerFactory()
                .create(profileVideoInfo.getWebsiteName(),
                    profileVideoInfo.getQuality(),
                    engine.getFragment().getActivity());
        // The cadence controller records this player's events from now on and is passed to the
        // progress callback below.
        PlayCadenceController bufferState =
            new PlayCadenceController();
        bufferState.recordEvent(player);
        bufferState.start();
        
        SpeedCalculator speedCalculator = new SpeedCalculator(listener);
        // setPeriod receives the UID of the site's app from TrafficCounter.
        speedCalculator.setPeriod(TrafficCounter
            .getAppUid(profileVideoInfo.getWebsiteName()));
        
        vmosCalculator = new VmosCalculator(listener);
        // startPingAfterVideoPlay waits for the after-video pings only when this is non-empty and
        // ping-after-video mode is on.
        secondaryUrl = profileVideoInfo.getIspNameBackup();
        
        if((TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()) ) {
        	if(profileVideoInfo.getRealUrl() != null && !profileVideoInfo.getRealUrl().equals("") ) {
        		// Runs only in DouYin mode 4 and only for a non-empty real URL; the lookup may
        		// finish at any point during playback.
        		new Thread(new IpLookupTask(this, profileVideoInfo)).start();
        	}
        }
        
        // Starts on every test before the player is attached, so the pings run alongside playback.
        new Thread(new NetworkSetupTask(this, profileVideoInfo))
            .start();
        
        TelephonyInfoTracker telephonyTracker =
            new TelephonyInfoTracker(context);
        // Seeds the vMOS calculator with the ping state's result, or a new DnsPingInfo when no
        // ping state exists.
        vmosCalculator.updatePingDelay(getPingInfo());
        // Progress events feed the cadence controller, speed calculator, telephony tracker and
        // vMOS calculator. Results go to VideoPlayResultHandler, which shares the same speed
        // calculator and tracker; both callbacks are set before attachView.
        player.setStatusListener(new PlayProgressCallback(this, bufferState, speedCalculator,
            telephonyTracker, vmosCalculator));
        player.setCallback(new VideoPlayResultHandler(this, speedCalculator, profileVideoInfo,
            telephonyTracker));
        player.attachView(videoParent, profileVideoInfo);
    }
    
    public ArrayList getResultList()
    {
        return resultList;
    }
    
    /**
     * After the result: pings the web server, waits for the pings, then hands the result to the
     * upload (PlayerMessageHandler message 1).
     */
    final void uploadReport(VideoInfo info)
    {
        startPingAfterVideoPlay(info);
    }
    
    /**
     * Adds the address of the test place to the result.
     */
    final void saveReport(VideoInfo info)
    {
        // cityDone is set even when startObtainingCityInfo returns early for missing coordinates,
        // so the upload wait does not depend on a location fix.
        startObtainingCityInfo(info);
        cityDone = true;
    }
    
    /** The small-cell scenario name that the URL parse state obtained. */
    final String getIndoorScenarioInfo()
    {
        return getProfileName();
    }
    
    /** The ISP name of the video server, as resolved while parsing the URL. */
    final String getVideoServerISPName()
    {
        ProfileVideoInfo profile = getCurrentProfile();
        return profile == null ? null : profile.getServerISPName();
    }
    
    /** The operator of this device's network, from the IP lookup of the URL parse. */
    final String getOperatorName()
    {
        return getSelectedIpInfo().getNetworkISPName();
    }
    
    /** The playlist text kept by the URL parse (youku, migu); null for other sites. */
    final String getYoukuM3U8Content()
    {
        // The last SpeedVideoTestState with both loader and urlParser set decides; null when none
        // has them.
        String content = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            if (state instanceof SpeedVideoTestState
                && ((SpeedVideoTestState)state).loader != null
                && ((SpeedVideoTestState)state).loader.urlParser != null)
            {
                content = ((SpeedVideoTestState)state).loader.urlParser.getM3u8Content();
            }
        }
        return content;
    }
    
    /** Download time of the playlist in ms; no player of this flow measures it, so 0. */
    final int getMpdLatency()
    {
        return 0;
    }
    
    /**
     * Hands the scored result (vMOS, bitrate, height) to the screen; the record itself is stored
     * by the upload thread.
     */
    static void saveVmosInfo(VideoTestPresenter presenter, VideoInfo info)
    {
        presenter.updateSpeedDisplay(info);
    }
    
    /**
     * Iterates every state: a SpeedVideoTestState sets the profile, and a DouyinTestState
     * overwrites it only in DouYin mode 4 without an open or local server. In that mode, whichever
     * of the two comes later in iteration order decides. Null when no state has request data.
     */
    public ProfileVideoInfo getCurrentProfile()
    {
        ProfileVideoInfo profile = null;
        Iterator iterators = engine.getStateIterator();
        while (iterators.hasNext())
        {
            VideoTestState state = (VideoTestState)iterators.next();
            
            if (state instanceof SpeedVideoTestState
                && state.getRequestData() != null)
            {
                profile =
                    ((TestProfileData)state.getRequestData()).getProfileType();
            }
            
            if (state instanceof DouyinTestState && TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer() && state.getRequestData() != null)
            {
                profile =
                    ((TestProfileSnapshot)state.getRequestData()).getProfileType();
            }
        }
        return profile;
    }
    
    /**
     * Does nothing before startVideoTest or once playback has ended.
     */
    public void stopPlayer()
    {
        if (player != null)
        {
            if (!player.isEnded())
                player.onExternalStop();
        }
    }
    
    /**
     * The context is the engine fragment's activity, so the fragment must be attached when the
     * presenter is built; the LocationTracker singleton is started with it.
     */
    public VideoTestPresenter(com.ralverix.VideoTestEngine engine,
        VideoPlayListener listener) {
        this.engine = engine;
        this.listener = listener;
        this.context = engine.getFragment().getActivity();
        LocationTracker.getInstance(this.context).start();
    }
    
    /**
     * Sends the peak download speed, then the vMOS and bitrate of the display copy. For portrait
     * video the smaller side is reported as the height: 720x1280 reports 720.
     */
    void updateSpeedDisplay(VideoInfo info)
    {
    	listener.onSpeedChanged(info.getPeekDlSpeed());
        VideoDataForShow<VideoInfo> showInfo =
            new VideoDataForShow<VideoInfo>(info);
        VideoInfo showData = showInfo.transfer();
        int  videoHeight = info.getHeight();
       	if(info.getHeight() > info.getWidth() && info.getWidth() > 0 ) {
    		videoHeight = info.getWidth();
    	}
        listener.onRangeUpdate(showData.getVMOS(),
            showData.getBitrate(),
            videoHeight);
    }
    
    /**
     * Copies the ping state's RTT, loss and TTL figures into videoInfo and returns that same
     * object; with no ping state the values come from a new DnsPingInfo.
     */
    final VideoInfo addPingInfo(VideoInfo videoInfo)
    {
        
        DnsPingInfo pingInfo = this.getPingInfo();
        if (pingInfo != null)
        {
            videoInfo.setPingNumBytesVideoServerAvgRTT(pingInfo.pingAvgRtt);
            videoInfo.setNumBytesVideoServerIPs(pingInfo.webServerIps);
            videoInfo.setPingLostRate(pingInfo.pingLostRate);
            videoInfo.setPingMaxRTT(pingInfo.pingMaxRtt);
            videoInfo.setPingMinRTT(pingInfo.pingMinRtt);
            
            videoInfo.setPingAvgTTL(pingInfo.pingAvgTtl);
            videoInfo.setPingMaxTTL(pingInfo.pingMaxTtl);
            videoInfo.setPingMinTTL(pingInfo.pingMinTtl);
        }
        else
        {
            Logger.getInstance().log(TAG, "addPingInfo: Ping info is null");
        }
        return videoInfo;
    }
    
    /**
     * Runs the upload on the shared TaskThreadPool, so the handler's thread returns at once.
     */
    final void sendVideoInfo(VideoInfo info)
    {
        VideoUploadThread2 sendThread = new VideoUploadThread2(this,
            "sendThread",
            info);
        TaskThreadPool.getInstance()
            .execute(sendThread);
    }
    
    private boolean isValidProfile(ProfileVideoInfo profileInfo) {
        
        return true;
    }

    /*处理开始进行视频播放后的Ping行为*/
    final void startPingAfterVideoPlay(final VideoInfo videoInfo) {
        // Maps youku, youtube, sohu and migu to fixed ping hosts and leaves the result to
        // WebServerPingCallback, which receives this presenter and the info. Other sites block the
        // calling thread, polling every 200 ms until pingDone and cityDone are both true, then
        // post message 1. Outside ping-after-video mode, or with an empty secondaryUrl, both flags
        // are forced true and the post happens at once.
        String pingURL = null;
        Log.i(TAG,
            "VideoPlayPresenter - _startPingAfterVideoPlay - 开始进行Ping m3u8的RTT");
        String webName = videoInfo.getWebsiteName();
        if (webName != null && webName.equals("youku"))
        {
            pingURL = "http://pl.youku.com";
        }
        else if (webName != null
            && webName.equals("youtube"))
        {
            pingURL = "https://www.youtube.com";
        }
        else if (webName != null
            && webName.equals("sohu"))
        {
            pingURL = "http://hot.vrs.sohu.com";
        }else if (webName != null
                && webName.equals("migu"))
            {
                pingURL = "http://vod.gslb.cmvideo.cn";
            }
        if (pingURL != null)
        {
            PingLauncher pingLauncher = new PingLauncher();
            pingLauncher.startPing(new WebServerPingCallback(this, videoInfo),
                pingURL, 64);
        }
        else
        {
        	// Waits only for the pings that VideoPlayResultHandler starts after the video.
        	if(TestSettingPrefsActivity.isPingAfterVideoMode() && secondaryUrl != null 
            		&& !secondaryUrl.equals("")) {
        		
        	}else {
                pingDone = true;
                cityDone = true;
        	}
            // 等待Ping和城市信息获取完成
            while (true)
            {
                
                if (pingDone == false || cityDone == false)
                {
                    try
                    {
                        // An interrupt is only printed and the loop goes on, so the wait ends only
                        // through the two flags.
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    
                    break;
                }
            }
            Message msg = new Message();
            // Code 1 is the only one PlayerMessageHandler acts on.
            msg.what = 1;
            msg.obj = videoInfo;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Fills street, city, province and country from reverse geocoding of the info's GPS
     * coordinates. When no coordinates exist, everything is skipped, including the TestManager
     * record. A video that ScenarioChecker marks as its target gets a fixed venue label instead.
     */
    final void startObtainingCityInfo(VideoInfo _videoInfo)
    {
        Log.i(TAG,
            "VideoPlayPresenter - _startObtainingCityInfo - 开始获取城市相关信息");
        // 根据GPS信息获取城市相关信息
        double[] latlngArray =
        		GeoLocationHelper.getCoordinates(_videoInfo);
        if (latlngArray == null)
        {
            return;
        }
        AddressInfo address =
            ReverseGeocoder.queryAddress(latlngArray[0] + "",
            		latlngArray[1] + "",
                getUpperCountryIso());
        
        //Step1: 判定是否为MWC
        POVideo video  = new POVideo();
        // Converted to a POVideo because ScenarioChecker works on that type.
        video = new VideoTransfer().entityTranslate(_videoInfo, video);
        if(new ScenarioChecker().isTargetVideo(video)) {
        	//获取MWC信息
            String location  = new ScenarioChecker().getCellLabel(video);
            _videoInfo.setStreet("MWC2016(Barcelona) " + location);
            _videoInfo.setCity("Barcelona");
            _videoInfo
            .setCountry("Spain");
        }
        
        // 修改_videoInfo中城市相关信息
        else {
        	if (address == null)
            {
                // run() is called directly, not on a new thread, so the IP-based lookup completes
                // before the city is read below.
                new IpLocationRunnable(this, _videoInfo).run();
           
            }
            else
            {
                _videoInfo
                    .setStreet(address.street);
                _videoInfo.setCity(address.city);
                _videoInfo
                    .setProvince(address.province);
                _videoInfo
                    .setCountry(address.country);
               
            }
        }
        
        

        // Whatever city the info now holds is saved to the TestManager record.
        com.ralverix.externInterfaces.chiba.TestManager.getInstance().getRecord()
            .setCity(_videoInfo.getCity());// 保存待测试的城市
        Log.i(TAG,
            "VideoTestProcess - onVideoActivityResult - 城市获取成功");
    }
}
