/*
 * Moves one video test record between three shapes: a VideoInfo held in memory, a second VideoInfo
 * made from it, and the POVideo row type that DbHelper writes. On the way out, entityTranslate
 * fills a caller's POVideo and hands it back, while storeRecord fills it the same way and then
 * passes it to the helper's create call and logs. On the way back, toVideoInfos walks a list of
 * rows and calls toVideoInfo for each. toVideoInfo reverses the network-type prefix rule and the
 * string-to-integer speed conversions made on the way out. The only state held is the per-instance
 * DbHelper, and only storeRecord touches it, so the other methods need no set-up and can be called
 * in any order.
 */
package com.norvedor.entity;

import com.norvedor.log.FileLogger;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.entity.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps one video test record between the in-memory VideoInfo and the stored POVideo, in both
 * directions, and copies VideoInfo objects. Each of the four mapping methods lists its fields by
 * hand. A field added, renamed or retyped must be changed in cloneVideo, entityTranslate, storeRecord and
 * toVideoInfo, or it is silently dropped on one of the paths.
 */
public class VideoTransfer {

    /**
     * The Constant TAG.
     */
    private final static String TAG = VideoTransfer.class.getName();

    /**
     * The db helper.
     */
    private DbHelper<POVideo> mDbHelper;

    /**
     * Instantiates a new video transfer.
     */
    public VideoTransfer() {

        // Each instance creates its own DbHelper for POVideo rows. Only storeRecord uses it; the other
        // methods only build objects.
        mDbHelper = new DbHelper<POVideo>();

    }

    /**
     * Builds a new VideoInfo and sets each listed field from src through its getter and setter, so
     * the result is a separate object whose listed fields match src. A null src throws
     * NullPointerException at the first getter, before anything is returned. Only the fields named
     * below are carried over. Any other VideoInfo field on the result keeps the value a new
     * VideoInfo starts with.
     */
    public VideoInfo cloneVideo(VideoInfo src) {
        // Later setter calls on the result act on this new object, not on src.
        VideoInfo ret = new VideoInfo();
        // The video format and size stay under their VideoInfo names here. The store path writes
        // them to POVideo's video_format and video_size fields.
        ret.setVideoFormat(src.getVideoFormat());
        ret.setDuration(src.getDuration());
        ret.setHeight(src.getHeight());
        ret.setWidth(src.getWidth());
        ret.setVideoURL(src.getVideoURL());
        ret.setWebsiteName(src.getWebsiteName());
        ret.setVideoSize(src.getVideoSize());
        // Bitrate is read with getBitrate. entityTranslate stores the same value through POVideo's
        // setBiteRate, and toVideoInfo reads it back from getBiteRate.
        ret.setBitrate(src.getBitrate());

        // These buffering counters are among the fields the store path renames: the count goes to
        // count_buffer_times and the total buffer time to total_buffer_time.
        ret.setCountBufferTimes(src.getCountBufferTimes());
        ret.setTotalBufferTime(src.getTotalBufferTime());
        // Max single buffer time, total play time and total downloaded bytes are copied as plain
        // values. The store path keeps their underscore names on POVideo.
        ret.setMax_single_buffer_time(src.getMax_single_buffer_time());
        ret.setTotal_play_time(src.getTotal_play_time());
        ret.setTotal_dl_bytes(src.getTotal_dl_bytes());
        // The start-create, start-buffer, start-play and stop-play times are copied as they are,
        // with no arithmetic between them.
        ret.setStartCreateTime(src.getStartCreateTime());
        ret.setStartBufferTime(src.getStartBufferTime());
        ret.setStartPlayTime(src.getStartPlayTime());
        ret.setStopPlayTime(src.getStopPlayTime());
        // Create-to-play time is carried as its own value. It is never derived here from the start
        // times just copied.
        ret.setCreate_to_play_time(src.getCreate_to_play_time());

        // Subscriber and handset identity fields are copied unchanged. No formatting or masking is
        // applied to them anywhere in this class.
        ret.setPLMN(src.getPLMN());
        ret.setIMSI(src.getIMSI());
        ret.setDbm(src.getDbm());
        ret.setImei(src.getImei());

        // Each of the Mapquest, Baidu and Gaode coordinate pairs is copied separately.
        // entityTranslate also derives a single longitude and latitude from the Gaode and Baidu
        // pairs, which this method neither reads nor sets.
        ret.setCellid(src.getCellid());
        ret.setLac(src.getLac());
        ret.setLatMapquest(src.getLatMapquest());
        ret.setLonMapquest(src.getLonMapquest());
        ret.setLatBaidu(src.getLatBaidu());
        ret.setLonBaidu(src.getLonBaidu());
        ret.setLatGaode(src.getLatGaode());
        ret.setLonGaode(src.getLonGaode());
        // MCC and MNC are copied as separate fields next to the PLMN set above. None of the three
        // is built from the others in this class.
        ret.setMcc(src.getMcc());
        ret.setMnc(src.getMnc());
        ret.setMac(src.getMac());


        // The network type is copied with any NETWORK_TYPE_ prefix intact. Only the store path
        // strips that prefix, and only toVideoInfo puts it back.
        ret.setNetworktype(src.getNetworktype());
        ret.setUeIp(src.getUeIp());
        ret.setWifissid(src.getWifissid());
        // Wi-Fi link speed and signal fields are copied whatever the network type above holds. No
        // field here is cleared or skipped because of another field's value.
        ret.setLink_speed(src.getLink_speed());
        ret.setWifi_dbm(src.getWifi_dbm());
        ret.setModel(src.getModel());
        ret.setSdk(src.getSdk());
        ret.setRelease_num(src.getRelease_num());
        ret.setApn(src.getApn());
        ret.setRssi(src.getRssi());

        // The played flag uses the is-style getter isPlayed paired with setPlayed. entityTranslate
        // and toVideoInfo use the same pairing on POVideo.
        ret.setPlayed(src.isPlayed());
        ret.setAvgDownlinkSpeedForPlay(src.getAvgDownlinkSpeedForPlay());
        ret.setAPPVersionName(src.getAPPVersionName());
        ret.setIsHalfWayStopped(src.isIsHalfWayStopped());

        ret.setDNSLatency(src.getDNSLatency());
        ret.setServerHostIPNum(src.getServerHostIPNum());
        ret.setWebServerIPs(src.getWebServerIPs());

        // The plain ping values form a set of seven. The 1280-byte set below has its own seven
        // fields, and the store path keeps each set in its own POVideo fields.
        ret.setPingLostRate(src.getPingLostRate());
        ret.setPingAvgRTT(src.getPingAvgRTT());
        ret.setPingMaxRTT(src.getPingMaxRTT());
        ret.setPingMinRTT(src.getPingMinRTT());
        ret.setPingAvgTTL(src.getPingAvgTTL());
        ret.setPingMaxTTL(src.getPingMaxTTL());
        ret.setPingMinTTL(src.getPingMinTTL());
        ret.setPlay_dl_bytes(src.getPlay_dl_bytes());
        // The Tmp start-create and stop-play times are separate fields from the StartCreateTime
        // and StopPlayTime set above, and both pairs are carried.
        ret.setTmpStartCreateTime(src.getTmpStartCreateTime());
        ret.setTmpStopPlayTime(src.getTmpStopPlayTime());
        ret.setQuality(src.getQuality());

        ret.setDLSpeedForTotalProcessFromCreate(src.getDLSpeedForTotalProcessFromCreate());
        ret.setDlSpeedForFirstBufFromCreate(src.getDlSpeedForFirstBufFromCreate());
        ret.setFirstBufRxBytesFromCreate(src.getFirstBufRxBytesFromCreate());

        // The 1280-byte ping set has the same seven-part split as the plain set above. The two
        // sets are not combined or averaged here.
        ret.setPing1280BytesLostRate(src.getPing1280BytesLostRate());
        ret.setPing1280BytesAvgRTT(src.getPing1280BytesAvgRTT());
        ret.setPing1280BytesMaxRTT(src.getPing1280BytesMaxRTT());
        ret.setPing1280BytesMinRTT(src.getPing1280BytesMinRTT());
        ret.setPing1280BytesAvgTTL(src.getPing1280BytesAvgTTL());
        ret.setPing1280BytesMaxTTL(src.getPing1280BytesMaxTTL());
        ret.setPing1280BytesMinTTL(src.getPing1280BytesMinTTL());
        // GPS longitude and latitude are a coordinate source apart from the provider pairs above.
        // They are copied as they are and play no part in the combined longitude and latitude that
        // entityTranslate chooses.
        ret.setGpsLongitude(src.getGpsLongitude());
        ret.setGpsLatitude(src.getGpsLatitude());
        // Timezone offset and the HD verify result and detail are copied as they are. The HD
        // verify debug info is a separate field set further down.
        ret.setTimezoneOffset(src.getTimezoneOffset());
        ret.setHDVerifyResult(src.getHDVerifyResult());
        ret.setHDVerifyDetail(src.getHDVerifyDetail());
        // City, province and country are carried as stored. Street is a separate field set later
        // in the list.
        ret.setCity(src.getCity());
        ret.setProvince(src.getProvince());
        ret.setCountry(src.getCountry());

        ret.setENodeBID(src.getENodeBID());
        ret.setLocalCellID(src.getLocalCellID());
        ret.setNetworkOperatorName(src.getNetworkOperatorName());
        // Test type is copied with the rest. No branch in this class depends on it, so the same
        // fields are carried for every test type.
        ret.setTestType(src.getTestType());
        ret.setPingNumBytesVideoServerAvgRTT(src.getPingNumBytesVideoServerAvgRTT());
        ret.setNumBytesVideoServerDNSLatency(src.getNumBytesVideoServerDNSLatency());
        ret.setNumBytesVideoServerHostIPNum(src.getNumBytesVideoServerHostIPNum());
        ret.setNumBytesVideoServerIPs(src.getNumBytesVideoServerIPs());
        // The original URL is kept beside the videoURL set above, and neither one overwrites the
        // other.
        ret.setOriginalUrl(src.getOriginalUrl());
        ret.setPeekDlSpeed(src.getPeekDlSpeed());
        ret.setVideoServerISPName(src.getVideoServerISPName());
        ret.setYoukuM3U8Content(src.getYoukuM3U8Content());
        ret.setNetworkCapibilityBandwidth(src.getNetworkCapibilityBandwidth());
        ret.setInitPeekDLSpeed(src.getInitPeekDLSpeed());
        ret.setScenario(src.getScenario());
        ret.setStreet(src.getStreet());
        ret.setVideoServerHttpResponseLatency(src.getVideoServerHttpResponseLatency());
        ret.setNetworkInfoDetail(src.getNetworkInfoDetail());
        // The cell-change and network-type-change flags are read with isCellChanged and
        // isNetworkTypeChanged but written with setIsCellChanged and setIsNetworkTypeChanged. The
        // same pairing appears in every mapping method here.
        ret.setIsCellChanged(src.isCellChanged());
        ret.setIsNetworkTypeChanged(src.isNetworkTypeChanged());
        // Traceroute results start here. The RTT-available and full-test flags below use is-style
        // getters, like the flags just above.
        ret.setTracerouteTimes(src.getTracerouteTimes());
        ret.setFirstReachableHopNum(src.getFirstReachableHopNum());
        ret.setFirstReachableHopIp(src.getFirstReachableHopIp());
        ret.setFirstReachableHopAvgRtt(src.getFirstReachableHopAvgRtt());
        ret.setFirstReachableHopMinRtt(src.getFirstReachableHopMinRtt());
        ret.setFirstReachableHopMaxRtt(src.getFirstReachableHopMaxRtt());
        ret.setIsFirstReachableHopRttAvailable(src.isFirstReachableHopRttAvailable());
        ret.setIsFullTracerouteTest(src.isFullTracerouteTest());
        ret.setFirstReachableHopRttStandardDeviation(src.getFirstReachableHopRttStandardDeviation());
        ret.setOriginalTracerouteInfo(src.getOriginalTracerouteInfo());
        ret.setTracerouteMethod(src.getTracerouteMethod());
        ret.setUEResolution(src.getUEResolution());
        // The quality scores and their inputs appear again later with the UserDefined, 2Seconds,
        // OTT and OTT4Seconds suffixes. Each suffixed set is its own list of fields copied one by
        // one, so a new variant needs its own setter calls in all four mapping methods.
        ret.setVMOS(src.getVMOS());
        ret.setSQuality(src.getSQuality());
        ret.setSLoading(src.getSLoading());
        ret.setSStalling(src.getSStalling());
        ret.setInitialBufferingDownlinkRateUserperceived(src.getInitialBufferingDownlinkRateUserperceived());
        ret.setInitialBufferingDurationUserPercept(src.getInitialBufferingDurationUserPercept());
        ret.setStallingRatio(src.getStallingRatio());
        ret.setDlSpeedForPlayUserPercept(src.getDlSpeedForPlayUserPercept());
        ret.setDLSpeedForTotalProcessFromCreateUserPercept(src.getDLSpeedForTotalProcessFromCreateUserPercept());
        // The second-try ping RTT and the AfterVideo first-hop RTTs are separate fields from the
        // ones set earlier, so both kinds of measurement survive a clone.
        ret.setPingNumBytesVideoServerSecondTryAvgRTT(src.getPingNumBytesVideoServerSecondTryAvgRTT());
        ret.setFirstReachableHopAvgRttAfterVideo(src.getFirstReachableHopAvgRttAfterVideo());
        ret.setFirstReachableHopMinRttAfterVideo(src.getFirstReachableHopMinRttAfterVideo());
        ret.setFirstReachableHopMaxRttAfterVideo(src.getFirstReachableHopMaxRttAfterVideo());
        // The OLD-prefixed fields sit beside the first-buffer bytes and create-to-play time set
        // earlier. Both are kept, and neither is derived from the other here.
        ret.setOLDFirstBufRxBytesFromCreate(src.getOLDFirstBufRxBytesFromCreate());
        ret.setOLDcreate_to_play_time(src.getOLDcreate_to_play_time());
        ret.setVideoEncoding(src.getVideoEncoding());
        ret.setHDVerifyDebugInfo(src.getHDVerifyDebugInfo());
        ret.setRebufferInfo(src.getRebufferInfo());
        ret.setInitEndDLSpeed(src.getInitEndDLSpeed());
        ret.setYouTubeMpdToSegInterval(src.getYouTubeMpdToSegInterval());
        ret.setNumBytesWebServerDNSLatency(src.getNumBytesWebServerDNSLatency());
        ret.setPingNumBytesWebServerAvgRTT(src.getPingNumBytesWebServerAvgRTT());
        ret.setNumBytesWebServerHostIPNum(src.getNumBytesWebServerHostIPNum());
        ret.setNumBytesWebServerIPs(src.getNumBytesWebServerIPs());
        ret.setMPDDownloadLatency(src.getMPDDownloadLatency());
        ret.setInitialBufferSizeUserDefined(src.getInitialBufferSizeUserDefined());
        ret.setVMOSUserDefined(src.getVMOSUserDefined());
        ret.setSQualityUserDefined(src.getSQualityUserDefined());
        ret.setSLoadingUserDefined(src.getSLoadingUserDefined());
        ret.setSStallingUserDefined(src.getSStallingUserDefined());
        ret.setInitialBufferingDurationUserPerceptUserDefined(src.getInitialBufferingDurationUserPerceptUserDefined());
        ret.setInitialBufferingDownlinkRateUserperceivedUserDefined(src.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        ret.setInitPeekDLSpeedUserDefined(src.getInitPeekDLSpeedUserDefined());
        ret.setBufferEndTimeUserDefined(src.getBufferEndTimeUserDefined());
        // BufferEndTime without a suffix sits inside the UserDefined run. It is a separate field
        // from BufferEndTimeUserDefined just above it.
        ret.setBufferEndTime(src.getBufferEndTime());
        ret.setCreate_to_play_timeUserDefined(src.getCreate_to_play_timeUserDefined());
        ret.setFirstBufRxBytesFromCreateUserDefined(src.getFirstBufRxBytesFromCreateUserDefined());
        ret.setInitEndDLSpeedUserDefined(src.getInitEndDLSpeedUserDefined());
        ret.setVideoBufferInitialFailureReasons(src.getVideoBufferInitialFailureReasons());
        ret.setUEExternalIP(src.getUEExternalIP());
        ret.setNetworkISPName(src.getNetworkISPName());
        ret.setIndoorScenarioInfo(src.getIndoorScenarioInfo());
        ret.setIsStimulationMode(src.getIsStimulationMode());
        ret.setVMOS2Seconds(src.getVMOS2Seconds());
        ret.setSQuality2Seconds(src.getSQuality2Seconds());
        ret.setSLoading2Seconds(src.getSLoading2Seconds());
        ret.setSStalling2Seconds(src.getSStalling2Seconds());
        ret.setInitialBufferingDurationUserPercept2Seconds(src.getInitialBufferingDurationUserPercept2Seconds());
        ret.setInitialBufferingDownlinkRateUserperceived2Seconds(src.getInitialBufferingDownlinkRateUserperceived2Seconds());
        ret.setInitPeekDLSpeed2Seconds(src.getInitPeekDLSpeed2Seconds());
        ret.setBufferEndTime2Seconds(src.getBufferEndTime2Seconds());
        ret.setCreate_to_play_time2Seconds(src.getCreate_to_play_time2Seconds());
        ret.setFirstBufRxBytesFromCreate2Seconds(src.getFirstBufRxBytesFromCreate2Seconds());
        ret.setInitEndDLSpeed2Seconds(src.getInitEndDLSpeed2Seconds());
        ret.setRebufferSizeUserDefined(src.getRebufferSizeUserDefined());
        // SINR and RSRQ come after the 2Seconds group here, but entityTranslate sets them right
        // after the rebuffer info. Lines sit in different places across the four methods, so
        // compare the lists by field name, not by position.
        ret.setSINR(src.getSINR());
        ret.setRSRQ(src.getRSRQ());
        ret.setVideoPrepareLatency(src.getVideoPrepareLatency());
        ret.setVMOSOTT(src.getVMOSOTT());
        ret.setSQualityOTT(src.getSQualityOTT());
        ret.setSLoadingOTT(src.getSLoadingOTT());
        ret.setSStallingOTT(src.getSStallingOTT());
        ret.setInitialBufferingDurationUserPerceptOTT(src.getInitialBufferingDurationUserPerceptOTT());
        ret.setInitialBufferingDownlinkRateUserperceivedOTT(src.getInitialBufferingDownlinkRateUserperceivedOTT());
        ret.setInitPeekDLSpeedOTT(src.getInitPeekDLSpeedOTT());
        ret.setBufferEndTimeOTT(src.getBufferEndTimeOTT());
        ret.setCreate_to_play_timeOTT(src.getCreate_to_play_timeOTT());
        ret.setFirstBufRxBytesFromCreateOTT(src.getFirstBufRxBytesFromCreateOTT());
        ret.setInitEndDLSpeedOTT(src.getInitEndDLSpeedOTT());
        ret.setInitialBufferSizeOTT(src.getInitialBufferSizeOTT());
        ret.setUse8RTTInYouTubeOTTMode(src.getUse8RTTInYouTubeOTTMode());
        ret.setIsUseOTTBufferInYouTubeOTTMode(src.getIsUseOTTBufferInYouTubeOTTMode());
        ret.setVMOSOTT4Seconds(src.getVMOSOTT4Seconds());
        ret.setSQualityOTT4Seconds(src.getSQualityOTT4Seconds());
        ret.setSLoadingOTT4Seconds(src.getSLoadingOTT4Seconds());
        ret.setSStallingOTT4Seconds(src.getSStallingOTT4Seconds());
        ret.setInitialBufferingDurationUserPerceptOTT4Seconds(src.getInitialBufferingDurationUserPerceptOTT4Seconds());
        ret.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(src.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        ret.setInitPeekDLSpeedOTT4Seconds(src.getInitPeekDLSpeedOTT4Seconds());
        ret.setBufferEndTimeOTT4Seconds(src.getBufferEndTimeOTT4Seconds());
        ret.setCreate_to_play_timeOTT4Seconds(src.getCreate_to_play_timeOTT4Seconds());
        ret.setFirstBufRxBytesFromCreateOTT4Seconds(src.getFirstBufRxBytesFromCreateOTT4Seconds());
        ret.setInitEndDLSpeedOTT4Seconds(src.getInitEndDLSpeedOTT4Seconds());
        ret.setYouTubeAppVersion(src.getYouTubeAppVersion());
        ret.setSegmentInfoList(src.getSegmentInfoList());
        ret.setAdaptiveStateChangeInfoList(src.getAdaptiveStateChangeInfoList());
        ret.setVMOSFullInfo(src.getVMOSFullInfo());
        ret.setCTag(src.getCTag());
        ret.setPTag(src.getPTag());
        // The Simu-prefixed values are separate fields from the measured stalling and speed values
        // set earlier. Cloning keeps both sets without relating them.
        ret.setSimuTotalRebufLatency(src.getSimuTotalRebufLatency());
        ret.setSimuCountRebufTimes(src.getSimuCountRebufTimes());
        ret.setSimuTotalPlayDuration(src.getSimuTotalPlayDuration());
        ret.setSimuDlSpeedForPlayUserPercept(src.getSimuDlSpeedForPlayUserPercept());
        // The public flag is read with isPublic and written with setPublic. The store path writes
        // it to POVideo's isSelectPublic field.
        ret.setPublic(src.isPublic());
        ret.setInitBufPeekThr(src.getInitBufPeekThr());
        ret.setInitBufPeekThrUserDefined(src.getInitBufPeekThrUserDefined());
        ret.setAvgAirUplinkSpeedForPlay(src.getAvgAirUplinkSpeedForPlay());
        ret.setSimuStallingRatio(src.getSimuStallingRatio());
        ret.setSimuDLSpeedForTotalProcessFromCreateUserPercept(src.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        ret.setSimuVMOS4Seconds(src.getSimuVMOS4Seconds());
        ret.setSimuSStalling4Seconds(src.getSimuSStalling4Seconds());
        ret.setUlSpeedForTotalProcessFromCreate(src.getUlSpeedForTotalProcessFromCreate());

        // The returned object is always the new one built above. src is only read through its
        // getters.
        return ret;

    }

    /**
     * Entity content transislate to controler entity.
     *
     * @param video
     * @param pojo
     * @return the po video
     */
    public POVideo entityTranslate(VideoInfo video, POVideo pojo) {

        // Copies the VideoInfo fields onto the given pojo and returns that same pojo. Nothing is
        // persisted here, unlike storeRecord. Fields this method does not set, and speed fields whose text
        // isNumber rejects, keep whatever the pojo already held. A reused pojo can therefore carry
        // values from an earlier record. A null video or pojo throws on this first line.
        pojo.setBiteRate(video.getBitrate());
        // The buffer count and the longest single buffer time are copied under POVideo's
        // underscore names, with no unit change or rounding.
        pojo.setCount_buffer_times(video.getCountBufferTimes());
        pojo.setMax_single_buffer_time(video.getMax_single_buffer_time());
        // The start-create, start-buffer, start-play and stop-play times are stored under the
        // *_millions field names with their values unchanged. toVideoInfo reads them back from the
        // same fields.
        pojo.setStartcreatetime_millions(video.getStartCreateTime());
        pojo.setStartbuffertime_millions(video.getStartBufferTime());
        pojo.setStartplaytime_millions(video.getStartPlayTime());
        // create_to_play_time is stored as given and is not recomputed from the start times set
        // just above.
        pojo.setCreate_to_play_time(video.getCreate_to_play_time());

        // URL, site name and format are copied unchanged. The format goes to video_format, and the
        // size goes to video_size a few lines down.
        pojo.setVideoURL(video.getVideoURL());
        pojo.setWebsiteName(video.getWebsiteName());
        pojo.setVideo_format(video.getVideoFormat());
        pojo.setTotal_buffer_time(video.getTotalBufferTime());
        pojo.setTotal_play_time(video.getTotal_play_time());
        pojo.setTotal_dl_bytes(video.getTotal_dl_bytes());
        pojo.setStopplaytime_millions(video.getStopPlayTime());
        // Duration, size, width and height are copied as plain values. Width and height are not
        // checked against any resolution field set later.
        pojo.setDuration(video.getDuration());
        pojo.setVideo_size(video.getVideoSize());
        pojo.setWidth(video.getWidth());
        pojo.setHeight(video.getHeight());
        pojo.setPLMN(video.getPLMN());
        pojo.setIMSI(video.getIMSI());
        pojo.setImei(video.getImei());
        // Cell id and area code are copied as they are. Nothing checks them against the network
        // type stored next.
        pojo.setCellid(video.getCellid());
        pojo.setLac(video.getLac());
        // Reading the type into a local lets the prefix rule below change the stored text while
        // the VideoInfo keeps its own value.
        String networktype = video.getNetworktype();
        // Removes a fixed 13 characters, the length of "NETWORK_TYPE_", whenever the text contains
        // "NETWORK" anywhere. The value must therefore start with that prefix: "NETWORK_TYPE_LTE"
        // is stored as "LTE". Text without "NETWORK", such as a WiFi label, is stored unchanged,
        // and a null stays null. toVideoInfo adds the prefix back, so the two rules must change
        // together.
        if (null != networktype && networktype.contains("NETWORK")) {
            // substring(13) keeps everything after the first 13 characters. Text that contains
            // "NETWORK" but is shorter than 13 characters, such as "NETWORK" itself, makes
            // substring throw StringIndexOutOfBoundsException, and the mapping stops with the pojo
            // only partly filled.
            networktype = networktype.substring("NETWORK_TYPE_".length());
        }
        // Stores the possibly stripped type. Without the prefix rule above, toVideoInfo would add a
        // second "NETWORK_TYPE_" on reload.
        pojo.setNetworkType(networktype);
        pojo.setDbm(video.getDbm());
        // The three provider pairs are stored separately first. The two lines after them build the
        // combined pair from the Gaode and Baidu values only, and Mapquest is never consulted.
        pojo.setLatMapquest(video.getLatMapquest());
        pojo.setLonMapquest(video.getLonMapquest());
        pojo.setLatBaidu(video.getLatBaidu());
        pojo.setLonBaidu(video.getLonBaidu());
        pojo.setLatGaode(video.getLatGaode());
        pojo.setLonGaode(video.getLonGaode());
        // Longitude prefers Gaode, then Baidu, then the text "0.0". With Gaode "0.0" and Baidu
        // "116.40" it stores "116.40". With Gaode "116.39" it stores "116.39" whatever Baidu
        // holds, and with both "0.0" it stores "0.0". The test is an exact text match, so "0" or
        // "0.00" counts as a real value. A null Gaode value also passes the test, because
        // "0.0".equals(null) is false, and null is stored.
        pojo.setLongtitude(!"0.0".equals(video.getLonGaode()) ? video.getLonGaode() : (!"0.0".equals(video.getLonBaidu()) ? video.getLonBaidu() : "0.0"));
        // Latitude follows the same order and exact "0.0" match, but each axis is chosen on its
        // own. A record whose Gaode longitude is "0.0" but whose Gaode latitude is not can take
        // its longitude from Baidu and its latitude from Gaode.
        pojo.setLatitude(!"0.0".equals(video.getLatGaode()) ? video.getLatGaode() : (!"0.0".equals(video.getLatBaidu()) ? video.getLatBaidu() : "0.0"));
        pojo.setMcc(video.getMcc());
        pojo.setMnc(video.getMnc());
        pojo.setMac(video.getMac());
        pojo.setUeIp(video.getUeIp());
        pojo.setWifissid(video.getWifissid());
        pojo.setLink_speed(video.getLink_speed());
        // Wi-Fi fields are stored whatever network type was stored above. The prefix rule changes
        // only the network type text itself.
        pojo.setWifi_dbm(video.getWifi_dbm());
        pojo.setModel(video.getModel());
        pojo.setSdk(video.getSdk());
        pojo.setRelease_num(video.getRelease_num());
        pojo.setApn(video.getApn());
        pojo.setRssi(video.getRssi());
        // The played flag is read with VideoInfo's isPlayed, and toVideoInfo reads it back with
        // POVideo's isPlayed.
        pojo.setPlayed(video.isPlayed());
        pojo.setAvgDownlinkSpeedForPlay(video.getAvgDownlinkSpeedForPlay());
        pojo.setAPPVersionName(video.getAPPVersionName());
        pojo.setDNSLatency(video.getDNSLatency());
        pojo.setServerHostIPNum(video.getServerHostIPNum());
        pojo.setWebServerIPs(video.getWebServerIPs());
        // The seven plain ping values are copied one to one. The 1280-byte set and the redirected
        // 1280-byte set further down each have their own seven fields.
        pojo.setPingLostRate(video.getPingLostRate());
        pojo.setPingAvgRTT(video.getPingAvgRTT());
        pojo.setPingMaxRTT(video.getPingMaxRTT());
        pojo.setPingMinRTT(video.getPingMinRTT());
        pojo.setPingAvgTTL(video.getPingAvgTTL());
        pojo.setPingMaxTTL(video.getPingMaxTTL());
        pojo.setPingMinTTL(video.getPingMinTTL());

        // Half-way-stopped is set here, after the ping fields. In storeRecord and toVideoInfo it comes
        // before them. Each setter writes its own field, so the different position does not change
        // the result.
        pojo.setIsHalfWayStopped(video.isIsHalfWayStopped());

        // The temporary start and stop times go to their own Tmp fields, alongside the *_millions
        // times set above.
        pojo.setPlay_dl_bytes(video.getPlay_dl_bytes());
        pojo.setTmpStartCreateTime(video.getTmpStartCreateTime());
        pojo.setTmpStopPlayTime(video.getTmpStopPlayTime());
        pojo.setQuality(video.getQuality());
        pojo.setDLSpeedForTotalProcessFromCreate(video.getDLSpeedForTotalProcessFromCreate());
        pojo.setDlSpeedForFirstBufFromCreate(video.getDlSpeedForFirstBufFromCreate());
        pojo.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreate());

        pojo.setPing1280BytesLostRate(video.getPing1280BytesLostRate());
        pojo.setPing1280BytesAvgRTT(video.getPing1280BytesAvgRTT());
        pojo.setPing1280BytesMaxRTT(video.getPing1280BytesMaxRTT());
        pojo.setPing1280BytesMinRTT(video.getPing1280BytesMinRTT());
        pojo.setPing1280BytesAvgTTL(video.getPing1280BytesAvgTTL());
        pojo.setPing1280BytesMaxTTL(video.getPing1280BytesMaxTTL());
        pojo.setPing1280BytesMinTTL(video.getPing1280BytesMinTTL());

        // GPS coordinates are stored as given and take no part in the combined longitude and
        // latitude chosen above.
        pojo.setGpsLongitude(video.getGpsLongitude());
        pojo.setGpsLatitude(video.getGpsLatitude());
        pojo.setTimezoneOffset(video.getTimezoneOffset());
        pojo.setHDVerifyResult(video.getHDVerifyResult());
        pojo.setHDVerifyDetail(video.getHDVerifyDetail());
        pojo.setCity(video.getCity());
        pojo.setProvince(video.getProvince());
        pojo.setCountry(video.getCountry());

        pojo.setENodeBID(video.getENodeBID());
        pojo.setLocalCellID(video.getLocalCellID());
        pojo.setNetworkOperatorName(video.getNetworkOperatorName());
        pojo.setTestType(video.getTestType());
        pojo.setPingNumBytesVideoServerAvgRTT(video.getPingNumBytesVideoServerAvgRTT());
        pojo.setNumBytesVideoServerDNSLatency(video.getNumBytesVideoServerDNSLatency());
        pojo.setNumBytesVideoServerHostIPNum(video.getNumBytesVideoServerHostIPNum());
        pojo.setNumBytesVideoServerIPs(video.getNumBytesVideoServerIPs());
        pojo.setOriginalUrl(video.getOriginalUrl());
        pojo.setPeekDlSpeed(video.getPeekDlSpeed());
        pojo.setVideoServerISPName(video.getVideoServerISPName());
        pojo.setYoukuM3U8Content(video.getYoukuM3U8Content());
        pojo.setNetworkCapibilityBandwidth(video.getNetworkCapibilityBandwidth());
        pojo.setInitPeekDLSpeed(video.getInitPeekDLSpeed());
        pojo.setScenario(video.getScenario());
        pojo.setStreet(video.getStreet());
        pojo.setVideoServerHttpResponseLatency(video.getVideoServerHttpResponseLatency());
        pojo.setNetworkInfoDetail(video.getNetworkInfoDetail());
        pojo.setIsCellChanged(video.isCellChanged());
        pojo.setIsNetworkTypeChanged(video.isNetworkTypeChanged());
        pojo.setFirstReachableHopNum(video.getFirstReachableHopNum());
        pojo.setFirstReachableHopIp(video.getFirstReachableHopIp());
        pojo.setFirstReachableHopAvgRtt(video.getFirstReachableHopAvgRtt());
        pojo.setFirstReachableHopMinRtt(video.getFirstReachableHopMinRtt());
        pojo.setFirstReachableHopMaxRtt(video.getFirstReachableHopMaxRtt());
        pojo.setIsFirstReachableHopRttAvailable(video.isFirstReachableHopRttAvailable());
        pojo.setIsFullTracerouteTest(video.isFullTracerouteTest());
        pojo.setFirstReachableHopRttStandardDeviation(video.getFirstReachableHopRttStandardDeviation());
        pojo.setOriginalTracerouteInfo(video.getOriginalTracerouteInfo());
        pojo.setTracerouteMethod(video.getTracerouteMethod());
        pojo.setTracerouteTimes(video.getTracerouteTimes());
        pojo.setUEResolution(video.getUEResolution());
        // The quality scores and their user-perceived inputs are stored one field per value.
        // Nothing is recomputed from the buffering and stalling numbers set earlier.
        pojo.setVMOS(video.getVMOS());
        pojo.setSQuality(video.getSQuality());
        pojo.setSLoading(video.getSLoading());
        pojo.setSStalling(video.getSStalling());
        pojo.setInitialBufferingDownlinkRateUserperceived(video.getInitialBufferingDownlinkRateUserperceived());
        pojo.setInitialBufferingDurationUserPercept(video.getInitialBufferingDurationUserPercept());
        pojo.setStallingRatio(video.getStallingRatio());
        pojo.setDlSpeedForPlayUserPercept(video.getDlSpeedForPlayUserPercept());
        pojo.setDLSpeedForTotalProcessFromCreateUserPercept(video.getDLSpeedForTotalProcessFromCreateUserPercept());
        pojo.setPingNumBytesVideoServerSecondTryAvgRTT(video.getPingNumBytesVideoServerSecondTryAvgRTT());
        pojo.setFirstReachableHopAvgRttAfterVideo(video.getFirstReachableHopAvgRttAfterVideo());
        pojo.setFirstReachableHopMinRttAfterVideo(video.getFirstReachableHopMinRttAfterVideo());
        pojo.setFirstReachableHopMaxRttAfterVideo(video.getFirstReachableHopMaxRttAfterVideo());
        pojo.setOLDFirstBufRxBytesFromCreate(video.getOLDFirstBufRxBytesFromCreate());
        pojo.setOLDcreate_to_play_time(video.getOLDcreate_to_play_time());
        pojo.setVideoEncoding(video.getVideoEncoding());
        pojo.setHDVerifyDebugInfo(video.getHDVerifyDebugInfo());
        pojo.setRebufferInfo(video.getRebufferInfo());
        // SINR and RSRQ are set here, right after the rebuffer info. cloneVideo sets them later,
        // after its 2Seconds group.
        pojo.setSINR(video.getSINR());
        pojo.setRSRQ(video.getRSRQ());
        pojo.setInitEndDLSpeed(video.getInitEndDLSpeed());
        pojo.setYouTubeMpdToSegInterval(video.getYouTubeMpdToSegInterval());
        pojo.setNumBytesWebServerDNSLatency(video.getNumBytesWebServerDNSLatency());
        pojo.setPingNumBytesWebServerAvgRTT(video.getPingNumBytesWebServerAvgRTT());
        pojo.setNumBytesWebServerHostIPNum(video.getNumBytesWebServerHostIPNum());
        pojo.setNumBytesWebServerIPs(video.getNumBytesWebServerIPs());
        pojo.setMPDDownloadLatency(video.getMPDDownloadLatency());
        // The UserDefined, 2Seconds, OTT and OTT4Seconds groups below each map field for field to
        // POVideo fields of the same name, and none of them is converted.
        pojo.setInitialBufferSizeUserDefined(video.getInitialBufferSizeUserDefined());
        pojo.setVMOSUserDefined(video.getVMOSUserDefined());
        pojo.setSQualityUserDefined(video.getSQualityUserDefined());
        pojo.setSLoadingUserDefined(video.getSLoadingUserDefined());
        pojo.setSStallingUserDefined(video.getSStallingUserDefined());
        pojo.setInitialBufferingDurationUserPerceptUserDefined(video.getInitialBufferingDurationUserPerceptUserDefined());
        pojo.setInitialBufferingDownlinkRateUserperceivedUserDefined(video.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        pojo.setInitPeekDLSpeedUserDefined(video.getInitPeekDLSpeedUserDefined());
        pojo.setBufferEndTimeUserDefined(video.getBufferEndTimeUserDefined());
        pojo.setBufferEndTime(video.getBufferEndTime());
        pojo.setCreate_to_play_timeUserDefined(video.getCreate_to_play_timeUserDefined());
        pojo.setFirstBufRxBytesFromCreateUserDefined(video.getFirstBufRxBytesFromCreateUserDefined());
        pojo.setInitEndDLSpeedUserDefined(video.getInitEndDLSpeedUserDefined());
        pojo.setVideoBufferInitialFailureReasons(video.getVideoBufferInitialFailureReasons());
        pojo.setUEExternalIP(video.getUEExternalIP());
        pojo.setNetworkISPName(video.getNetworkISPName());
        pojo.setIndoorScenarioInfo(video.getIndoorScenarioInfo());
        pojo.setIsStimulationMode(video.getIsStimulationMode());
        pojo.setVMOS2Seconds(video.getVMOS2Seconds());
        pojo.setSQuality2Seconds(video.getSQuality2Seconds());
        pojo.setSLoading2Seconds(video.getSLoading2Seconds());
        pojo.setSStalling2Seconds(video.getSStalling2Seconds());
        pojo.setInitialBufferingDurationUserPercept2Seconds(video.getInitialBufferingDurationUserPercept2Seconds());
        pojo.setInitialBufferingDownlinkRateUserperceived2Seconds(video.getInitialBufferingDownlinkRateUserperceived2Seconds());
        pojo.setInitPeekDLSpeed2Seconds(video.getInitPeekDLSpeed2Seconds());
        pojo.setBufferEndTime2Seconds(video.getBufferEndTime2Seconds());
        pojo.setCreate_to_play_time2Seconds(video.getCreate_to_play_time2Seconds());
        pojo.setFirstBufRxBytesFromCreate2Seconds(video.getFirstBufRxBytesFromCreate2Seconds());
        pojo.setInitEndDLSpeed2Seconds(video.getInitEndDLSpeed2Seconds());
        // The user-defined rebuffer size follows the 2Seconds group in every mapping method here
        // but is not part of that group.
        pojo.setRebufferSizeUserDefined(video.getRebufferSizeUserDefined());
        pojo.setVideoPrepareLatency(video.getVideoPrepareLatency());
        pojo.setVMOSOTT(video.getVMOSOTT());
        pojo.setSQualityOTT(video.getSQualityOTT());
        pojo.setSLoadingOTT(video.getSLoadingOTT());
        pojo.setSStallingOTT(video.getSStallingOTT());
        pojo.setInitialBufferingDurationUserPerceptOTT(video.getInitialBufferingDurationUserPerceptOTT());
        pojo.setInitialBufferingDownlinkRateUserperceivedOTT(video.getInitialBufferingDownlinkRateUserperceivedOTT());
        pojo.setInitPeekDLSpeedOTT(video.getInitPeekDLSpeedOTT());
        pojo.setBufferEndTimeOTT(video.getBufferEndTimeOTT());
        pojo.setCreate_to_play_timeOTT(video.getCreate_to_play_timeOTT());
        pojo.setFirstBufRxBytesFromCreateOTT(video.getFirstBufRxBytesFromCreateOTT());
        pojo.setInitEndDLSpeedOTT(video.getInitEndDLSpeedOTT());
        pojo.setInitialBufferSizeOTT(video.getInitialBufferSizeOTT());
        pojo.setUse8RTTInYouTubeOTTMode(video.getUse8RTTInYouTubeOTTMode());
        pojo.setIsUseOTTBufferInYouTubeOTTMode(video.getIsUseOTTBufferInYouTubeOTTMode());
        pojo.setVMOSOTT4Seconds(video.getVMOSOTT4Seconds());
        pojo.setSQualityOTT4Seconds(video.getSQualityOTT4Seconds());
        pojo.setSLoadingOTT4Seconds(video.getSLoadingOTT4Seconds());
        pojo.setSStallingOTT4Seconds(video.getSStallingOTT4Seconds());
        pojo.setInitialBufferingDurationUserPerceptOTT4Seconds(video.getInitialBufferingDurationUserPerceptOTT4Seconds());
        pojo.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(video.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        pojo.setInitPeekDLSpeedOTT4Seconds(video.getInitPeekDLSpeedOTT4Seconds());
        pojo.setBufferEndTimeOTT4Seconds(video.getBufferEndTimeOTT4Seconds());
        pojo.setCreate_to_play_timeOTT4Seconds(video.getCreate_to_play_timeOTT4Seconds());
        pojo.setFirstBufRxBytesFromCreateOTT4Seconds(video.getFirstBufRxBytesFromCreateOTT4Seconds());
        pojo.setInitEndDLSpeedOTT4Seconds(video.getInitEndDLSpeedOTT4Seconds());
        pojo.setYouTubeAppVersion(video.getYouTubeAppVersion());
        // The segment list, adaptive-state list and full VMOS info go from getter to setter with
        // no conversion in this class.
        pojo.setSegmentInfoList(video.getSegmentInfoList());
        pojo.setAdaptiveStateChangeInfoList(video.getAdaptiveStateChangeInfoList());
        pojo.setVMOSFullInfo(video.getVMOSFullInfo());
        pojo.setCTag(video.getCTag());
        pojo.setPTag(video.getPTag());
        // The Simu values are stored next to the measured ones, with no link between them.
        pojo.setSimuTotalRebufLatency(video.getSimuTotalRebufLatency());
        pojo.setSimuCountRebufTimes(video.getSimuCountRebufTimes());
        pojo.setSimuTotalPlayDuration(video.getSimuTotalPlayDuration());
        pojo.setSimuDlSpeedForPlayUserPercept(video.getSimuDlSpeedForPlayUserPercept());
        // Stored under POVideo's isSelectPublic name.
        pojo.setIsSelectPublic(video.isPublic());
        pojo.setInitBufPeekThr(video.getInitBufPeekThr());
        pojo.setInitBufPeekThrUserDefined(video.getInitBufPeekThrUserDefined());
        pojo.setAvgAirUplinkSpeedForPlay(video.getAvgAirUplinkSpeedForPlay());
        pojo.setSimuStallingRatio(video.getSimuStallingRatio());
        pojo.setSimuDLSpeedForTotalProcessFromCreateUserPercept(video.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        pojo.setSimuVMOS4Seconds(video.getSimuVMOS4Seconds());
        pojo.setSimuSStalling4Seconds(video.getSimuSStalling4Seconds());
        // VideoInfo's openServerStatus is stored as serverStatus. toVideoInfo maps it back under the
        // original name.
        pojo.setServerStatus(video.getOpenServerStatus());
        // The upload and download peak and average speeds, the end-to-end RTT and the server IP
        // are copied without any check. The string-held speeds below are the only ones passed
        // through isNumber.
        pojo.setUploadULPeakSpeed(video.getUploadULPeakSpeed());
        pojo.setUploadULAverageSpeed(video.getUploadULAverageSpeed());
        pojo.setDownloadDLPeakSpeed(video.getDownloadDLPeakSpeed());
        pojo.setDownloadDLAverageSpeed(video.getDownloadDLAverageSpeed());
        pojo.setUploadE2ERTT(video.getUploadE2ERTT());
        pojo.setUploadServerIP(video.getUploadServerIP());
        // The test flag and the upload debug info close the plain-copy block. toVideoInfo reads
        // them back last of all.
        pojo.setTestFlag(video.getTestFlag());
        pojo.setUploadSpeedDebugInfo(video.getUploadSpeedDebugInfo());

        // speeds are kept as strings in VideoInfo and only stored when numeric
        if (UrlListParser.isNumber(video.getUlSpeedForInitPhaseFromCreate())) {
            // isNumber decides whether the parse runs at all. When it returns false, the POVideo
            // field is left as it was rather than cleared. When it returns true, Integer.parseInt
            // turns text such as "2048" into 2048.
            pojo.setUlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getUlSpeedForInitPhaseFromCreate()));
        }
        // The same guard and parse apply to the first-buffer upload speed. Each check stands
        // alone, so a rejected value does not stop the others from being stored.
        if (UrlListParser.isNumber(video.getUlSpeedForFirstBufFromCreate())) {
            pojo.setUlSpeedForFirstBufFromCreate(Integer.parseInt(video.getUlSpeedForFirstBufFromCreate()));
        }
        // The air-interface upload speed for the init phase is guarded and parsed the same way.
        if (UrlListParser.isNumber(video.getAirInterfaceUlSpeedForInitPhaseFromCreate())) {
            pojo.setAirInterfaceUlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getAirInterfaceUlSpeedForInitPhaseFromCreate()));
        }
        if (UrlListParser.isNumber(video.getUlSpeedForFirstBufAirInterfaceFromCreate())) {
            // Unlike the speeds around it, this value goes to the "New" field as the same
            // expression, unparsed, once isNumber accepts it. toVideoInfo reads it back without
            // conversion.
            pojo.setUlSpeedForFirstBufAirInterfaceFromCreateNew(video.getUlSpeedForFirstBufAirInterfaceFromCreate());
        }
        // The air-interface downlink speed for the init phase is guarded and parsed like the
        // upload speeds above.
        if (UrlListParser.isNumber(video.getAirInterfaceDlSpeedForInitPhaseFromCreate())) {
            pojo.setAirInterfaceDlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getAirInterfaceDlSpeedForInitPhaseFromCreate()));
        }

        // The redirected 1280-byte ping values are copied without any check, split into the same
        // seven parts as the other ping sets.
        pojo.setRedirectedPing1280BytesAvgRTT(video.getRedirectedPing1280BytesAvgRTT());
        pojo.setRedirectedPing1280BytesLostRate(video.getRedirectedPing1280BytesLostRate());
        pojo.setRedirectedPing1280BytesMaxRTT(video.getRedirectedPing1280BytesMaxRTT());
        pojo.setRedirectedPing1280BytesMinRTT(video.getRedirectedPing1280BytesMinRTT());
        pojo.setRedirectedPing1280BytesAvgTTL(video.getRedirectedPing1280BytesAvgTTL());
        pojo.setRedirectedPing1280BytesMaxTTL(video.getRedirectedPing1280BytesMaxTTL());
        pojo.setRedirectedPing1280BytesMinTTL(video.getRedirectedPing1280BytesMinTTL());

        if (UrlListParser.isNumber(video.getUlSpeedForTotalProcessAirInterfaceFromCreate())) {
            // Like the first-buffer air-interface speed, this total-process value goes to a "New"
            // field as the same expression once isNumber accepts it. A rejected value leaves that
            // field unchanged.
            pojo.setUlSpeedForTotalProcessAirInterfaceFromCreateNew(video.getUlSpeedForTotalProcessAirInterfaceFromCreate());
        }

        // Segment counts per resolution, 240P through 1440P, take one field each. A new resolution
        // needs its own line here, in storeRecord and in toVideoInfo.
        pojo.setSEG_NUM_240P(video.getSEG_NUM_240P());
        pojo.setSEG_NUM_360P(video.getSEG_NUM_360P());
        pojo.setSEG_NUM_480P(video.getSEG_NUM_480P());
        pojo.setSEG_NUM_720P(video.getSEG_NUM_720P());
        pojo.setSEG_NUM_1080P(video.getSEG_NUM_1080P());
        pojo.setSEG_NUM_1440P(video.getSEG_NUM_1440P());
        // Copied directly, with no isNumber guard, unlike the other upload speeds above. It is
        // read back the same way in toVideoInfo and is also copied by cloneVideo.
        pojo.setUlSpeedForTotalProcessFromCreate(video.getUlSpeedForTotalProcessFromCreate());

        // The same object that was passed in is returned, so callers can ignore the return value
        // or chain on it.
        return pojo;
    }

    /**
     * Applies the same field mapping as entityTranslate, written out again, then stores the pojo
     * through mDbHelper.create and logs. Any field change in entityTranslate must be repeated
     * here, and in toVideoInfo for the way back. A null video or pojo throws on the first line,
     * before anything is stored.
     */
    public void storeRecord(VideoInfo video, POVideo pojo) {

        // This starts the same field-by-field copy as entityTranslate. Every setter runs before
        // the create call at the end, so the helper receives a fully mapped pojo.
        pojo.setBiteRate(video.getBitrate());
        pojo.setCount_buffer_times(video.getCountBufferTimes());
        pojo.setMax_single_buffer_time(video.getMax_single_buffer_time());
        // The times go to the *_millions fields unchanged, as in entityTranslate.
        pojo.setStartcreatetime_millions(video.getStartCreateTime());
        pojo.setStartbuffertime_millions(video.getStartBufferTime());
        pojo.setStartplaytime_millions(video.getStartPlayTime());
        pojo.setCreate_to_play_time(video.getCreate_to_play_time());

        pojo.setVideoURL(video.getVideoURL());
        pojo.setWebsiteName(video.getWebsiteName());
        pojo.setVideo_format(video.getVideoFormat());
        pojo.setTotal_buffer_time(video.getTotalBufferTime());
        pojo.setTotal_play_time(video.getTotal_play_time());
        pojo.setTotal_dl_bytes(video.getTotal_dl_bytes());
        pojo.setStopplaytime_millions(video.getStopPlayTime());
        pojo.setDuration(video.getDuration());
        pojo.setVideo_size(video.getVideoSize());
        pojo.setWidth(video.getWidth());
        pojo.setHeight(video.getHeight());
        pojo.setPLMN(video.getPLMN());
        pojo.setIMSI(video.getIMSI());
        pojo.setImei(video.getImei());
        pojo.setCellid(video.getCellid());
        pojo.setLac(video.getLac());
        // Reading the type into a local lets the stored text lose its prefix while the VideoInfo
        // keeps it.
        String networktype = video.getNetworktype();
        // Same prefix rule as in entityTranslate. Both must stay the exact inverse of the rule in
        // toVideoInfo, or network types change on every store-and-reload cycle.
        if ((null != networktype) && networktype.contains("NETWORK")) {
            // This drops the first 13 characters, so "NETWORK_TYPE_NR" is stored as "NR". Text
            // that contains "NETWORK" but is shorter than 13 characters throws here, before create
            // runs, so nothing is stored.
            networktype = networktype.substring("NETWORK_TYPE_".length());
        }
        // Stores the type without its prefix, so toVideoInfo's prefixing gives back the original
        // text.
        pojo.setNetworkType(networktype);
        pojo.setDbm(video.getDbm());
        pojo.setLatMapquest(video.getLatMapquest());
        pojo.setLonMapquest(video.getLonMapquest());
        pojo.setLatBaidu(video.getLatBaidu());
        pojo.setLonBaidu(video.getLonBaidu());
        pojo.setLatGaode(video.getLatGaode());
        pojo.setLonGaode(video.getLonGaode());
        // Longitude is chosen as in entityTranslate: Gaode unless it is exactly "0.0", then Baidu
        // unless it is exactly "0.0", and otherwise "0.0". With Gaode "0.0" and Baidu "0.0" the
        // result is "0.0".
        pojo.setLongtitude(!"0.0".equals(video.getLonGaode()) ? video.getLonGaode() : (!"0.0".equals(video.getLonBaidu()) ? video.getLonBaidu() : "0.0"));
        // Latitude is chosen on its own by the same rule, so the stored pair can mix the two
        // providers.
        pojo.setLatitude(!"0.0".equals(video.getLatGaode()) ? video.getLatGaode() : (!"0.0".equals(video.getLatBaidu()) ? video.getLatBaidu() : "0.0"));
        pojo.setMcc(video.getMcc());
        pojo.setMnc(video.getMnc());
        pojo.setMac(video.getMac());
        pojo.setUeIp(video.getUeIp());
        pojo.setWifissid(video.getWifissid());
        pojo.setLink_speed(video.getLink_speed());
        pojo.setWifi_dbm(video.getWifi_dbm());
        pojo.setModel(video.getModel());
        pojo.setSdk(video.getSdk());
        pojo.setRelease_num(video.getRelease_num());
        pojo.setApn(video.getApn());
        pojo.setRssi(video.getRssi());
        pojo.setPlayed(video.isPlayed());
        pojo.setAvgDownlinkSpeedForPlay(video.getAvgDownlinkSpeedForPlay());
        pojo.setAPPVersionName(video.getAPPVersionName());
        // Half-way-stopped sits before the DNS fields here, in the same place as in toVideoInfo.
        pojo.setIsHalfWayStopped(video.isIsHalfWayStopped());
        pojo.setDNSLatency(video.getDNSLatency());
        pojo.setServerHostIPNum(video.getServerHostIPNum());
        pojo.setWebServerIPs(video.getWebServerIPs());
        pojo.setPingLostRate(video.getPingLostRate());
        pojo.setPingAvgRTT(video.getPingAvgRTT());
        pojo.setPingMaxRTT(video.getPingMaxRTT());
        pojo.setPingMinRTT(video.getPingMinRTT());
        pojo.setPingAvgTTL(video.getPingAvgTTL());
        pojo.setPingMaxTTL(video.getPingMaxTTL());
        pojo.setPingMinTTL(video.getPingMinTTL());
        pojo.setPlay_dl_bytes(video.getPlay_dl_bytes());
        pojo.setTmpStartCreateTime(video.getTmpStartCreateTime());
        pojo.setTmpStopPlayTime(video.getTmpStopPlayTime());
        pojo.setQuality(video.getQuality());
        pojo.setDLSpeedForTotalProcessFromCreate(video.getDLSpeedForTotalProcessFromCreate());
        pojo.setDlSpeedForFirstBufFromCreate(video.getDlSpeedForFirstBufFromCreate());
        pojo.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreate());

        pojo.setPing1280BytesLostRate(video.getPing1280BytesLostRate());
        pojo.setPing1280BytesAvgRTT(video.getPing1280BytesAvgRTT());
        pojo.setPing1280BytesMaxRTT(video.getPing1280BytesMaxRTT());
        pojo.setPing1280BytesMinRTT(video.getPing1280BytesMinRTT());
        pojo.setPing1280BytesAvgTTL(video.getPing1280BytesAvgTTL());
        pojo.setPing1280BytesMaxTTL(video.getPing1280BytesMaxTTL());
        pojo.setPing1280BytesMinTTL(video.getPing1280BytesMinTTL());

        // GPS values are stored as given and do not feed the combined coordinates.
        pojo.setGpsLongitude(video.getGpsLongitude());
        pojo.setGpsLatitude(video.getGpsLatitude());
        pojo.setTimezoneOffset(video.getTimezoneOffset());
        pojo.setHDVerifyResult(video.getHDVerifyResult());
        pojo.setHDVerifyDetail(video.getHDVerifyDetail());
        pojo.setCity(video.getCity());
        pojo.setProvince(video.getProvince());
        pojo.setCountry(video.getCountry());

        pojo.setENodeBID(video.getENodeBID());
        pojo.setLocalCellID(video.getLocalCellID());
        pojo.setNetworkOperatorName(video.getNetworkOperatorName());
        pojo.setTestType(video.getTestType());
        pojo.setPingNumBytesVideoServerAvgRTT(video.getPingNumBytesVideoServerAvgRTT());
        pojo.setNumBytesVideoServerDNSLatency(video.getNumBytesVideoServerDNSLatency());
        pojo.setNumBytesVideoServerHostIPNum(video.getNumBytesVideoServerHostIPNum());
        pojo.setNumBytesVideoServerIPs(video.getNumBytesVideoServerIPs());
        pojo.setOriginalUrl(video.getOriginalUrl());
        pojo.setPeekDlSpeed(video.getPeekDlSpeed());
        pojo.setVideoServerISPName(video.getVideoServerISPName());
        pojo.setYoukuM3U8Content(video.getYoukuM3U8Content());
        pojo.setNetworkCapibilityBandwidth(video.getNetworkCapibilityBandwidth());
        pojo.setInitPeekDLSpeed(video.getInitPeekDLSpeed());
        pojo.setScenario(video.getScenario());
        pojo.setStreet(video.getStreet());
        pojo.setVideoServerHttpResponseLatency(video.getVideoServerHttpResponseLatency());
        pojo.setNetworkInfoDetail(video.getNetworkInfoDetail());
        pojo.setIsCellChanged(video.isCellChanged());
        pojo.setIsNetworkTypeChanged(video.isNetworkTypeChanged());
        pojo.setFirstReachableHopNum(video.getFirstReachableHopNum());
        pojo.setFirstReachableHopIp(video.getFirstReachableHopIp());
        pojo.setFirstReachableHopAvgRtt(video.getFirstReachableHopAvgRtt());
        pojo.setFirstReachableHopMinRtt(video.getFirstReachableHopMinRtt());
        pojo.setFirstReachableHopMaxRtt(video.getFirstReachableHopMaxRtt());
        pojo.setIsFirstReachableHopRttAvailable(video.isFirstReachableHopRttAvailable());
        pojo.setIsFullTracerouteTest(video.isFullTracerouteTest());
        pojo.setFirstReachableHopRttStandardDeviation(video.getFirstReachableHopRttStandardDeviation());
        pojo.setOriginalTracerouteInfo(video.getOriginalTracerouteInfo());
        pojo.setTracerouteMethod(video.getTracerouteMethod());
        pojo.setTracerouteTimes(video.getTracerouteTimes());
        pojo.setUEResolution(video.getUEResolution());
        pojo.setVMOS(video.getVMOS());
        pojo.setSQuality(video.getSQuality());
        pojo.setSLoading(video.getSLoading());
        pojo.setSStalling(video.getSStalling());
        pojo.setInitialBufferingDownlinkRateUserperceived(video.getInitialBufferingDownlinkRateUserperceived());
        pojo.setInitialBufferingDurationUserPercept(video.getInitialBufferingDurationUserPercept());
        pojo.setStallingRatio(video.getStallingRatio());
        pojo.setDlSpeedForPlayUserPercept(video.getDlSpeedForPlayUserPercept());
        pojo.setDLSpeedForTotalProcessFromCreateUserPercept(video.getDLSpeedForTotalProcessFromCreateUserPercept());
        pojo.setPingNumBytesVideoServerSecondTryAvgRTT(video.getPingNumBytesVideoServerSecondTryAvgRTT());
        pojo.setFirstReachableHopAvgRttAfterVideo(video.getFirstReachableHopAvgRttAfterVideo());
        pojo.setFirstReachableHopMinRttAfterVideo(video.getFirstReachableHopMinRttAfterVideo());
        pojo.setFirstReachableHopMaxRttAfterVideo(video.getFirstReachableHopMaxRttAfterVideo());
        pojo.setOLDFirstBufRxBytesFromCreate(video.getOLDFirstBufRxBytesFromCreate());
        pojo.setOLDcreate_to_play_time(video.getOLDcreate_to_play_time());
        pojo.setVideoEncoding(video.getVideoEncoding());
        pojo.setHDVerifyDebugInfo(video.getHDVerifyDebugInfo());
        pojo.setRebufferInfo(video.getRebufferInfo());
        pojo.setSINR(video.getSINR());
        pojo.setRSRQ(video.getRSRQ());
        // SINR and RSRQ are set before InitEndDLSpeed here, in the same place as in
        // entityTranslate.
        pojo.setInitEndDLSpeed(video.getInitEndDLSpeed());
        pojo.setYouTubeMpdToSegInterval(video.getYouTubeMpdToSegInterval());
        pojo.setNumBytesWebServerDNSLatency(video.getNumBytesWebServerDNSLatency());
        pojo.setPingNumBytesWebServerAvgRTT(video.getPingNumBytesWebServerAvgRTT());
        pojo.setNumBytesWebServerHostIPNum(video.getNumBytesWebServerHostIPNum());
        pojo.setNumBytesWebServerIPs(video.getNumBytesWebServerIPs());
        pojo.setMPDDownloadLatency(video.getMPDDownloadLatency());
        pojo.setInitialBufferSizeUserDefined(video.getInitialBufferSizeUserDefined());
        pojo.setVMOSUserDefined(video.getVMOSUserDefined());
        pojo.setSQualityUserDefined(video.getSQualityUserDefined());
        pojo.setSLoadingUserDefined(video.getSLoadingUserDefined());
        pojo.setSStallingUserDefined(video.getSStallingUserDefined());
        pojo.setInitialBufferingDurationUserPerceptUserDefined(video.getInitialBufferingDurationUserPerceptUserDefined());
        pojo.setInitialBufferingDownlinkRateUserperceivedUserDefined(video.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        pojo.setInitPeekDLSpeedUserDefined(video.getInitPeekDLSpeedUserDefined());
        pojo.setBufferEndTimeUserDefined(video.getBufferEndTimeUserDefined());
        pojo.setBufferEndTime(video.getBufferEndTime());
        pojo.setCreate_to_play_timeUserDefined(video.getCreate_to_play_timeUserDefined());
        pojo.setFirstBufRxBytesFromCreateUserDefined(video.getFirstBufRxBytesFromCreateUserDefined());
        pojo.setInitEndDLSpeedUserDefined(video.getInitEndDLSpeedUserDefined());
        pojo.setVideoBufferInitialFailureReasons(video.getVideoBufferInitialFailureReasons());
        pojo.setUEExternalIP(video.getUEExternalIP());
        pojo.setNetworkISPName(video.getNetworkISPName());
        pojo.setIndoorScenarioInfo(video.getIndoorScenarioInfo());
        pojo.setIsStimulationMode(video.getIsStimulationMode());
        pojo.setVMOS2Seconds(video.getVMOS2Seconds());
        pojo.setSQuality2Seconds(video.getSQuality2Seconds());
        pojo.setSLoading2Seconds(video.getSLoading2Seconds());
        pojo.setSStalling2Seconds(video.getSStalling2Seconds());
        pojo.setInitialBufferingDurationUserPercept2Seconds(video.getInitialBufferingDurationUserPercept2Seconds());
        pojo.setInitialBufferingDownlinkRateUserperceived2Seconds(video.getInitialBufferingDownlinkRateUserperceived2Seconds());
        pojo.setInitPeekDLSpeed2Seconds(video.getInitPeekDLSpeed2Seconds());
        pojo.setBufferEndTime2Seconds(video.getBufferEndTime2Seconds());
        pojo.setCreate_to_play_time2Seconds(video.getCreate_to_play_time2Seconds());
        pojo.setFirstBufRxBytesFromCreate2Seconds(video.getFirstBufRxBytesFromCreate2Seconds());
        pojo.setInitEndDLSpeed2Seconds(video.getInitEndDLSpeed2Seconds());
        pojo.setRebufferSizeUserDefined(video.getRebufferSizeUserDefined());
        pojo.setVideoPrepareLatency(video.getVideoPrepareLatency());
        pojo.setVMOSOTT(video.getVMOSOTT());
        pojo.setSQualityOTT(video.getSQualityOTT());
        pojo.setSLoadingOTT(video.getSLoadingOTT());
        pojo.setSStallingOTT(video.getSStallingOTT());
        pojo.setInitialBufferingDurationUserPerceptOTT(video.getInitialBufferingDurationUserPerceptOTT());
        pojo.setInitialBufferingDownlinkRateUserperceivedOTT(video.getInitialBufferingDownlinkRateUserperceivedOTT());
        pojo.setInitPeekDLSpeedOTT(video.getInitPeekDLSpeedOTT());
        pojo.setBufferEndTimeOTT(video.getBufferEndTimeOTT());
        pojo.setCreate_to_play_timeOTT(video.getCreate_to_play_timeOTT());
        pojo.setFirstBufRxBytesFromCreateOTT(video.getFirstBufRxBytesFromCreateOTT());
        pojo.setInitEndDLSpeedOTT(video.getInitEndDLSpeedOTT());
        pojo.setInitialBufferSizeOTT(video.getInitialBufferSizeOTT());
        pojo.setUse8RTTInYouTubeOTTMode(video.getUse8RTTInYouTubeOTTMode());
        pojo.setIsUseOTTBufferInYouTubeOTTMode(video.getIsUseOTTBufferInYouTubeOTTMode());
        pojo.setVMOSOTT4Seconds(video.getVMOSOTT4Seconds());
        pojo.setSQualityOTT4Seconds(video.getSQualityOTT4Seconds());
        pojo.setSLoadingOTT4Seconds(video.getSLoadingOTT4Seconds());
        pojo.setSStallingOTT4Seconds(video.getSStallingOTT4Seconds());
        pojo.setInitialBufferingDurationUserPerceptOTT4Seconds(video.getInitialBufferingDurationUserPerceptOTT4Seconds());
        pojo.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(video.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        pojo.setInitPeekDLSpeedOTT4Seconds(video.getInitPeekDLSpeedOTT4Seconds());
        pojo.setBufferEndTimeOTT4Seconds(video.getBufferEndTimeOTT4Seconds());
        pojo.setCreate_to_play_timeOTT4Seconds(video.getCreate_to_play_timeOTT4Seconds());
        pojo.setFirstBufRxBytesFromCreateOTT4Seconds(video.getFirstBufRxBytesFromCreateOTT4Seconds());
        pojo.setInitEndDLSpeedOTT4Seconds(video.getInitEndDLSpeedOTT4Seconds());
        pojo.setYouTubeAppVersion(video.getYouTubeAppVersion());
        // List and info fields go straight from the VideoInfo getter to the POVideo setter, as in
        // entityTranslate.
        pojo.setSegmentInfoList(video.getSegmentInfoList());
        pojo.setAdaptiveStateChangeInfoList(video.getAdaptiveStateChangeInfoList());
        pojo.setVMOSFullInfo(video.getVMOSFullInfo());
        pojo.setCTag(video.getCTag());
        pojo.setPTag(video.getPTag());
        pojo.setSimuTotalRebufLatency(video.getSimuTotalRebufLatency());
        pojo.setSimuCountRebufTimes(video.getSimuCountRebufTimes());
        pojo.setSimuTotalPlayDuration(video.getSimuTotalPlayDuration());
        pojo.setSimuDlSpeedForPlayUserPercept(video.getSimuDlSpeedForPlayUserPercept());
        // The public flag is stored as isSelectPublic, the name toVideoInfo reads back.
        pojo.setIsSelectPublic(video.isPublic());
        pojo.setInitBufPeekThr(video.getInitBufPeekThr());
        pojo.setInitBufPeekThrUserDefined(video.getInitBufPeekThrUserDefined());
        pojo.setAvgAirUplinkSpeedForPlay(video.getAvgAirUplinkSpeedForPlay());
        pojo.setSimuStallingRatio(video.getSimuStallingRatio());
        pojo.setSimuDLSpeedForTotalProcessFromCreateUserPercept(video.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        pojo.setSimuVMOS4Seconds(video.getSimuVMOS4Seconds());
        pojo.setSimuSStalling4Seconds(video.getSimuSStalling4Seconds());
        // The open server status is stored as serverStatus, as in entityTranslate.
        pojo.setServerStatus(video.getOpenServerStatus());
        pojo.setUploadULPeakSpeed(video.getUploadULPeakSpeed());
        pojo.setUploadULAverageSpeed(video.getUploadULAverageSpeed());
        pojo.setDownloadDLPeakSpeed(video.getDownloadDLPeakSpeed());
        pojo.setDownloadDLAverageSpeed(video.getDownloadDLAverageSpeed());
        pojo.setUploadE2ERTT(video.getUploadE2ERTT());
        pojo.setUploadServerIP(video.getUploadServerIP());
        pojo.setTestFlag(video.getTestFlag());
        pojo.setUploadSpeedDebugInfo(video.getUploadSpeedDebugInfo());


        // speeds are kept as strings in VideoInfo and only stored when numeric
        if (UrlListParser.isNumber(video.getUlSpeedForInitPhaseFromCreate())) {
            // The parse runs only when isNumber accepts the text. Otherwise the POVideo field
            // keeps whatever it held before this call, and create stores that value.
            pojo.setUlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getUlSpeedForInitPhaseFromCreate()));
        }
        if (UrlListParser.isNumber(video.getUlSpeedForFirstBufFromCreate())) {
            pojo.setUlSpeedForFirstBufFromCreate(Integer.parseInt(video.getUlSpeedForFirstBufFromCreate()));
        }
        if (UrlListParser.isNumber(video.getAirInterfaceUlSpeedForInitPhaseFromCreate())) {
            pojo.setAirInterfaceUlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getAirInterfaceUlSpeedForInitPhaseFromCreate()));
        }
        if (UrlListParser.isNumber(video.getUlSpeedForFirstBufAirInterfaceFromCreate())) {
            // The value goes unparsed into the New field, with no Integer.parseInt, as in
            // entityTranslate.
            pojo.setUlSpeedForFirstBufAirInterfaceFromCreateNew(video.getUlSpeedForFirstBufAirInterfaceFromCreate());
        }
        if (UrlListParser.isNumber(video.getAirInterfaceDlSpeedForInitPhaseFromCreate())) {
            // The air-interface downlink init-phase speed is guarded and parsed like the upload
            // speeds.
            pojo.setAirInterfaceDlSpeedForInitPhaseFromCreate(Integer.parseInt(video.getAirInterfaceDlSpeedForInitPhaseFromCreate()));
        }

        pojo.setRedirectedPing1280BytesAvgRTT(video.getRedirectedPing1280BytesAvgRTT());
        pojo.setRedirectedPing1280BytesLostRate(video.getRedirectedPing1280BytesLostRate());
        pojo.setRedirectedPing1280BytesMaxRTT(video.getRedirectedPing1280BytesMaxRTT());
        pojo.setRedirectedPing1280BytesMinRTT(video.getRedirectedPing1280BytesMinRTT());
        pojo.setRedirectedPing1280BytesAvgTTL(video.getRedirectedPing1280BytesAvgTTL());
        pojo.setRedirectedPing1280BytesMaxTTL(video.getRedirectedPing1280BytesMaxTTL());
        pojo.setRedirectedPing1280BytesMinTTL(video.getRedirectedPing1280BytesMinTTL());

        if (UrlListParser.isNumber(video.getUlSpeedForTotalProcessAirInterfaceFromCreate())) {
            // Passed as text without parsing, matching entityTranslate, and read back unchanged in
            // toVideoInfo.
            pojo.setUlSpeedForTotalProcessAirInterfaceFromCreateNew(video.getUlSpeedForTotalProcessAirInterfaceFromCreate());
        }

        // Segment counts per resolution are copied one field each, matching entityTranslate.
        pojo.setSEG_NUM_240P(video.getSEG_NUM_240P());
        pojo.setSEG_NUM_360P(video.getSEG_NUM_360P());
        pojo.setSEG_NUM_480P(video.getSEG_NUM_480P());
        pojo.setSEG_NUM_720P(video.getSEG_NUM_720P());
        pojo.setSEG_NUM_1080P(video.getSEG_NUM_1080P());
        pojo.setSEG_NUM_1440P(video.getSEG_NUM_1440P());
        pojo.setUlSpeedForTotalProcessFromCreate(video.getUlSpeedForTotalProcessFromCreate());

        // This runs only after every setter above has returned. If any earlier line throws, this
        // call is never reached and nothing is stored. How the row is written, and how a failure
        // is reported, is left to DbHelper.
        mDbHelper.create(pojo);

        // The success line is logged only after create returns normally. An exception from create
        // skips this line, so no success is logged for a call that threw.
        FileLogger.getInstance().log(TAG, "VideoTransfer Job: data localization success");

    }

    /**
     * Converts each stored POVideo with toVideoInfo, one result per input, in input order. Duplicate
     * rows give duplicate entries. The list is typed List<Object>, but every element added is a
     * VideoInfo. An empty input gives an empty list, and the success line is still logged. A null
     * list throws NullPointerException at the loop, and a null element throws inside toVideoInfo.
     */
    public List<Object> toVideoInfos(List<POVideo> pojos) {
        // A new list is built on each call, and no other reference to it is kept here.
        List<Object> videos = new ArrayList<Object>();
        VideoInfo video;
        // Rows are visited in the list's own order, so the output matches the input position for
        // position: the third row gives the third entry.
        for (POVideo pojo : pojos) {
            video = toVideoInfo(pojo);
            // Each element is the separate VideoInfo built by toVideoInfo for that row.
            videos.add(video);
        }

        // This is logged after the loop ends. If toVideoInfo throws for any row, this line is
        // skipped and the partly built list is lost with the exception.
        FileLogger.getInstance().log(TAG, "Rejob:data translate to videoInfo success");
        return videos;
    }

    /**
     * Builds a new VideoInfo from one stored row, and throws NullPointerException if pojo is null.
     * It reads the per-provider coordinates but not the combined longitude and latitude that
     * entityTranslate and storeRecord write. Those combined values are chosen again from the provider
     * fields on the next write. Only the network type and the upload and air-interface speeds are
     * converted on the way back. Every other field is copied across under its matching name.
     */
    public VideoInfo toVideoInfo(POVideo pojo) {
        // The result starts as a new VideoInfo, so any field not set below keeps the value a new
        // VideoInfo starts with.
        VideoInfo video = new VideoInfo();

        // Bitrate comes back from POVideo's getBiteRate, the field entityTranslate and storeRecord
        // fill from getBitrate.
        video.setBitrate(pojo.getBiteRate());
        video.setCountBufferTimes(pojo.getCount_buffer_times());
        video.setMax_single_buffer_time(pojo.getMax_single_buffer_time());
        // The *_millions times go back to the VideoInfo start and stop time fields as stored, with
        // no unit change.
        video.setStartCreateTime(pojo.getStartcreatetime_millions());
        video.setStartBufferTime(pojo.getStartbuffertime_millions());
        video.setStartPlayTime(pojo.getStartplaytime_millions());
        video.setCreate_to_play_time(pojo.getCreate_to_play_time());

        video.setVideoURL(pojo.getVideoURL());
        video.setWebsiteName(pojo.getWebsiteName());
        // video_format and video_size go back to videoFormat and videoSize.
        video.setVideoFormat(pojo.getVideo_format());
        video.setTotalBufferTime(pojo.getTotal_buffer_time());
        video.setTotal_play_time(pojo.getTotal_play_time());
        video.setTotal_dl_bytes(pojo.getTotal_dl_bytes());
        video.setStopPlayTime(pojo.getStopplaytime_millions());
        video.setDuration(pojo.getDuration());
        video.setVideoSize(pojo.getVideo_size());
        video.setWidth(pojo.getWidth());
        video.setHeight(pojo.getHeight());
        // Identity and cell fields come back unchanged, as they went out.
        video.setPLMN(pojo.getPLMN());
        video.setIMSI(pojo.getIMSI());
        video.setImei(pojo.getImei());
        video.setCellid(pojo.getCellid());
        video.setLac(pojo.getLac());
        // This reads the stored row, where the write path has already stripped any NETWORK_TYPE_
        // prefix.
        String networkType = pojo.getNetworkType();
        // The prefix is added to every non-null value that does not contain "WiFi", so stored
        // "LTE" becomes "NETWORK_TYPE_LTE" and stored "WiFi" stays "WiFi". The test is
        // case-sensitive, so a stored "wifi" would gain the prefix.
        if ((null != networkType) && (!networkType.contains("WiFi"))) {
            networkType = "NETWORK_TYPE_" +networkType;
        }
        // A null stored type stays null, because the prefix step is skipped for null.
        video.setNetworktype(networkType);
        video.setDbm(pojo.getDbm());
        video.setLatMapquest(pojo.getLatMapquest());
        video.setLonMapquest(pojo.getLonMapquest());
        video.setLatBaidu(pojo.getLatBaidu());
        video.setLonBaidu(pojo.getLonBaidu());
        video.setLatGaode(pojo.getLatGaode());
        video.setLonGaode(pojo.getLonGaode());
        video.setMcc(pojo.getMcc());
        video.setMnc(pojo.getMnc());
        video.setMac(pojo.getMac());
        video.setUeIp(pojo.getUeIp());
        video.setWifissid(pojo.getWifissid());
        video.setLink_speed(pojo.getLink_speed());
        video.setWifi_dbm(pojo.getWifi_dbm());
        video.setModel(pojo.getModel());
        video.setSdk(pojo.getSdk());
        video.setRelease_num(pojo.getRelease_num());
        video.setApn(pojo.getApn());
        video.setRssi(pojo.getRssi());
        // The played and half-way-stopped flags come back through POVideo's is-style getters.
        video.setPlayed(pojo.isPlayed());
        video.setAvgDownlinkSpeedForPlay(pojo.getAvgDownlinkSpeedForPlay());
        video.setAPPVersionName(pojo.getAPPVersionName());
        video.setIsHalfWayStopped(pojo.isIsHalfWayStopped());
        video.setDNSLatency(pojo.getDNSLatency());
        video.setServerHostIPNum(pojo.getServerHostIPNum());
        video.setWebServerIPs(pojo.getWebServerIPs());
        video.setPingLostRate(pojo.getPingLostRate());

        video.setPingAvgRTT(pojo.getPingAvgRTT());
        video.setPingMaxRTT(pojo.getPingMaxRTT());
        video.setPingMinRTT(pojo.getPingMinRTT());
        video.setPingAvgTTL(pojo.getPingAvgTTL());
        video.setPingMaxTTL(pojo.getPingMaxTTL());
        video.setPingMinTTL(pojo.getPingMinTTL());

        video.setPlay_dl_bytes(pojo.getPlay_dl_bytes());
        // The Tmp stop time is set before the Tmp start time here, the reverse of the write order,
        // so match these fields by name.
        video.setTmpStopPlayTime(pojo.getTmpStopPlayTime());
        video.setTmpStartCreateTime(pojo.getTmpStartCreateTime());
        video.setQuality(pojo.getQuality());

        video.setDLSpeedForTotalProcessFromCreate(pojo.getDLSpeedForTotalProcessFromCreate());
        video.setDlSpeedForFirstBufFromCreate(pojo.getDlSpeedForFirstBufFromCreate());
        video.setFirstBufRxBytesFromCreate(pojo.getFirstBufRxBytesFromCreate());

        // The 1280-byte set comes back separately from the plain set and from the redirected set
        // near the end.
        video.setPing1280BytesLostRate(pojo.getPing1280BytesLostRate());
        video.setPing1280BytesAvgRTT(pojo.getPing1280BytesAvgRTT());
        video.setPing1280BytesMaxRTT(pojo.getPing1280BytesMaxRTT());
        video.setPing1280BytesMinRTT(pojo.getPing1280BytesMinRTT());
        video.setPing1280BytesAvgTTL(pojo.getPing1280BytesAvgTTL());
        video.setPing1280BytesMaxTTL(pojo.getPing1280BytesMaxTTL());
        video.setPing1280BytesMinTTL(pojo.getPing1280BytesMinTTL());

        video.setGpsLongitude(pojo.getGpsLongitude());
        video.setGpsLatitude(pojo.getGpsLatitude());
        video.setTimezoneOffset(pojo.getTimezoneOffset());
        video.setHDVerifyResult(pojo.getHDVerifyResult());
        video.setHDVerifyDetail(pojo.getHDVerifyDetail());
        video.setCity(pojo.getCity());
        video.setProvince(pojo.getProvince());
        video.setCountry(pojo.getCountry());

        video.setENodeBID(pojo.getENodeBID());
        video.setLocalCellID(pojo.getLocalCellID());
        video.setNetworkOperatorName(pojo.getNetworkOperatorName());
        video.setTestType(pojo.getTestType());
        video.setPingNumBytesVideoServerAvgRTT(pojo.getPingNumBytesVideoServerAvgRTT());
        video.setNumBytesVideoServerDNSLatency(pojo.getNumBytesVideoServerDNSLatency());
        video.setNumBytesVideoServerHostIPNum(pojo.getNumBytesVideoServerHostIPNum());
        video.setNumBytesVideoServerIPs(pojo.getNumBytesVideoServerIPs());
        video.setOriginalUrl(pojo.getOriginalUrl());
        video.setPeekDlSpeed(pojo.getPeekDlSpeed());
        video.setVideoServerISPName(pojo.getVideoServerISPName());
        video.setYoukuM3U8Content(pojo.getYoukuM3U8Content());
        video.setNetworkCapibilityBandwidth(pojo.getNetworkCapibilityBandwidth());
        video.setInitPeekDLSpeed(pojo.getInitPeekDLSpeed());
        video.setScenario(pojo.getScenario());
        video.setStreet(pojo.getStreet());
        video.setVideoServerHttpResponseLatency(pojo.getVideoServerHttpResponseLatency());
        video.setNetworkInfoDetail(pojo.getNetworkInfoDetail());
        video.setIsCellChanged(pojo.isCellChanged());
        video.setIsNetworkTypeChanged(pojo.isNetworkTypeChanged());
        video.setFirstReachableHopNum(pojo.getFirstReachableHopNum());
        video.setFirstReachableHopIp(pojo.getFirstReachableHopIp());
        video.setFirstReachableHopAvgRtt(pojo.getFirstReachableHopAvgRtt());
        video.setFirstReachableHopMinRtt(pojo.getFirstReachableHopMinRtt());
        video.setFirstReachableHopMaxRtt(pojo.getFirstReachableHopMaxRtt());
        video.setIsFirstReachableHopRttAvailable(pojo.isFirstReachableHopRttAvailable());
        video.setIsFullTracerouteTest(pojo.isFullTracerouteTest());
        video.setFirstReachableHopRttStandardDeviation(pojo.getFirstReachableHopRttStandardDeviation());
        video.setOriginalTracerouteInfo(pojo.getOriginalTracerouteInfo());
        video.setTracerouteMethod(pojo.getTracerouteMethod());
        video.setTracerouteTimes(pojo.getTracerouteTimes());
        video.setUEResolution(pojo.getUEResolution());
        // Scores and their inputs come back as stored, and nothing is recomputed from the
        // buffering fields.
        video.setVMOS(pojo.getVMOS());
        video.setSQuality(pojo.getSQuality());
        video.setSLoading(pojo.getSLoading());
        video.setSStalling(pojo.getSStalling());
        video.setInitialBufferingDownlinkRateUserperceived(pojo.getInitialBufferingDownlinkRateUserperceived());
        video.setInitialBufferingDurationUserPercept(pojo.getInitialBufferingDurationUserPercept());
        video.setStallingRatio(pojo.getStallingRatio());
        video.setDlSpeedForPlayUserPercept(pojo.getDlSpeedForPlayUserPercept());
        video.setDLSpeedForTotalProcessFromCreateUserPercept(pojo.getDLSpeedForTotalProcessFromCreateUserPercept());
        video.setPingNumBytesVideoServerSecondTryAvgRTT(pojo.getPingNumBytesVideoServerSecondTryAvgRTT());
        video.setFirstReachableHopAvgRttAfterVideo(pojo.getFirstReachableHopAvgRttAfterVideo());
        video.setFirstReachableHopMinRttAfterVideo(pojo.getFirstReachableHopMinRttAfterVideo());
        video.setFirstReachableHopMaxRttAfterVideo(pojo.getFirstReachableHopMaxRttAfterVideo());
        video.setOLDFirstBufRxBytesFromCreate(pojo.getOLDFirstBufRxBytesFromCreate());
        video.setOLDcreate_to_play_time(pojo.getOLDcreate_to_play_time());
        video.setVideoEncoding(pojo.getVideoEncoding());
        video.setHDVerifyDebugInfo(pojo.getHDVerifyDebugInfo());
        video.setRebufferInfo(pojo.getRebufferInfo());
        // SINR and RSRQ are read back in the same place where entityTranslate writes them.
        video.setSINR(pojo.getSINR());
        video.setRSRQ(pojo.getRSRQ());
        video.setInitEndDLSpeed(pojo.getInitEndDLSpeed());
        video.setYouTubeMpdToSegInterval(pojo.getYouTubeMpdToSegInterval());
        video.setNumBytesWebServerDNSLatency(pojo.getNumBytesWebServerDNSLatency());
        video.setPingNumBytesWebServerAvgRTT(pojo.getPingNumBytesWebServerAvgRTT());
        video.setNumBytesWebServerHostIPNum(pojo.getNumBytesWebServerHostIPNum());
        video.setNumBytesWebServerIPs(pojo.getNumBytesWebServerIPs());
        video.setMPDDownloadLatency(pojo.getMPDDownloadLatency());
        // The UserDefined, 2Seconds, OTT and OTT4Seconds groups come back field for field, under
        // the same names on both sides.
        video.setInitialBufferSizeUserDefined(pojo.getInitialBufferSizeUserDefined());
        video.setVMOSUserDefined(pojo.getVMOSUserDefined());
        video.setSQualityUserDefined(pojo.getSQualityUserDefined());
        video.setSLoadingUserDefined(pojo.getSLoadingUserDefined());
        video.setSStallingUserDefined(pojo.getSStallingUserDefined());
        video.setInitialBufferingDurationUserPerceptUserDefined(pojo.getInitialBufferingDurationUserPerceptUserDefined());
        video.setInitialBufferingDownlinkRateUserperceivedUserDefined(pojo.getInitialBufferingDownlinkRateUserperceivedUserDefined());
        video.setInitPeekDLSpeedUserDefined(pojo.getInitPeekDLSpeedUserDefined());
        video.setBufferEndTimeUserDefined(pojo.getBufferEndTimeUserDefined());
        video.setBufferEndTime(pojo.getBufferEndTime());
        video.setCreate_to_play_timeUserDefined(pojo.getCreate_to_play_timeUserDefined());
        video.setFirstBufRxBytesFromCreateUserDefined(pojo.getFirstBufRxBytesFromCreateUserDefined());
        video.setInitEndDLSpeedUserDefined(pojo.getInitEndDLSpeedUserDefined());
        video.setVideoBufferInitialFailureReasons(pojo.getVideoBufferInitialFailureReasons());
        video.setUEExternalIP(pojo.getUEExternalIP());
        video.setNetworkISPName(pojo.getNetworkISPName());
        video.setIndoorScenarioInfo(pojo.getIndoorScenarioInfo());
        video.setIsStimulationMode(pojo.getIsStimulationMode());
        video.setVMOS2Seconds(pojo.getVMOS2Seconds());
        video.setSQuality2Seconds(pojo.getSQuality2Seconds());
        video.setSLoading2Seconds(pojo.getSLoading2Seconds());
        video.setSStalling2Seconds(pojo.getSStalling2Seconds());
        video.setInitialBufferingDurationUserPercept2Seconds(pojo.getInitialBufferingDurationUserPercept2Seconds());
        video.setInitialBufferingDownlinkRateUserperceived2Seconds(pojo.getInitialBufferingDownlinkRateUserperceived2Seconds());
        video.setInitPeekDLSpeed2Seconds(pojo.getInitPeekDLSpeed2Seconds());
        video.setBufferEndTime2Seconds(pojo.getBufferEndTime2Seconds());
        video.setCreate_to_play_time2Seconds(pojo.getCreate_to_play_time2Seconds());
        video.setFirstBufRxBytesFromCreate2Seconds(pojo.getFirstBufRxBytesFromCreate2Seconds());
        video.setInitEndDLSpeed2Seconds(pojo.getInitEndDLSpeed2Seconds());
        video.setRebufferSizeUserDefined(pojo.getRebufferSizeUserDefined());
        video.setVideoPrepareLatency(pojo.getVideoPrepareLatency());
        video.setVMOSOTT(pojo.getVMOSOTT());
        video.setSQualityOTT(pojo.getSQualityOTT());
        video.setSLoadingOTT(pojo.getSLoadingOTT());
        video.setSStallingOTT(pojo.getSStallingOTT());
        video.setInitialBufferingDurationUserPerceptOTT(pojo.getInitialBufferingDurationUserPerceptOTT());
        video.setInitialBufferingDownlinkRateUserperceivedOTT(pojo.getInitialBufferingDownlinkRateUserperceivedOTT());
        video.setInitPeekDLSpeedOTT(pojo.getInitPeekDLSpeedOTT());
        video.setBufferEndTimeOTT(pojo.getBufferEndTimeOTT());
        video.setCreate_to_play_timeOTT(pojo.getCreate_to_play_timeOTT());
        video.setFirstBufRxBytesFromCreateOTT(pojo.getFirstBufRxBytesFromCreateOTT());
        video.setInitEndDLSpeedOTT(pojo.getInitEndDLSpeedOTT());
        video.setInitialBufferSizeOTT(pojo.getInitialBufferSizeOTT());
        video.setUse8RTTInYouTubeOTTMode(pojo.getUse8RTTInYouTubeOTTMode());
        video.setIsUseOTTBufferInYouTubeOTTMode(pojo.getIsUseOTTBufferInYouTubeOTTMode());
        video.setVMOSOTT4Seconds(pojo.getVMOSOTT4Seconds());
        video.setSQualityOTT4Seconds(pojo.getSQualityOTT4Seconds());
        video.setSLoadingOTT4Seconds(pojo.getSLoadingOTT4Seconds());
        video.setSStallingOTT4Seconds(pojo.getSStallingOTT4Seconds());
        video.setInitialBufferingDurationUserPerceptOTT4Seconds(pojo.getInitialBufferingDurationUserPerceptOTT4Seconds());
        video.setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(pojo.getInitialBufferingDownlinkRateUserperceivedOTT4Seconds());
        video.setInitPeekDLSpeedOTT4Seconds(pojo.getInitPeekDLSpeedOTT4Seconds());
        video.setBufferEndTimeOTT4Seconds(pojo.getBufferEndTimeOTT4Seconds());
        video.setCreate_to_play_timeOTT4Seconds(pojo.getCreate_to_play_timeOTT4Seconds());
        video.setFirstBufRxBytesFromCreateOTT4Seconds(pojo.getFirstBufRxBytesFromCreateOTT4Seconds());
        video.setInitEndDLSpeedOTT4Seconds(pojo.getInitEndDLSpeedOTT4Seconds());
        video.setYouTubeAppVersion(pojo.getYouTubeAppVersion());
        // List and info fields go from the POVideo getter to the VideoInfo setter with no
        // conversion here.
        video.setSegmentInfoList(pojo.getSegmentInfoList());
        video.setAdaptiveStateChangeInfoList(pojo.getAdaptiveStateChangeInfoList());
        video.setVMOSFullInfo(pojo.getVMOSFullInfo());
        video.setCTag(pojo.getCTag());
        video.setPTag(pojo.getPTag());
        // The Simu values come back as stored.
        video.setSimuTotalRebufLatency(pojo.getSimuTotalRebufLatency());
        video.setSimuCountRebufTimes(pojo.getSimuCountRebufTimes());
        video.setSimuTotalPlayDuration(pojo.getSimuTotalPlayDuration());
        video.setSimuDlSpeedForPlayUserPercept(pojo.getSimuDlSpeedForPlayUserPercept());
        // The public flag is named isSelectPublic in POVideo and isPublic in VideoInfo.
        // entityTranslate and storeRecord map it one way, and this line maps it back.
        video.setPublic(pojo.getIsSelectPublic());
        video.setInitBufPeekThr(pojo.getInitBufPeekThr());
        video.setInitBufPeekThrUserDefined(pojo.getInitBufPeekThrUserDefined());
        video.setAvgAirUplinkSpeedForPlay(pojo.getAvgAirUplinkSpeedForPlay());
        video.setSimuStallingRatio(pojo.getSimuStallingRatio());
        video.setSimuDLSpeedForTotalProcessFromCreateUserPercept(pojo.getSimuDLSpeedForTotalProcessFromCreateUserPercept());
        video.setSimuVMOS4Seconds(pojo.getSimuVMOS4Seconds());
        video.setSimuSStalling4Seconds(pojo.getSimuSStalling4Seconds());
        // serverStatus goes back to VideoInfo's openServerStatus.
        video.setOpenServerStatus(pojo.getServerStatus());
        video.setUploadULPeakSpeed(pojo.getUploadULPeakSpeed());
        video.setUploadULAverageSpeed(pojo.getUploadULAverageSpeed());
        video.setDownloadDLPeakSpeed(pojo.getDownloadDLPeakSpeed());
        video.setDownloadDLAverageSpeed(pojo.getDownloadDLAverageSpeed());
        video.setUploadE2ERTT(pojo.getUploadE2ERTT());
        video.setUploadServerIP(pojo.getUploadServerIP());
        // Integer类型不进行null异常处理
        video.setUlSpeedForInitPhaseFromCreate("" + pojo.getUlSpeedForInitPhaseFromCreate());
        video.setUlSpeedForFirstBufFromCreate("" + pojo.getUlSpeedForFirstBufFromCreate());
        // The air-interface upload init-phase speed is turned back into text the same way.
        video.setAirInterfaceUlSpeedForInitPhaseFromCreate("" + pojo.getAirInterfaceUlSpeedForInitPhaseFromCreate());
        // There is no concatenation here: the New field goes straight to the VideoInfo setter,
        // matching the unparsed write on the way out.
        video.setUlSpeedForFirstBufAirInterfaceFromCreate(pojo.getUlSpeedForFirstBufAirInterfaceFromCreateNew());
        // The same text conversion applies as for the init-phase upload speeds.
        video.setAirInterfaceDlSpeedForInitPhaseFromCreate("" + pojo.getAirInterfaceDlSpeedForInitPhaseFromCreate());

        // The redirected 1280-byte ping values come back unchanged.
        video.setRedirectedPing1280BytesAvgRTT(pojo.getRedirectedPing1280BytesAvgRTT());
        video.setRedirectedPing1280BytesLostRate(pojo.getRedirectedPing1280BytesLostRate());
        video.setRedirectedPing1280BytesMaxRTT(pojo.getRedirectedPing1280BytesMaxRTT());
        video.setRedirectedPing1280BytesMinRTT(pojo.getRedirectedPing1280BytesMinRTT());
        video.setRedirectedPing1280BytesAvgTTL(pojo.getRedirectedPing1280BytesAvgTTL());
        video.setRedirectedPing1280BytesMaxTTL(pojo.getRedirectedPing1280BytesMaxTTL());
        video.setRedirectedPing1280BytesMinTTL(pojo.getRedirectedPing1280BytesMinTTL());
        // Copied without conversion, the reverse of the unparsed write in entityTranslate and storeRecord.
        video.setUlSpeedForTotalProcessAirInterfaceFromCreate(pojo.getUlSpeedForTotalProcessAirInterfaceFromCreateNew());

        // Segment counts per resolution come back one field each.
        video.setSEG_NUM_240P(pojo.getSEG_NUM_240P());
        video.setSEG_NUM_360P(pojo.getSEG_NUM_360P());
        video.setSEG_NUM_480P(pojo.getSEG_NUM_480P());
        video.setSEG_NUM_720P(pojo.getSEG_NUM_720P());
        video.setSEG_NUM_1080P(pojo.getSEG_NUM_1080P());
        video.setSEG_NUM_1440P(pojo.getSEG_NUM_1440P());
        // Read back directly, matching the unguarded write in entityTranslate and storeRecord.
        video.setUlSpeedForTotalProcessFromCreate(pojo.getUlSpeedForTotalProcessFromCreate());
        // The test flag and upload debug info are set last here but in the middle of the block on
        // the write path, so match them by field name.
        video.setTestFlag(pojo.getTestFlag());
        video.setUploadSpeedDebugInfo(pojo.getUploadSpeedDebugInfo());
        // Returns the new VideoInfo. The pojo is only read through its getters.
        return video;
    }

}
