package com.norvedor.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * One measured video test session: what the player, the traffic counters, the pings and the
 * radio reported. VideoTransfer stores it as a POVideo row; toJSON lists its fields by their Java
 * names for the uploaders.
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String AdaptiveStateChangeInfoList;
    private String AirInterfaceDlSpeedForInitPhaseFromCreate;
    private String AirInterfaceUlSpeedForInitPhaseFromCreate;
    private String apn;
    private String APPVersionName;
    private int avgDownlinkSpeedForPlay;
    private double bitrate;
    private long bufferEndTime;
    private long bufferEndTimeOTT;
    private long bufferEndTimeUserDefined;
    private String cellid;
    private String City;
    private int countBufferTimes;
    private String Country;
    private long create_to_play_time;
    private int create_to_play_time2Seconds;
    private int create_to_play_timeOTT;
    private int create_to_play_timeUserDefined;
    private int dbm;
    private int DlSpeedForFirstBufFromCreate;
    private int DlSpeedForPlayUserPercept;
    private int DLSpeedForTotalProcessFromCreate;
    private int DLSpeedForTotalProcessFromCreateUserPercept;
    private double DownloadDLAverageSpeed;
    private double DownloadDLPeakSpeed;
    private long duration;
    private int ENodeBID;
    private long FirstBufRxBytesFromCreate;
    private int FirstBufRxBytesFromCreate2Seconds;
    private int FirstBufRxBytesFromCreateOTT;
    private int FirstBufRxBytesFromCreateUserDefined;
    private long FirstReachableHopAvgRtt;
    private long FirstReachableHopAvgRttAfterVideo;
    private String FirstReachableHopIp;
    private long FirstReachableHopMaxRttAfterVideo;
    private long FirstReachableHopMinRttAfterVideo;
    private String GpsLatitude;
    private String GpsLongitude;
    private String HDVerifyDebugInfo;
    private String HDVerifyDetail;
    private String HDVerifyResult;
    private int height;
    private String imei;
    private String IMSI;
    private String IndoorScenarioInfo;
    private int InitBufPeekThr;
    private int InitBufPeekThrUserDefined;
    private double InitEndDLSpeed;
    private int InitEndDLSpeed2Seconds;
    private int InitEndDLSpeedOTT;
    private int InitEndDLSpeedUserDefined;
    private int InitialBufferingDownlinkRateUserperceived;
    private int InitialBufferingDurationUserPercept;
    private int InitialBufferSizeUserDefined;
    private double InitPeekDLSpeed;
    private int InitPeekDLSpeed2Seconds;
    private int InitPeekDLSpeedOTT;
    private int InitPeekDLSpeedUserDefined;
    private boolean IsFirstReachableHopRttAvailable;
    private int IsStimulationMode;
    private int IsUseOTTBufferInYouTubeOTTMode;
    private String lac;
    // "0.0" (no fix, as LBSInformation) until the location is filled in; a test that never plays keeps it
    private String latBaidu = "0.0";
    private String latGaode = "0.0";
    private String latMapquest;
    private int link_speed;
    private int LocalCellID;
    private String lonBaidu = "0.0";
    private String lonGaode = "0.0";
    private String lonMapquest;
    private String mac;
    private long max_single_buffer_time;
    private int mcc;
    private int mnc;
    private String model;
    private int MPDDownloadLatency;
    private int NetworkCapibilityBandwidth;
    private String NetworkInfoDetail;
    private String NetworkISPName;
    private String NetworkOperatorName;
    private String NetworkType;
    private String NumBytesVideoServerIPs;
    private int NumBytesWebServerDNSLatency;
    private int NumBytesWebServerHostIPNum;
    private String NumBytesWebServerIPs;
    private int OLDcreate_to_play_time;
    private int OLDFirstBufRxBytesFromCreate;
    private String openServerStatus;
    private String OriginalUrl;
    private double PeekDlSpeed;
    private String Ping1280BytesAvgRTT;
    private String PingAvgRTT;
    private int PingAvgTTL;
    private String PingLostRate;
    private String PingMaxRTT;
    private int PingMaxTTL;
    private String PingMinRTT;
    private int PingMinTTL;
    private String PingNumBytesVideoServerAvgRTT;
    private int PingNumBytesVideoServerSecondTryAvgRTT;
    private int PingNumBytesWebServerAvgRTT;
    private long play_dl_bytes;
    private boolean isPlayed;
    private String PLMN;
    private String Province;
    private boolean IsPublic;
    private String quality;
    private String RebufferInfo;
    private String RedirectedPing1280BytesAvgRTT;
    private String RedirectedPing1280BytesAvgTTL;
    private String RedirectedPing1280BytesLostRate;
    private String RedirectedPing1280BytesMaxRTT;
    private String RedirectedPing1280BytesMaxTTL;
    private String RedirectedPing1280BytesMinRTT;
    private String RedirectedPing1280BytesMinTTL;
    private String release_num;
    private String RSRQ;
    private int rssi;
    private String Scenario;
    private String sdk;
    private String SEG_NUM_1080P;
    private String SEG_NUM_1440P;
    private String SEG_NUM_240P;
    private String SEG_NUM_360P;
    private String SEG_NUM_480P;
    private String SEG_NUM_720P;
    private String SegmentInfoList;
    private int SimuDlSpeedForPlayUserPercept;
    private long SimuTotalPlayDuration;
    private long SimuTotalRebufLatency;
    private String SINR;
    private double SLoading;
    private double SQuality;
    private double SStalling;
    private double StallingRatio;
    private long startBufferTime;
    private long startCreateTime;
    private long startPlayTime;
    private long stopPlayTime;
    private String Street;
    private int TestFlag;
    private String TestType;
    private String tmpStartCreateTime;
    private String tmpStopPlayTime;
    private long total_dl_bytes;
    private long total_play_time;
    private long totalBufferTime;
    private String UEExternalIP;
    private String ueIp;
    private int UEResolution;
    private String UlSpeedForFirstBufAirInterfaceFromCreate;
    private String UlSpeedForFirstBufFromCreate;
    private String UlSpeedForInitPhaseFromCreate;
    private String UlSpeedForTotalProcessAirInterfaceFromCreate;
    private int UlSpeedForTotalProcessFromCreate;
    private int UploadE2ERTT;
    private String UploadServerIP;
    private String UploadSpeedDebugInfo;
    private double UploadULAverageSpeed;
    private double UploadULPeakSpeed;
    private int Use8RTTInYouTubeOTTMode;
    private String VideoBufferInitialFailureReasons;
    private String VideoEncoding;
    private String videoFormat;
    private int VideoPrepareLatency;
    private String VideoServerISPName;
    private long videoSize;
    private String videoURL;
    private List<String> videoUrls;
    private double VMOS;
    private String websiteName;
    private int width;
    private int wifi_dbm;
    private String wifissid;
    private String YoukuM3U8Content;
    private int YouTubeMpdToSegInterval;
    private String Ping1280BytesAvgTTL;
    private String Ping1280BytesLostRate;
    private String Ping1280BytesMaxRTT;
    private String Ping1280BytesMaxTTL;
    private String Ping1280BytesMinRTT;
    private String Ping1280BytesMinTTL;
    private String CTag;
    private String OriginalTracerouteInfo;
    private String PTag;
    private String timezoneOffset;
    private String TracerouteMethod;
    private String VMOSFullInfo;
    private String WebServerIPs;
    private String YouTubeAppVersion;
    private boolean IsCellChanged;
    private boolean IsFullTracerouteTest;
    private boolean IsHalfWayStopped;
    private boolean IsNetworkTypeChanged;
    private double SimuStallingRatio;
    private double SimuVMOS4Seconds;
    private double VMOS2Seconds;
    private double VMOSOTT;
    private double VMOSOTT4Seconds;
    private double VMOSUserDefined;
    private double FirstReachableHopRttStandardDeviation;
    private double SimuSStalling4Seconds;
    private double SLoading2Seconds;
    private double SLoadingOTT;
    private double SLoadingOTT4Seconds;
    private double SLoadingUserDefined;
    private double SQuality2Seconds;
    private double SQualityOTT;
    private double SQualityOTT4Seconds;
    private double SQualityUserDefined;
    private double SStalling2Seconds;
    private double SStallingOTT;
    private double SStallingOTT4Seconds;
    private double SStallingUserDefined;
    private int InitialBufferingDownlinkRateUserperceived2Seconds;
    private int InitialBufferingDownlinkRateUserperceivedOTT;
    private int InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    private int InitialBufferingDownlinkRateUserperceivedUserDefined;
    private int InitialBufferingDurationUserPercept2Seconds;
    private int InitialBufferingDurationUserPerceptOTT;
    private int InitialBufferingDurationUserPerceptOTT4Seconds;
    private int InitialBufferingDurationUserPerceptUserDefined;
    private int InitialBufferSizeOTT;
    private int SimuDLSpeedForTotalProcessFromCreateUserPercept;
    private int avgAirUplinkSpeedForPlay;
    private int create_to_play_timeOTT4Seconds;
    private int DNSLatency;
    private int FirstBufRxBytesFromCreateOTT4Seconds;
    private int FirstReachableHopNum;
    private int InitEndDLSpeedOTT4Seconds;
    private int InitPeekDLSpeedOTT4Seconds;
    private int NumBytesVideoServerDNSLatency;
    private int NumBytesVideoServerHostIPNum;
    private int RebufferSizeUserDefined;
    private int ServerHostIPNum;
    private int SimuCountRebufTimes;
    private int TracerouteTimes;
    private int VideoServerHttpResponseLatency;
    private long bufferEndTime2Seconds;
    private long bufferEndTimeOTT4Seconds;
    private long FirstReachableHopMaxRtt;
    private long FirstReachableHopMinRtt;
    /** Share of the play time spent in stalls, set by setBuffer_play_rate() at the end of playback. */
    private double buffer_play_rate;

    public void addBufferTimesByOne() {
        countBufferTimes++;
    }

    public void addTotalBufferTime(long time) {
        totalBufferTime += time;
    }

    /** Play time from the start of play to the stop, then stall time over play time (0 while nothing was played). */
    public void setBuffer_play_rate() {
        total_play_time = startPlayTime > 0 && stopPlayTime > startPlayTime ? stopPlayTime - startPlayTime : 0;
        buffer_play_rate = total_play_time > 0 ? (double) totalBufferTime / total_play_time : 0;
    }

    public String printBufferState() {
        return "count_buffer_times:" + countBufferTimes + " total_buffer_time:" + totalBufferTime
                + " max_single_buffer_time:" + max_single_buffer_time + " total_play_time:" + total_play_time
                + " buffer_play_rate:" + buffer_play_rate;
    }

    /**
     * Initial-buffer indexes that were never measured stay negative in the players; they are
     * reported as 0.
     */
    public VideoInfo _formatInitBufferIndexes() {
        if (create_to_play_time < 0) create_to_play_time = 0;
        if (create_to_play_timeUserDefined < 0) create_to_play_timeUserDefined = 0;
        if (create_to_play_time2Seconds < 0) create_to_play_time2Seconds = 0;
        if (create_to_play_timeOTT < 0) create_to_play_timeOTT = 0;
        if (FirstBufRxBytesFromCreate < 0) FirstBufRxBytesFromCreate = 0;
        if (FirstBufRxBytesFromCreateUserDefined < 0) FirstBufRxBytesFromCreateUserDefined = 0;
        if (FirstBufRxBytesFromCreate2Seconds < 0) FirstBufRxBytesFromCreate2Seconds = 0;
        if (FirstBufRxBytesFromCreateOTT < 0) FirstBufRxBytesFromCreateOTT = 0;
        return this;
    }

    /** The peak speed of the whole session is at least the peak of its initial buffering. */
    public VideoInfo compareAndResortPeekSpeed() {
        if (InitPeekDLSpeed > PeekDlSpeed) {
            PeekDlSpeed = InitPeekDLSpeed;
        }
        return this;
    }

    /**
     * Scores the session once per timing mode (VideoDataForShow) and keeps each mode's vMOS, its
     * parts and the initial-buffering values it used: the measured (4-second) timings in the plain
     * fields, the 2-second timings in the *2Seconds fields, and the user-defined, OTT and
     * 4-second-OTT modes in the *UserDefined, *OTT and *OTT4Seconds fields.
     */
    public VideoInfo addVMOSInfo(Context context) {
        VideoInfo v = new VideoDataForShow<VideoInfo>(this).transfer(VideoDataForShow.MODE_4s_8RTT);
        VMOS = v.VMOS;
        SQuality = v.SQuality;
        SLoading = v.SLoading;
        SStalling = v.SStalling;
        StallingRatio = v.StallingRatio;
        InitialBufferingDurationUserPercept = v.InitialBufferingDurationUserPercept;
        InitialBufferingDownlinkRateUserperceived = v.InitialBufferingDownlinkRateUserperceived;

        VideoInfo twoSeconds = new VideoTransfer().cloneVideo(this);
        twoSeconds.create_to_play_time = create_to_play_time2Seconds;
        twoSeconds.FirstBufRxBytesFromCreate = FirstBufRxBytesFromCreate2Seconds;
        v = new VideoDataForShow<VideoInfo>(twoSeconds).transfer(VideoDataForShow.MODE_4s_8RTT);
        VMOS2Seconds = v.VMOS;
        SQuality2Seconds = v.SQuality;
        SLoading2Seconds = v.SLoading;
        SStalling2Seconds = v.SStalling;
        InitialBufferingDurationUserPercept2Seconds = v.InitialBufferingDurationUserPercept;
        InitialBufferingDownlinkRateUserperceived2Seconds = v.InitialBufferingDownlinkRateUserperceived;

        v = new VideoDataForShow<VideoInfo>(this).transfer(VideoDataForShow.MODE_UserDefined_8RTT);
        VMOSUserDefined = v.VMOS;
        SQualityUserDefined = v.SQuality;
        SLoadingUserDefined = v.SLoading;
        SStallingUserDefined = v.SStalling;
        InitialBufferingDurationUserPerceptUserDefined = v.InitialBufferingDurationUserPercept;
        InitialBufferingDownlinkRateUserperceivedUserDefined = v.InitialBufferingDownlinkRateUserperceived;

        v = new VideoDataForShow<VideoInfo>(this).transfer(VideoDataForShow.MODE_OTT_OTT);
        VMOSOTT = v.VMOS;
        SQualityOTT = v.SQuality;
        SLoadingOTT = v.SLoading;
        SStallingOTT = v.SStalling;
        InitialBufferingDurationUserPerceptOTT = v.InitialBufferingDurationUserPercept;
        InitialBufferingDownlinkRateUserperceivedOTT = v.InitialBufferingDownlinkRateUserperceived;

        v = new VideoDataForShow<VideoInfo>(this).transfer(VideoDataForShow.MODE_4s_OTT);
        VMOSOTT4Seconds = v.VMOS;
        SQualityOTT4Seconds = v.SQuality;
        SLoadingOTT4Seconds = v.SLoading;
        SStallingOTT4Seconds = v.SStalling;
        InitialBufferingDurationUserPerceptOTT4Seconds = v.InitialBufferingDurationUserPercept;
        InitialBufferingDownlinkRateUserperceivedOTT4Seconds = v.InitialBufferingDownlinkRateUserperceived;
        return this;
    }

    public String toJSON() throws IllegalAccessException {
        return EntityJson.toJSON("video", this);
    }

    public String getAdaptiveStateChangeInfoList() {
        return AdaptiveStateChangeInfoList;
    }

    public void setAdaptiveStateChangeInfoList(String adaptiveStateChangeInfoList) {
        this.AdaptiveStateChangeInfoList = adaptiveStateChangeInfoList;
    }

    public String getAirInterfaceDlSpeedForInitPhaseFromCreate() {
        return AirInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public void setAirInterfaceDlSpeedForInitPhaseFromCreate(String airInterfaceDlSpeedForInitPhaseFromCreate) {
        this.AirInterfaceDlSpeedForInitPhaseFromCreate = airInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public String getAirInterfaceUlSpeedForInitPhaseFromCreate() {
        return AirInterfaceUlSpeedForInitPhaseFromCreate;
    }

    public void setAirInterfaceUlSpeedForInitPhaseFromCreate(String airInterfaceUlSpeedForInitPhaseFromCreate) {
        this.AirInterfaceUlSpeedForInitPhaseFromCreate = airInterfaceUlSpeedForInitPhaseFromCreate;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String value) {
        this.apn = value;
    }

    public String getAPPVersionName() {
        return APPVersionName;
    }

    public void setAPPVersionName(String aPPVersionName) {
        this.APPVersionName = aPPVersionName;
    }

    public int getAvgDownlinkSpeedForPlay() {
        return avgDownlinkSpeedForPlay;
    }

    public void setAvgDownlinkSpeedForPlay(int value) {
        this.avgDownlinkSpeedForPlay = value;
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setBitrate(double value) {
        this.bitrate = value;
    }

    public long getBufferEndTime() {
        return bufferEndTime;
    }

    public void setBufferEndTime(long value) {
        this.bufferEndTime = value;
    }

    public long getBufferEndTimeOTT() {
        return bufferEndTimeOTT;
    }

    public void setBufferEndTimeOTT(long value) {
        this.bufferEndTimeOTT = value;
    }

    public long getBufferEndTimeUserDefined() {
        return bufferEndTimeUserDefined;
    }

    public void setBufferEndTimeUserDefined(long value) {
        this.bufferEndTimeUserDefined = value;
    }

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String value) {
        this.cellid = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public int getCountBufferTimes() {
        return countBufferTimes;
    }

    public void setCountBufferTimes(int value) {
        this.countBufferTimes = value;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public long getCreate_to_play_time() {
        return create_to_play_time;
    }

    public void setCreate_to_play_time(long value) {
        this.create_to_play_time = value;
    }

    public int getCreate_to_play_time2Seconds() {
        return create_to_play_time2Seconds;
    }

    public void setCreate_to_play_time2Seconds(int value) {
        this.create_to_play_time2Seconds = value;
    }

    public int getCreate_to_play_timeOTT() {
        return create_to_play_timeOTT;
    }

    public void setCreate_to_play_timeOTT(int value) {
        this.create_to_play_timeOTT = value;
    }

    public int getCreate_to_play_timeUserDefined() {
        return create_to_play_timeUserDefined;
    }

    public void setCreate_to_play_timeUserDefined(int value) {
        this.create_to_play_timeUserDefined = value;
    }

    public int getDbm() {
        return dbm;
    }

    public void setDbm(int value) {
        this.dbm = value;
    }

    public int getDlSpeedForFirstBufFromCreate() {
        return DlSpeedForFirstBufFromCreate;
    }

    public void setDlSpeedForFirstBufFromCreate(int dlSpeedForFirstBufFromCreate) {
        this.DlSpeedForFirstBufFromCreate = dlSpeedForFirstBufFromCreate;
    }

    public int getDlSpeedForPlayUserPercept() {
        return DlSpeedForPlayUserPercept;
    }

    public void setDlSpeedForPlayUserPercept(int dlSpeedForPlayUserPercept) {
        this.DlSpeedForPlayUserPercept = dlSpeedForPlayUserPercept;
    }

    public int getDLSpeedForTotalProcessFromCreate() {
        return DLSpeedForTotalProcessFromCreate;
    }

    public void setDLSpeedForTotalProcessFromCreate(int dLSpeedForTotalProcessFromCreate) {
        this.DLSpeedForTotalProcessFromCreate = dLSpeedForTotalProcessFromCreate;
    }

    public int getDLSpeedForTotalProcessFromCreateUserPercept() {
        return DLSpeedForTotalProcessFromCreateUserPercept;
    }

    public void setDLSpeedForTotalProcessFromCreateUserPercept(int dLSpeedForTotalProcessFromCreateUserPercept) {
        this.DLSpeedForTotalProcessFromCreateUserPercept = dLSpeedForTotalProcessFromCreateUserPercept;
    }

    public double getDownloadDLAverageSpeed() {
        return DownloadDLAverageSpeed;
    }

    public void setDownloadDLAverageSpeed(double downloadDLAverageSpeed) {
        this.DownloadDLAverageSpeed = downloadDLAverageSpeed;
    }

    public double getDownloadDLPeakSpeed() {
        return DownloadDLPeakSpeed;
    }

    public void setDownloadDLPeakSpeed(double downloadDLPeakSpeed) {
        this.DownloadDLPeakSpeed = downloadDLPeakSpeed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    public int getENodeBID() {
        return ENodeBID;
    }

    public void setENodeBID(int eNodeBID) {
        this.ENodeBID = eNodeBID;
    }

    public long getFirstBufRxBytesFromCreate() {
        return FirstBufRxBytesFromCreate;
    }

    public void setFirstBufRxBytesFromCreate(long firstBufRxBytesFromCreate) {
        this.FirstBufRxBytesFromCreate = firstBufRxBytesFromCreate;
    }

    public int getFirstBufRxBytesFromCreate2Seconds() {
        return FirstBufRxBytesFromCreate2Seconds;
    }

    public void setFirstBufRxBytesFromCreate2Seconds(int firstBufRxBytesFromCreate2Seconds) {
        this.FirstBufRxBytesFromCreate2Seconds = firstBufRxBytesFromCreate2Seconds;
    }

    public int getFirstBufRxBytesFromCreateOTT() {
        return FirstBufRxBytesFromCreateOTT;
    }

    public void setFirstBufRxBytesFromCreateOTT(int firstBufRxBytesFromCreateOTT) {
        this.FirstBufRxBytesFromCreateOTT = firstBufRxBytesFromCreateOTT;
    }

    public int getFirstBufRxBytesFromCreateUserDefined() {
        return FirstBufRxBytesFromCreateUserDefined;
    }

    public void setFirstBufRxBytesFromCreateUserDefined(int firstBufRxBytesFromCreateUserDefined) {
        this.FirstBufRxBytesFromCreateUserDefined = firstBufRxBytesFromCreateUserDefined;
    }

    public long getFirstReachableHopAvgRtt() {
        return FirstReachableHopAvgRtt;
    }

    public void setFirstReachableHopAvgRtt(long firstReachableHopAvgRtt) {
        this.FirstReachableHopAvgRtt = firstReachableHopAvgRtt;
    }

    public long getFirstReachableHopAvgRttAfterVideo() {
        return FirstReachableHopAvgRttAfterVideo;
    }

    public void setFirstReachableHopAvgRttAfterVideo(long firstReachableHopAvgRttAfterVideo) {
        this.FirstReachableHopAvgRttAfterVideo = firstReachableHopAvgRttAfterVideo;
    }

    public String getFirstReachableHopIp() {
        return FirstReachableHopIp;
    }

    public void setFirstReachableHopIp(String firstReachableHopIp) {
        this.FirstReachableHopIp = firstReachableHopIp;
    }

    public long getFirstReachableHopMaxRttAfterVideo() {
        return FirstReachableHopMaxRttAfterVideo;
    }

    public void setFirstReachableHopMaxRttAfterVideo(long firstReachableHopMaxRttAfterVideo) {
        this.FirstReachableHopMaxRttAfterVideo = firstReachableHopMaxRttAfterVideo;
    }

    public long getFirstReachableHopMinRttAfterVideo() {
        return FirstReachableHopMinRttAfterVideo;
    }

    public void setFirstReachableHopMinRttAfterVideo(long firstReachableHopMinRttAfterVideo) {
        this.FirstReachableHopMinRttAfterVideo = firstReachableHopMinRttAfterVideo;
    }

    public String getGpsLatitude() {
        return GpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.GpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return GpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.GpsLongitude = gpsLongitude;
    }

    public String getHDVerifyDebugInfo() {
        return HDVerifyDebugInfo;
    }

    public void setHDVerifyDebugInfo(String hDVerifyDebugInfo) {
        this.HDVerifyDebugInfo = hDVerifyDebugInfo;
    }

    public String getHDVerifyDetail() {
        return HDVerifyDetail;
    }

    public void setHDVerifyDetail(String hDVerifyDetail) {
        this.HDVerifyDetail = hDVerifyDetail;
    }

    public String getHDVerifyResult() {
        return HDVerifyResult;
    }

    public void setHDVerifyResult(String hDVerifyResult) {
        this.HDVerifyResult = hDVerifyResult;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String value) {
        this.imei = value;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        this.IMSI = iMSI;
    }

    public String getIndoorScenarioInfo() {
        return IndoorScenarioInfo;
    }

    public void setIndoorScenarioInfo(String indoorScenarioInfo) {
        this.IndoorScenarioInfo = indoorScenarioInfo;
    }

    public int getInitBufPeekThr() {
        return InitBufPeekThr;
    }

    public void setInitBufPeekThr(int initBufPeekThr) {
        this.InitBufPeekThr = initBufPeekThr;
    }

    public int getInitBufPeekThrUserDefined() {
        return InitBufPeekThrUserDefined;
    }

    public void setInitBufPeekThrUserDefined(int initBufPeekThrUserDefined) {
        this.InitBufPeekThrUserDefined = initBufPeekThrUserDefined;
    }

    public double getInitEndDLSpeed() {
        return InitEndDLSpeed;
    }

    public void setInitEndDLSpeed(double initEndDLSpeed) {
        this.InitEndDLSpeed = initEndDLSpeed;
    }

    public int getInitEndDLSpeed2Seconds() {
        return InitEndDLSpeed2Seconds;
    }

    public void setInitEndDLSpeed2Seconds(int initEndDLSpeed2Seconds) {
        this.InitEndDLSpeed2Seconds = initEndDLSpeed2Seconds;
    }

    public int getInitEndDLSpeedOTT() {
        return InitEndDLSpeedOTT;
    }

    public void setInitEndDLSpeedOTT(int initEndDLSpeedOTT) {
        this.InitEndDLSpeedOTT = initEndDLSpeedOTT;
    }

    public int getInitEndDLSpeedUserDefined() {
        return InitEndDLSpeedUserDefined;
    }

    public void setInitEndDLSpeedUserDefined(int initEndDLSpeedUserDefined) {
        this.InitEndDLSpeedUserDefined = initEndDLSpeedUserDefined;
    }

    public int getInitialBufferingDownlinkRateUserperceived() {
        return InitialBufferingDownlinkRateUserperceived;
    }

    public void setInitialBufferingDownlinkRateUserperceived(int initialBufferingDownlinkRateUserperceived) {
        this.InitialBufferingDownlinkRateUserperceived = initialBufferingDownlinkRateUserperceived;
    }

    public int getInitialBufferingDurationUserPercept() {
        return InitialBufferingDurationUserPercept;
    }

    public void setInitialBufferingDurationUserPercept(int initialBufferingDurationUserPercept) {
        this.InitialBufferingDurationUserPercept = initialBufferingDurationUserPercept;
    }

    public int getInitialBufferSizeUserDefined() {
        return InitialBufferSizeUserDefined;
    }

    public void setInitialBufferSizeUserDefined(int initialBufferSizeUserDefined) {
        this.InitialBufferSizeUserDefined = initialBufferSizeUserDefined;
    }

    public double getInitPeekDLSpeed() {
        return InitPeekDLSpeed;
    }

    public void setInitPeekDLSpeed(double initPeekDLSpeed) {
        this.InitPeekDLSpeed = initPeekDLSpeed;
    }

    public int getInitPeekDLSpeed2Seconds() {
        return InitPeekDLSpeed2Seconds;
    }

    public void setInitPeekDLSpeed2Seconds(int initPeekDLSpeed2Seconds) {
        this.InitPeekDLSpeed2Seconds = initPeekDLSpeed2Seconds;
    }

    public int getInitPeekDLSpeedOTT() {
        return InitPeekDLSpeedOTT;
    }

    public void setInitPeekDLSpeedOTT(int initPeekDLSpeedOTT) {
        this.InitPeekDLSpeedOTT = initPeekDLSpeedOTT;
    }

    public int getInitPeekDLSpeedUserDefined() {
        return InitPeekDLSpeedUserDefined;
    }

    public void setInitPeekDLSpeedUserDefined(int initPeekDLSpeedUserDefined) {
        this.InitPeekDLSpeedUserDefined = initPeekDLSpeedUserDefined;
    }

    public boolean isFirstReachableHopRttAvailable() {
        return IsFirstReachableHopRttAvailable;
    }

    public void setIsFirstReachableHopRttAvailable(boolean isFirstReachableHopRttAvailable) {
        this.IsFirstReachableHopRttAvailable = isFirstReachableHopRttAvailable;
    }

    public int getIsStimulationMode() {
        return IsStimulationMode;
    }

    public void setIsStimulationMode(int isStimulationMode) {
        this.IsStimulationMode = isStimulationMode;
    }

    public int getIsUseOTTBufferInYouTubeOTTMode() {
        return IsUseOTTBufferInYouTubeOTTMode;
    }

    public void setIsUseOTTBufferInYouTubeOTTMode(int isUseOTTBufferInYouTubeOTTMode) {
        this.IsUseOTTBufferInYouTubeOTTMode = isUseOTTBufferInYouTubeOTTMode;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String value) {
        this.lac = value;
    }

    public String getLatBaidu() {
        return latBaidu;
    }

    public void setLatBaidu(String value) {
        this.latBaidu = value;
    }

    public String getLatGaode() {
        return latGaode;
    }

    public void setLatGaode(String value) {
        this.latGaode = value;
    }

    public String getLatMapquest() {
        return latMapquest;
    }

    public void setLatMapquest(String value) {
        this.latMapquest = value;
    }

    public int getLink_speed() {
        return link_speed;
    }

    public void setLink_speed(int value) {
        this.link_speed = value;
    }

    public int getLocalCellID() {
        return LocalCellID;
    }

    public void setLocalCellID(int localCellID) {
        this.LocalCellID = localCellID;
    }

    public String getLonBaidu() {
        return lonBaidu;
    }

    public void setLonBaidu(String value) {
        this.lonBaidu = value;
    }

    public String getLonGaode() {
        return lonGaode;
    }

    public void setLonGaode(String value) {
        this.lonGaode = value;
    }

    public String getLonMapquest() {
        return lonMapquest;
    }

    public void setLonMapquest(String value) {
        this.lonMapquest = value;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public long getMax_single_buffer_time() {
        return max_single_buffer_time;
    }

    public void setMax_single_buffer_time(long value) {
        this.max_single_buffer_time = value;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int value) {
        this.mcc = value;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int value) {
        this.mnc = value;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public int getMPDDownloadLatency() {
        return MPDDownloadLatency;
    }

    public void setMPDDownloadLatency(int mPDDownloadLatency) {
        this.MPDDownloadLatency = mPDDownloadLatency;
    }

    public int getNetworkCapibilityBandwidth() {
        return NetworkCapibilityBandwidth;
    }

    public void setNetworkCapibilityBandwidth(int networkCapibilityBandwidth) {
        this.NetworkCapibilityBandwidth = networkCapibilityBandwidth;
    }

    public String getNetworkInfoDetail() {
        return NetworkInfoDetail;
    }

    public void setNetworkInfoDetail(String networkInfoDetail) {
        this.NetworkInfoDetail = networkInfoDetail;
    }

    public String getNetworkISPName() {
        return NetworkISPName;
    }

    public void setNetworkISPName(String networkISPName) {
        this.NetworkISPName = networkISPName;
    }

    public String getNetworkOperatorName() {
        return NetworkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.NetworkOperatorName = networkOperatorName;
    }

    public String getNetworktype() {
        return NetworkType;
    }

    public void setNetworktype(String networkType) {
        this.NetworkType = networkType;
    }

    public String getNumBytesVideoServerIPs() {
        return NumBytesVideoServerIPs;
    }

    public void setNumBytesVideoServerIPs(String numBytesVideoServerIPs) {
        this.NumBytesVideoServerIPs = numBytesVideoServerIPs;
    }

    public int getNumBytesWebServerDNSLatency() {
        return NumBytesWebServerDNSLatency;
    }

    public void setNumBytesWebServerDNSLatency(int numBytesWebServerDNSLatency) {
        this.NumBytesWebServerDNSLatency = numBytesWebServerDNSLatency;
    }

    public int getNumBytesWebServerHostIPNum() {
        return NumBytesWebServerHostIPNum;
    }

    public void setNumBytesWebServerHostIPNum(int numBytesWebServerHostIPNum) {
        this.NumBytesWebServerHostIPNum = numBytesWebServerHostIPNum;
    }

    public String getNumBytesWebServerIPs() {
        return NumBytesWebServerIPs;
    }

    public void setNumBytesWebServerIPs(String numBytesWebServerIPs) {
        this.NumBytesWebServerIPs = numBytesWebServerIPs;
    }

    public int getOLDcreate_to_play_time() {
        return OLDcreate_to_play_time;
    }

    public void setOLDcreate_to_play_time(int oLDcreate_to_play_time) {
        this.OLDcreate_to_play_time = oLDcreate_to_play_time;
    }

    public int getOLDFirstBufRxBytesFromCreate() {
        return OLDFirstBufRxBytesFromCreate;
    }

    public void setOLDFirstBufRxBytesFromCreate(int oLDFirstBufRxBytesFromCreate) {
        this.OLDFirstBufRxBytesFromCreate = oLDFirstBufRxBytesFromCreate;
    }

    public String getOpenServerStatus() {
        return openServerStatus;
    }

    public void setOpenServerStatus(String value) {
        this.openServerStatus = value;
    }

    public String getOriginalUrl() {
        return OriginalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.OriginalUrl = originalUrl;
    }

    public double getPeekDlSpeed() {
        return PeekDlSpeed;
    }

    public void setPeekDlSpeed(double peekDlSpeed) {
        this.PeekDlSpeed = peekDlSpeed;
    }

    public String getPing1280BytesAvgRTT() {
        return Ping1280BytesAvgRTT;
    }

    public void setPing1280BytesAvgRTT(String ping1280BytesAvgRTT) {
        this.Ping1280BytesAvgRTT = ping1280BytesAvgRTT;
    }

    public String getPingAvgRTT() {
        return PingAvgRTT;
    }

    public void setPingAvgRTT(String pingAvgRTT) {
        this.PingAvgRTT = pingAvgRTT;
    }

    public int getPingAvgTTL() {
        return PingAvgTTL;
    }

    public void setPingAvgTTL(int pingAvgTTL) {
        this.PingAvgTTL = pingAvgTTL;
    }

    public String getPingLostRate() {
        return PingLostRate;
    }

    public void setPingLostRate(String pingLostRate) {
        this.PingLostRate = pingLostRate;
    }

    public String getPingMaxRTT() {
        return PingMaxRTT;
    }

    public void setPingMaxRTT(String pingMaxRTT) {
        this.PingMaxRTT = pingMaxRTT;
    }

    public int getPingMaxTTL() {
        return PingMaxTTL;
    }

    public void setPingMaxTTL(int pingMaxTTL) {
        this.PingMaxTTL = pingMaxTTL;
    }

    public String getPingMinRTT() {
        return PingMinRTT;
    }

    public void setPingMinRTT(String pingMinRTT) {
        this.PingMinRTT = pingMinRTT;
    }

    public int getPingMinTTL() {
        return PingMinTTL;
    }

    public void setPingMinTTL(int pingMinTTL) {
        this.PingMinTTL = pingMinTTL;
    }

    public String getPingNumBytesVideoServerAvgRTT() {
        return PingNumBytesVideoServerAvgRTT;
    }

    public void setPingNumBytesVideoServerAvgRTT(String pingNumBytesVideoServerAvgRTT) {
        this.PingNumBytesVideoServerAvgRTT = pingNumBytesVideoServerAvgRTT;
    }

    public int getPingNumBytesVideoServerSecondTryAvgRTT() {
        return PingNumBytesVideoServerSecondTryAvgRTT;
    }

    public void setPingNumBytesVideoServerSecondTryAvgRTT(int pingNumBytesVideoServerSecondTryAvgRTT) {
        this.PingNumBytesVideoServerSecondTryAvgRTT = pingNumBytesVideoServerSecondTryAvgRTT;
    }

    public int getPingNumBytesWebServerAvgRTT() {
        return PingNumBytesWebServerAvgRTT;
    }

    public void setPingNumBytesWebServerAvgRTT(int pingNumBytesWebServerAvgRTT) {
        this.PingNumBytesWebServerAvgRTT = pingNumBytesWebServerAvgRTT;
    }

    public long getPlay_dl_bytes() {
        return play_dl_bytes;
    }

    public void setPlay_dl_bytes(long value) {
        this.play_dl_bytes = value;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean value) {
        this.isPlayed = value;
    }

    public String getPLMN() {
        return PLMN;
    }

    public void setPLMN(String pLMN) {
        this.PLMN = pLMN;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public boolean isPublic() {
        return IsPublic;
    }

    public void setPublic(boolean isPublic) {
        this.IsPublic = isPublic;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String value) {
        this.quality = value;
    }

    public String getRebufferInfo() {
        return RebufferInfo;
    }

    public void setRebufferInfo(String rebufferInfo) {
        this.RebufferInfo = rebufferInfo;
    }

    public String getRedirectedPing1280BytesAvgRTT() {
        return RedirectedPing1280BytesAvgRTT;
    }

    public void setRedirectedPing1280BytesAvgRTT(String redirectedPing1280BytesAvgRTT) {
        this.RedirectedPing1280BytesAvgRTT = redirectedPing1280BytesAvgRTT;
    }

    public String getRedirectedPing1280BytesAvgTTL() {
        return RedirectedPing1280BytesAvgTTL;
    }

    public void setRedirectedPing1280BytesAvgTTL(String redirectedPing1280BytesAvgTTL) {
        this.RedirectedPing1280BytesAvgTTL = redirectedPing1280BytesAvgTTL;
    }

    public String getRedirectedPing1280BytesLostRate() {
        return RedirectedPing1280BytesLostRate;
    }

    public void setRedirectedPing1280BytesLostRate(String redirectedPing1280BytesLostRate) {
        this.RedirectedPing1280BytesLostRate = redirectedPing1280BytesLostRate;
    }

    public String getRedirectedPing1280BytesMaxRTT() {
        return RedirectedPing1280BytesMaxRTT;
    }

    public void setRedirectedPing1280BytesMaxRTT(String redirectedPing1280BytesMaxRTT) {
        this.RedirectedPing1280BytesMaxRTT = redirectedPing1280BytesMaxRTT;
    }

    public String getRedirectedPing1280BytesMaxTTL() {
        return RedirectedPing1280BytesMaxTTL;
    }

    public void setRedirectedPing1280BytesMaxTTL(String redirectedPing1280BytesMaxTTL) {
        this.RedirectedPing1280BytesMaxTTL = redirectedPing1280BytesMaxTTL;
    }

    public String getRedirectedPing1280BytesMinRTT() {
        return RedirectedPing1280BytesMinRTT;
    }

    public void setRedirectedPing1280BytesMinRTT(String redirectedPing1280BytesMinRTT) {
        this.RedirectedPing1280BytesMinRTT = redirectedPing1280BytesMinRTT;
    }

    public String getRedirectedPing1280BytesMinTTL() {
        return RedirectedPing1280BytesMinTTL;
    }

    public void setRedirectedPing1280BytesMinTTL(String redirectedPing1280BytesMinTTL) {
        this.RedirectedPing1280BytesMinTTL = redirectedPing1280BytesMinTTL;
    }

    public String getRelease_num() {
        return release_num;
    }

    public void setRelease_num(String value) {
        this.release_num = value;
    }

    public String getRSRQ() {
        return RSRQ;
    }

    public void setRSRQ(String rSRQ) {
        this.RSRQ = rSRQ;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int value) {
        this.rssi = value;
    }

    public String getScenario() {
        return Scenario;
    }

    public void setScenario(String scenario) {
        this.Scenario = scenario;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String value) {
        this.sdk = value;
    }

    public String getSEG_NUM_1080P() {
        return SEG_NUM_1080P;
    }

    public void setSEG_NUM_1080P(String sEG_NUM_1080P) {
        this.SEG_NUM_1080P = sEG_NUM_1080P;
    }

    public String getSEG_NUM_1440P() {
        return SEG_NUM_1440P;
    }

    public void setSEG_NUM_1440P(String sEG_NUM_1440P) {
        this.SEG_NUM_1440P = sEG_NUM_1440P;
    }

    public String getSEG_NUM_240P() {
        return SEG_NUM_240P;
    }

    public void setSEG_NUM_240P(String sEG_NUM_240P) {
        this.SEG_NUM_240P = sEG_NUM_240P;
    }

    public String getSEG_NUM_360P() {
        return SEG_NUM_360P;
    }

    public void setSEG_NUM_360P(String sEG_NUM_360P) {
        this.SEG_NUM_360P = sEG_NUM_360P;
    }

    public String getSEG_NUM_480P() {
        return SEG_NUM_480P;
    }

    public void setSEG_NUM_480P(String sEG_NUM_480P) {
        this.SEG_NUM_480P = sEG_NUM_480P;
    }

    public String getSEG_NUM_720P() {
        return SEG_NUM_720P;
    }

    public void setSEG_NUM_720P(String sEG_NUM_720P) {
        this.SEG_NUM_720P = sEG_NUM_720P;
    }

    public String getSegmentInfoList() {
        return SegmentInfoList;
    }

    public void setSegmentInfoList(String segmentInfoList) {
        this.SegmentInfoList = segmentInfoList;
    }

    public int getSimuDlSpeedForPlayUserPercept() {
        return SimuDlSpeedForPlayUserPercept;
    }

    public void setSimuDlSpeedForPlayUserPercept(int simuDlSpeedForPlayUserPercept) {
        this.SimuDlSpeedForPlayUserPercept = simuDlSpeedForPlayUserPercept;
    }

    public long getSimuTotalPlayDuration() {
        return SimuTotalPlayDuration;
    }

    public void setSimuTotalPlayDuration(long simuTotalPlayDuration) {
        this.SimuTotalPlayDuration = simuTotalPlayDuration;
    }

    public long getSimuTotalRebufLatency() {
        return SimuTotalRebufLatency;
    }

    public void setSimuTotalRebufLatency(long simuTotalRebufLatency) {
        this.SimuTotalRebufLatency = simuTotalRebufLatency;
    }

    public String getSINR() {
        return SINR;
    }

    public void setSINR(String sINR) {
        this.SINR = sINR;
    }

    public double getSLoading() {
        return SLoading;
    }

    public void setSLoading(double sLoading) {
        this.SLoading = sLoading;
    }

    public double getSQuality() {
        return SQuality;
    }

    public void setSQuality(double sQuality) {
        this.SQuality = sQuality;
    }

    public double getSStalling() {
        return SStalling;
    }

    public void setSStalling(double sStalling) {
        this.SStalling = sStalling;
    }

    public double getStallingRatio() {
        return StallingRatio;
    }

    public void setStallingRatio(double stallingRatio) {
        this.StallingRatio = stallingRatio;
    }

    public long getStartBufferTime() {
        return startBufferTime;
    }

    public void setStartBufferTime(long value) {
        this.startBufferTime = value;
    }

    public long getStartCreateTime() {
        return startCreateTime;
    }

    public void setStartCreateTime(long value) {
        this.startCreateTime = value;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long value) {
        this.startPlayTime = value;
    }

    public long getStopPlayTime() {
        return stopPlayTime;
    }

    public void setStopPlayTime(long value) {
        this.stopPlayTime = value;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        this.Street = street;
    }

    public int getTestFlag() {
        return TestFlag;
    }

    public void setTestFlag(int testFlag) {
        this.TestFlag = testFlag;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        this.TestType = testType;
    }

    public String getTmpStartCreateTime() {
        return tmpStartCreateTime;
    }

    public void setTmpStartCreateTime(String value) {
        this.tmpStartCreateTime = value;
    }

    public String getTmpStopPlayTime() {
        return tmpStopPlayTime;
    }

    public void setTmpStopPlayTime(String value) {
        this.tmpStopPlayTime = value;
    }

    public long getTotal_dl_bytes() {
        return total_dl_bytes;
    }

    public void setTotal_dl_bytes(long value) {
        this.total_dl_bytes = value;
    }

    public long getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(long value) {
        this.total_play_time = value;
    }

    public long getTotalBufferTime() {
        return totalBufferTime;
    }

    public void setTotalBufferTime(long value) {
        this.totalBufferTime = value;
    }

    public String getUEExternalIP() {
        return UEExternalIP;
    }

    public void setUEExternalIP(String uEExternalIP) {
        this.UEExternalIP = uEExternalIP;
    }

    public String getUeIp() {
        return ueIp;
    }

    public void setUeIp(String value) {
        this.ueIp = value;
    }

    public int getUEResolution() {
        return UEResolution;
    }

    public void setUEResolution(int uEResolution) {
        this.UEResolution = uEResolution;
    }

    public String getUlSpeedForFirstBufAirInterfaceFromCreate() {
        return UlSpeedForFirstBufAirInterfaceFromCreate;
    }

    public void setUlSpeedForFirstBufAirInterfaceFromCreate(String ulSpeedForFirstBufAirInterfaceFromCreate) {
        this.UlSpeedForFirstBufAirInterfaceFromCreate = ulSpeedForFirstBufAirInterfaceFromCreate;
    }

    public String getUlSpeedForFirstBufFromCreate() {
        return UlSpeedForFirstBufFromCreate;
    }

    public void setUlSpeedForFirstBufFromCreate(String ulSpeedForFirstBufFromCreate) {
        this.UlSpeedForFirstBufFromCreate = ulSpeedForFirstBufFromCreate;
    }

    public String getUlSpeedForInitPhaseFromCreate() {
        return UlSpeedForInitPhaseFromCreate;
    }

    public void setUlSpeedForInitPhaseFromCreate(String ulSpeedForInitPhaseFromCreate) {
        this.UlSpeedForInitPhaseFromCreate = ulSpeedForInitPhaseFromCreate;
    }

    public String getUlSpeedForTotalProcessAirInterfaceFromCreate() {
        return UlSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public void setUlSpeedForTotalProcessAirInterfaceFromCreate(String ulSpeedForTotalProcessAirInterfaceFromCreate) {
        this.UlSpeedForTotalProcessAirInterfaceFromCreate = ulSpeedForTotalProcessAirInterfaceFromCreate;
    }

    public int getUlSpeedForTotalProcessFromCreate() {
        return UlSpeedForTotalProcessFromCreate;
    }

    public void setUlSpeedForTotalProcessFromCreate(int ulSpeedForTotalProcessFromCreate) {
        this.UlSpeedForTotalProcessFromCreate = ulSpeedForTotalProcessFromCreate;
    }

    public int getUploadE2ERTT() {
        return UploadE2ERTT;
    }

    public void setUploadE2ERTT(int uploadE2ERTT) {
        this.UploadE2ERTT = uploadE2ERTT;
    }

    public String getUploadServerIP() {
        return UploadServerIP;
    }

    public void setUploadServerIP(String uploadServerIP) {
        this.UploadServerIP = uploadServerIP;
    }

    public String getUploadSpeedDebugInfo() {
        return UploadSpeedDebugInfo;
    }

    public void setUploadSpeedDebugInfo(String uploadSpeedDebugInfo) {
        this.UploadSpeedDebugInfo = uploadSpeedDebugInfo;
    }

    public double getUploadULAverageSpeed() {
        return UploadULAverageSpeed;
    }

    public void setUploadULAverageSpeed(double uploadULAverageSpeed) {
        this.UploadULAverageSpeed = uploadULAverageSpeed;
    }

    public double getUploadULPeakSpeed() {
        return UploadULPeakSpeed;
    }

    public void setUploadULPeakSpeed(double uploadULPeakSpeed) {
        this.UploadULPeakSpeed = uploadULPeakSpeed;
    }

    public int getUse8RTTInYouTubeOTTMode() {
        return Use8RTTInYouTubeOTTMode;
    }

    public void setUse8RTTInYouTubeOTTMode(int use8RTTInYouTubeOTTMode) {
        this.Use8RTTInYouTubeOTTMode = use8RTTInYouTubeOTTMode;
    }

    public String getVideoBufferInitialFailureReasons() {
        return VideoBufferInitialFailureReasons;
    }

    public void setVideoBufferInitialFailureReasons(String videoBufferInitialFailureReasons) {
        this.VideoBufferInitialFailureReasons = videoBufferInitialFailureReasons;
    }

    public String getVideoEncoding() {
        return VideoEncoding;
    }

    public void setVideoEncoding(String videoEncoding) {
        this.VideoEncoding = videoEncoding;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String value) {
        this.videoFormat = value;
    }

    public int getVideoPrepareLatency() {
        return VideoPrepareLatency;
    }

    public void setVideoPrepareLatency(int videoPrepareLatency) {
        this.VideoPrepareLatency = videoPrepareLatency;
    }

    public String getVideoServerISPName() {
        return VideoServerISPName;
    }

    public void setVideoServerISPName(String videoServerISPName) {
        this.VideoServerISPName = videoServerISPName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long value) {
        this.videoSize = value;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String value) {
        this.videoURL = value;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<String> value) {
        this.videoUrls = value;
    }

    public double getVMOS() {
        return VMOS;
    }

    public void setVMOS(double vMOS) {
        this.VMOS = vMOS;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String value) {
        this.websiteName = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getWifi_dbm() {
        return wifi_dbm;
    }

    public void setWifi_dbm(int value) {
        this.wifi_dbm = value;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String value) {
        this.wifissid = value;
    }

    public String getYoukuM3U8Content() {
        return YoukuM3U8Content;
    }

    public void setYoukuM3U8Content(String youkuM3U8Content) {
        this.YoukuM3U8Content = youkuM3U8Content;
    }

    public int getYouTubeMpdToSegInterval() {
        return YouTubeMpdToSegInterval;
    }

    public void setYouTubeMpdToSegInterval(int youTubeMpdToSegInterval) {
        this.YouTubeMpdToSegInterval = youTubeMpdToSegInterval;
    }

    public String getPing1280BytesAvgTTL() {
        return Ping1280BytesAvgTTL;
    }

    public void setPing1280BytesAvgTTL(String ping1280BytesAvgTTL) {
        this.Ping1280BytesAvgTTL = ping1280BytesAvgTTL;
    }

    public String getPing1280BytesLostRate() {
        return Ping1280BytesLostRate;
    }

    public void setPing1280BytesLostRate(String ping1280BytesLostRate) {
        this.Ping1280BytesLostRate = ping1280BytesLostRate;
    }

    public String getPing1280BytesMaxRTT() {
        return Ping1280BytesMaxRTT;
    }

    public void setPing1280BytesMaxRTT(String ping1280BytesMaxRTT) {
        this.Ping1280BytesMaxRTT = ping1280BytesMaxRTT;
    }

    public String getPing1280BytesMaxTTL() {
        return Ping1280BytesMaxTTL;
    }

    public void setPing1280BytesMaxTTL(String ping1280BytesMaxTTL) {
        this.Ping1280BytesMaxTTL = ping1280BytesMaxTTL;
    }

    public String getPing1280BytesMinRTT() {
        return Ping1280BytesMinRTT;
    }

    public void setPing1280BytesMinRTT(String ping1280BytesMinRTT) {
        this.Ping1280BytesMinRTT = ping1280BytesMinRTT;
    }

    public String getPing1280BytesMinTTL() {
        return Ping1280BytesMinTTL;
    }

    public void setPing1280BytesMinTTL(String ping1280BytesMinTTL) {
        this.Ping1280BytesMinTTL = ping1280BytesMinTTL;
    }

    public String getCTag() {
        return CTag;
    }

    public void setCTag(String cTag) {
        this.CTag = cTag;
    }

    public String getOriginalTracerouteInfo() {
        return OriginalTracerouteInfo;
    }

    public void setOriginalTracerouteInfo(String originalTracerouteInfo) {
        this.OriginalTracerouteInfo = originalTracerouteInfo;
    }

    public String getPTag() {
        return PTag;
    }

    public void setPTag(String pTag) {
        this.PTag = pTag;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(String value) {
        this.timezoneOffset = value;
    }

    public String getTracerouteMethod() {
        return TracerouteMethod;
    }

    public void setTracerouteMethod(String tracerouteMethod) {
        this.TracerouteMethod = tracerouteMethod;
    }

    public String getVMOSFullInfo() {
        return VMOSFullInfo;
    }

    public void setVMOSFullInfo(String vMOSFullInfo) {
        this.VMOSFullInfo = vMOSFullInfo;
    }

    public String getWebServerIPs() {
        return WebServerIPs;
    }

    public void setWebServerIPs(String webServerIPs) {
        this.WebServerIPs = webServerIPs;
    }

    public String getYouTubeAppVersion() {
        return YouTubeAppVersion;
    }

    public void setYouTubeAppVersion(String youTubeAppVersion) {
        this.YouTubeAppVersion = youTubeAppVersion;
    }

    public boolean isCellChanged() {
        return IsCellChanged;
    }

    public void setIsCellChanged(boolean isCellChanged) {
        this.IsCellChanged = isCellChanged;
    }

    public boolean isFullTracerouteTest() {
        return IsFullTracerouteTest;
    }

    public void setIsFullTracerouteTest(boolean isFullTracerouteTest) {
        this.IsFullTracerouteTest = isFullTracerouteTest;
    }

    public boolean isIsHalfWayStopped() {
        return IsHalfWayStopped;
    }

    public void setIsHalfWayStopped(boolean isHalfWayStopped) {
        this.IsHalfWayStopped = isHalfWayStopped;
    }

    public boolean isNetworkTypeChanged() {
        return IsNetworkTypeChanged;
    }

    public void setIsNetworkTypeChanged(boolean isNetworkTypeChanged) {
        this.IsNetworkTypeChanged = isNetworkTypeChanged;
    }

    public double getSimuStallingRatio() {
        return SimuStallingRatio;
    }

    public void setSimuStallingRatio(double simuStallingRatio) {
        this.SimuStallingRatio = simuStallingRatio;
    }

    public double getSimuVMOS4Seconds() {
        return SimuVMOS4Seconds;
    }

    public void setSimuVMOS4Seconds(double simuVMOS4Seconds) {
        this.SimuVMOS4Seconds = simuVMOS4Seconds;
    }

    public double getVMOS2Seconds() {
        return VMOS2Seconds;
    }

    public void setVMOS2Seconds(double vMOS2Seconds) {
        this.VMOS2Seconds = vMOS2Seconds;
    }

    public double getVMOSOTT() {
        return VMOSOTT;
    }

    public void setVMOSOTT(double vMOSOTT) {
        this.VMOSOTT = vMOSOTT;
    }

    public double getVMOSOTT4Seconds() {
        return VMOSOTT4Seconds;
    }

    public void setVMOSOTT4Seconds(double vMOSOTT4Seconds) {
        this.VMOSOTT4Seconds = vMOSOTT4Seconds;
    }

    public double getVMOSUserDefined() {
        return VMOSUserDefined;
    }

    public void setVMOSUserDefined(double vMOSUserDefined) {
        this.VMOSUserDefined = vMOSUserDefined;
    }

    public double getFirstReachableHopRttStandardDeviation() {
        return FirstReachableHopRttStandardDeviation;
    }

    public void setFirstReachableHopRttStandardDeviation(double firstReachableHopRttStandardDeviation) {
        this.FirstReachableHopRttStandardDeviation = firstReachableHopRttStandardDeviation;
    }

    public double getSimuSStalling4Seconds() {
        return SimuSStalling4Seconds;
    }

    public void setSimuSStalling4Seconds(double simuSStalling4Seconds) {
        this.SimuSStalling4Seconds = simuSStalling4Seconds;
    }

    public double getSLoading2Seconds() {
        return SLoading2Seconds;
    }

    public void setSLoading2Seconds(double sLoading2Seconds) {
        this.SLoading2Seconds = sLoading2Seconds;
    }

    public double getSLoadingOTT() {
        return SLoadingOTT;
    }

    public void setSLoadingOTT(double sLoadingOTT) {
        this.SLoadingOTT = sLoadingOTT;
    }

    public double getSLoadingOTT4Seconds() {
        return SLoadingOTT4Seconds;
    }

    public void setSLoadingOTT4Seconds(double sLoadingOTT4Seconds) {
        this.SLoadingOTT4Seconds = sLoadingOTT4Seconds;
    }

    public double getSLoadingUserDefined() {
        return SLoadingUserDefined;
    }

    public void setSLoadingUserDefined(double sLoadingUserDefined) {
        this.SLoadingUserDefined = sLoadingUserDefined;
    }

    public double getSQuality2Seconds() {
        return SQuality2Seconds;
    }

    public void setSQuality2Seconds(double sQuality2Seconds) {
        this.SQuality2Seconds = sQuality2Seconds;
    }

    public double getSQualityOTT() {
        return SQualityOTT;
    }

    public void setSQualityOTT(double sQualityOTT) {
        this.SQualityOTT = sQualityOTT;
    }

    public double getSQualityOTT4Seconds() {
        return SQualityOTT4Seconds;
    }

    public void setSQualityOTT4Seconds(double sQualityOTT4Seconds) {
        this.SQualityOTT4Seconds = sQualityOTT4Seconds;
    }

    public double getSQualityUserDefined() {
        return SQualityUserDefined;
    }

    public void setSQualityUserDefined(double sQualityUserDefined) {
        this.SQualityUserDefined = sQualityUserDefined;
    }

    public double getSStalling2Seconds() {
        return SStalling2Seconds;
    }

    public void setSStalling2Seconds(double sStalling2Seconds) {
        this.SStalling2Seconds = sStalling2Seconds;
    }

    public double getSStallingOTT() {
        return SStallingOTT;
    }

    public void setSStallingOTT(double sStallingOTT) {
        this.SStallingOTT = sStallingOTT;
    }

    public double getSStallingOTT4Seconds() {
        return SStallingOTT4Seconds;
    }

    public void setSStallingOTT4Seconds(double sStallingOTT4Seconds) {
        this.SStallingOTT4Seconds = sStallingOTT4Seconds;
    }

    public double getSStallingUserDefined() {
        return SStallingUserDefined;
    }

    public void setSStallingUserDefined(double sStallingUserDefined) {
        this.SStallingUserDefined = sStallingUserDefined;
    }

    public int getInitialBufferingDownlinkRateUserperceived2Seconds() {
        return InitialBufferingDownlinkRateUserperceived2Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceived2Seconds(int initialBufferingDownlinkRateUserperceived2Seconds) {
        this.InitialBufferingDownlinkRateUserperceived2Seconds = initialBufferingDownlinkRateUserperceived2Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT() {
        return InitialBufferingDownlinkRateUserperceivedOTT;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT(int initialBufferingDownlinkRateUserperceivedOTT) {
        this.InitialBufferingDownlinkRateUserperceivedOTT = initialBufferingDownlinkRateUserperceivedOTT;
    }

    public int getInitialBufferingDownlinkRateUserperceivedOTT4Seconds() {
        return InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public void setInitialBufferingDownlinkRateUserperceivedOTT4Seconds(int initialBufferingDownlinkRateUserperceivedOTT4Seconds) {
        this.InitialBufferingDownlinkRateUserperceivedOTT4Seconds = initialBufferingDownlinkRateUserperceivedOTT4Seconds;
    }

    public int getInitialBufferingDownlinkRateUserperceivedUserDefined() {
        return InitialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public void setInitialBufferingDownlinkRateUserperceivedUserDefined(int initialBufferingDownlinkRateUserperceivedUserDefined) {
        this.InitialBufferingDownlinkRateUserperceivedUserDefined = initialBufferingDownlinkRateUserperceivedUserDefined;
    }

    public int getInitialBufferingDurationUserPercept2Seconds() {
        return InitialBufferingDurationUserPercept2Seconds;
    }

    public void setInitialBufferingDurationUserPercept2Seconds(int initialBufferingDurationUserPercept2Seconds) {
        this.InitialBufferingDurationUserPercept2Seconds = initialBufferingDurationUserPercept2Seconds;
    }

    public int getInitialBufferingDurationUserPerceptOTT() {
        return InitialBufferingDurationUserPerceptOTT;
    }

    public void setInitialBufferingDurationUserPerceptOTT(int initialBufferingDurationUserPerceptOTT) {
        this.InitialBufferingDurationUserPerceptOTT = initialBufferingDurationUserPerceptOTT;
    }

    public int getInitialBufferingDurationUserPerceptOTT4Seconds() {
        return InitialBufferingDurationUserPerceptOTT4Seconds;
    }

    public void setInitialBufferingDurationUserPerceptOTT4Seconds(int initialBufferingDurationUserPerceptOTT4Seconds) {
        this.InitialBufferingDurationUserPerceptOTT4Seconds = initialBufferingDurationUserPerceptOTT4Seconds;
    }

    public int getInitialBufferingDurationUserPerceptUserDefined() {
        return InitialBufferingDurationUserPerceptUserDefined;
    }

    public void setInitialBufferingDurationUserPerceptUserDefined(int initialBufferingDurationUserPerceptUserDefined) {
        this.InitialBufferingDurationUserPerceptUserDefined = initialBufferingDurationUserPerceptUserDefined;
    }

    public int getInitialBufferSizeOTT() {
        return InitialBufferSizeOTT;
    }

    public void setInitialBufferSizeOTT(int initialBufferSizeOTT) {
        this.InitialBufferSizeOTT = initialBufferSizeOTT;
    }

    public int getSimuDLSpeedForTotalProcessFromCreateUserPercept() {
        return SimuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public void setSimuDLSpeedForTotalProcessFromCreateUserPercept(int simuDLSpeedForTotalProcessFromCreateUserPercept) {
        this.SimuDLSpeedForTotalProcessFromCreateUserPercept = simuDLSpeedForTotalProcessFromCreateUserPercept;
    }

    public int getAvgAirUplinkSpeedForPlay() {
        return avgAirUplinkSpeedForPlay;
    }

    public void setAvgAirUplinkSpeedForPlay(int value) {
        this.avgAirUplinkSpeedForPlay = value;
    }

    public int getCreate_to_play_timeOTT4Seconds() {
        return create_to_play_timeOTT4Seconds;
    }

    public void setCreate_to_play_timeOTT4Seconds(int value) {
        this.create_to_play_timeOTT4Seconds = value;
    }

    public int getDNSLatency() {
        return DNSLatency;
    }

    public void setDNSLatency(int dNSLatency) {
        this.DNSLatency = dNSLatency;
    }

    public int getFirstBufRxBytesFromCreateOTT4Seconds() {
        return FirstBufRxBytesFromCreateOTT4Seconds;
    }

    public void setFirstBufRxBytesFromCreateOTT4Seconds(int firstBufRxBytesFromCreateOTT4Seconds) {
        this.FirstBufRxBytesFromCreateOTT4Seconds = firstBufRxBytesFromCreateOTT4Seconds;
    }

    public int getFirstReachableHopNum() {
        return FirstReachableHopNum;
    }

    public void setFirstReachableHopNum(int firstReachableHopNum) {
        this.FirstReachableHopNum = firstReachableHopNum;
    }

    public int getInitEndDLSpeedOTT4Seconds() {
        return InitEndDLSpeedOTT4Seconds;
    }

    public void setInitEndDLSpeedOTT4Seconds(int initEndDLSpeedOTT4Seconds) {
        this.InitEndDLSpeedOTT4Seconds = initEndDLSpeedOTT4Seconds;
    }

    public int getInitPeekDLSpeedOTT4Seconds() {
        return InitPeekDLSpeedOTT4Seconds;
    }

    public void setInitPeekDLSpeedOTT4Seconds(int initPeekDLSpeedOTT4Seconds) {
        this.InitPeekDLSpeedOTT4Seconds = initPeekDLSpeedOTT4Seconds;
    }

    public int getNumBytesVideoServerDNSLatency() {
        return NumBytesVideoServerDNSLatency;
    }

    public void setNumBytesVideoServerDNSLatency(int numBytesVideoServerDNSLatency) {
        this.NumBytesVideoServerDNSLatency = numBytesVideoServerDNSLatency;
    }

    public int getNumBytesVideoServerHostIPNum() {
        return NumBytesVideoServerHostIPNum;
    }

    public void setNumBytesVideoServerHostIPNum(int numBytesVideoServerHostIPNum) {
        this.NumBytesVideoServerHostIPNum = numBytesVideoServerHostIPNum;
    }

    public int getRebufferSizeUserDefined() {
        return RebufferSizeUserDefined;
    }

    public void setRebufferSizeUserDefined(int rebufferSizeUserDefined) {
        this.RebufferSizeUserDefined = rebufferSizeUserDefined;
    }

    public int getServerHostIPNum() {
        return ServerHostIPNum;
    }

    public void setServerHostIPNum(int serverHostIPNum) {
        this.ServerHostIPNum = serverHostIPNum;
    }

    public int getSimuCountRebufTimes() {
        return SimuCountRebufTimes;
    }

    public void setSimuCountRebufTimes(int simuCountRebufTimes) {
        this.SimuCountRebufTimes = simuCountRebufTimes;
    }

    public int getTracerouteTimes() {
        return TracerouteTimes;
    }

    public void setTracerouteTimes(int tracerouteTimes) {
        this.TracerouteTimes = tracerouteTimes;
    }

    public int getVideoServerHttpResponseLatency() {
        return VideoServerHttpResponseLatency;
    }

    public void setVideoServerHttpResponseLatency(int videoServerHttpResponseLatency) {
        this.VideoServerHttpResponseLatency = videoServerHttpResponseLatency;
    }

    public long getBufferEndTime2Seconds() {
        return bufferEndTime2Seconds;
    }

    public void setBufferEndTime2Seconds(long value) {
        this.bufferEndTime2Seconds = value;
    }

    public long getBufferEndTimeOTT4Seconds() {
        return bufferEndTimeOTT4Seconds;
    }

    public void setBufferEndTimeOTT4Seconds(long value) {
        this.bufferEndTimeOTT4Seconds = value;
    }

    public long getFirstReachableHopMaxRtt() {
        return FirstReachableHopMaxRtt;
    }

    public void setFirstReachableHopMaxRtt(long firstReachableHopMaxRtt) {
        this.FirstReachableHopMaxRtt = firstReachableHopMaxRtt;
    }

    public long getFirstReachableHopMinRtt() {
        return FirstReachableHopMinRtt;
    }

    public void setFirstReachableHopMinRtt(long firstReachableHopMinRtt) {
        this.FirstReachableHopMinRtt = firstReachableHopMinRtt;
    }
}
