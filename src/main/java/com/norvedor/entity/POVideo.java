package com.norvedor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A stored video test: one row of table video (ORMLite; a field's name is its column, as in the
 * raw CREATE of SQLiteHelperOrm.onUpgrade).
 */
@DatabaseTable(tableName = "video")
public class POVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private String AdaptiveStateChangeInfoList;
    @DatabaseField
    private int AirInterfaceDlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private int AirInterfaceUlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private String apn;
    @DatabaseField
    private String APPVersionName;
    @DatabaseField
    private int avgDownlinkSpeedForPlay;
    @DatabaseField
    private double biteRate;
    @DatabaseField
    private long bufferEndTime;
    @DatabaseField
    private long bufferEndTimeOTT;
    @DatabaseField
    private long bufferEndTimeUserDefined;
    @DatabaseField
    private String cellid;
    @DatabaseField
    private String City;
    @DatabaseField
    private int count_buffer_times;
    @DatabaseField
    private String Country;
    @DatabaseField
    private long create_to_play_time;
    @DatabaseField
    private int create_to_play_time2Seconds;
    @DatabaseField
    private int create_to_play_timeOTT;
    @DatabaseField
    private int create_to_play_timeUserDefined;
    @DatabaseField
    private int dbm;
    @DatabaseField
    private int DlSpeedForFirstBufFromCreate;
    @DatabaseField
    private int DlSpeedForPlayUserPercept;
    @DatabaseField
    private int DLSpeedForTotalProcessFromCreate;
    @DatabaseField
    private int DLSpeedForTotalProcessFromCreateUserPercept;
    @DatabaseField
    private double DownloadDLAverageSpeed;
    @DatabaseField
    private double DownloadDLPeakSpeed;
    @DatabaseField
    private long duration;
    @DatabaseField
    private int ENodeBID;
    @DatabaseField
    private int first_buffer_time;
    @DatabaseField
    private long FirstBufRxBytesFromCreate;
    @DatabaseField
    private int FirstBufRxBytesFromCreate2Seconds;
    @DatabaseField
    private int FirstBufRxBytesFromCreateOTT;
    @DatabaseField
    private int FirstBufRxBytesFromCreateUserDefined;
    @DatabaseField
    private long FirstReachableHopAvgRtt;
    @DatabaseField
    private long FirstReachableHopAvgRttAfterVideo;
    @DatabaseField
    private String FirstReachableHopIp;
    @DatabaseField
    private long FirstReachableHopMaxRttAfterVideo;
    @DatabaseField
    private long FirstReachableHopMinRttAfterVideo;
    @DatabaseField
    private String GpsLatitude;
    @DatabaseField
    private String GpsLongitude;
    @DatabaseField
    private String HDVerifyDebugInfo;
    @DatabaseField
    private String HDVerifyDetail;
    @DatabaseField
    private String HDVerifyResult;
    @DatabaseField
    private int height;
    @DatabaseField
    private String imei;
    @DatabaseField
    private String IMSI;
    @DatabaseField
    private String IndoorScenarioInfo;
    @DatabaseField
    private int InitBufPeekThr;
    @DatabaseField
    private int InitBufPeekThrUserDefined;
    @DatabaseField
    private double InitEndDLSpeed;
    @DatabaseField
    private int InitEndDLSpeed2Seconds;
    @DatabaseField
    private int InitEndDLSpeedOTT;
    @DatabaseField
    private int InitEndDLSpeedUserDefined;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceived;
    @DatabaseField
    private int InitialBufferingDurationUserPercept;
    @DatabaseField
    private int InitialBufferSizeUserDefined;
    @DatabaseField
    private double InitPeekDLSpeed;
    @DatabaseField
    private int InitPeekDLSpeed2Seconds;
    @DatabaseField
    private int InitPeekDLSpeedOTT;
    @DatabaseField
    private int InitPeekDLSpeedUserDefined;
    @DatabaseField
    private boolean IsFirstReachableHopRttAvailable;
    @DatabaseField
    private int IsStimulationMode;
    @DatabaseField
    private boolean isUploadedToAlternateIp;
    @DatabaseField
    private boolean IsUploadedToThirdIp;
    @DatabaseField
    private int IsUseOTTBufferInYouTubeOTTMode;
    @DatabaseField
    private String lac;
    @DatabaseField
    private String latBaidu;
    @DatabaseField
    private String latGaode;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String latMapquest;
    @DatabaseField
    private int link_speed;
    @DatabaseField
    private int LocalCellID;
    @DatabaseField
    private String lonBaidu;
    @DatabaseField
    private String lonGaode;
    @DatabaseField
    private String longtitude;
    @DatabaseField
    private String lonMapquest;
    @DatabaseField
    private String mac;
    @DatabaseField
    private long max_single_buffer_time;
    @DatabaseField
    private int mcc;
    @DatabaseField
    private int mnc;
    @DatabaseField
    private String model;
    @DatabaseField
    private int MPDDownloadLatency;
    @DatabaseField
    private int NetworkCapibilityBandwidth;
    @DatabaseField
    private String NetworkInfoDetail;
    @DatabaseField
    private String NetworkISPName;
    @DatabaseField
    private String NetworkOperatorName;
    @DatabaseField
    private String NetworkType;
    @DatabaseField
    private String NumBytesVideoServerIPs;
    @DatabaseField
    private int NumBytesWebServerDNSLatency;
    @DatabaseField
    private int NumBytesWebServerHostIPNum;
    @DatabaseField
    private String NumBytesWebServerIPs;
    @DatabaseField
    private int OLDcreate_to_play_time;
    @DatabaseField
    private int OLDFirstBufRxBytesFromCreate;
    @DatabaseField
    private String OriginalUrl;
    @DatabaseField
    private double PeekDlSpeed;
    @DatabaseField
    private String Ping1280BytesAvgRTT;
    @DatabaseField
    private String PingAvgRTT;
    @DatabaseField
    private int PingAvgTTL;
    @DatabaseField
    private String PingLostRate;
    @DatabaseField
    private String PingMaxRTT;
    @DatabaseField
    private int PingMaxTTL;
    @DatabaseField
    private String PingMinRTT;
    @DatabaseField
    private int PingMinTTL;
    @DatabaseField
    private String PingNumBytesVideoServerAvgRTT;
    @DatabaseField
    private int PingNumBytesVideoServerSecondTryAvgRTT;
    @DatabaseField
    private int PingNumBytesWebServerAvgRTT;
    @DatabaseField
    private long play_dl_bytes;
    @DatabaseField
    private boolean isPlayed;
    @DatabaseField
    private String PLMN;
    @DatabaseField
    private String Province;
    @DatabaseField
    private String quality;
    @DatabaseField
    private String RebufferInfo;
    @DatabaseField
    private String RedirectedPing1280BytesAvgRTT;
    @DatabaseField
    private String RedirectedPing1280BytesAvgTTL;
    @DatabaseField
    private String RedirectedPing1280BytesLostRate;
    @DatabaseField
    private String RedirectedPing1280BytesMaxRTT;
    @DatabaseField
    private String RedirectedPing1280BytesMaxTTL;
    @DatabaseField
    private String RedirectedPing1280BytesMinRTT;
    @DatabaseField
    private String RedirectedPing1280BytesMinTTL;
    @DatabaseField
    private String release_num;
    @DatabaseField
    private String RSRQ;
    @DatabaseField
    private int rssi;
    @DatabaseField
    private String Scenario;
    @DatabaseField
    private String sdk;
    @DatabaseField
    private String SEG_NUM_1080P;
    @DatabaseField
    private String SEG_NUM_1440P;
    @DatabaseField
    private String SEG_NUM_240P;
    @DatabaseField
    private String SEG_NUM_360P;
    @DatabaseField
    private String SEG_NUM_480P;
    @DatabaseField
    private String SEG_NUM_720P;
    @DatabaseField
    private String SegmentInfoList;
    @DatabaseField
    private int SimuDlSpeedForPlayUserPercept;
    @DatabaseField
    private long SimuTotalPlayDuration;
    @DatabaseField
    private long SimuTotalRebufLatency;
    @DatabaseField
    private String SINR;
    @DatabaseField
    private double SLoading;
    @DatabaseField
    private double SQuality;
    @DatabaseField
    private double SStalling;
    @DatabaseField
    private double StallingRatio;
    @DatabaseField
    private long startcreatetime_millions;
    @DatabaseField
    private long stopplaytime_millions;
    @DatabaseField
    private String Street;
    @DatabaseField
    private int TestFlag;
    @DatabaseField
    private String TestType;
    @DatabaseField
    private String tmpStartCreateTime;
    @DatabaseField
    private String tmpStopPlayTime;
    @DatabaseField
    private long total_buffer_time;
    @DatabaseField
    private long total_dl_bytes;
    @DatabaseField
    private long total_play_time;
    @DatabaseField
    private String UEExternalIP;
    @DatabaseField
    private String ueIp;
    @DatabaseField
    private int UEResolution;
    @DatabaseField
    private int UlSpeedForFirstBufFromCreate;
    @DatabaseField
    private int UlSpeedForInitPhaseFromCreate;
    @DatabaseField
    private int UlSpeedForTotalProcessFromCreate;
    @DatabaseField
    private int UploadE2ERTT;
    @DatabaseField
    private boolean isUploaded;
    @DatabaseField
    private boolean isUploadedToHuaweiCloudIp;
    @DatabaseField
    private String UploadServerIP;
    @DatabaseField
    private String UploadSpeedDebugInfo;
    @DatabaseField
    private double UploadULAverageSpeed;
    @DatabaseField
    private double UploadULPeakSpeed;
    @DatabaseField
    private int Use8RTTInYouTubeOTTMode;
    @DatabaseField
    private long video_size;
    @DatabaseField
    private String VideoBufferInitialFailureReasons;
    @DatabaseField
    private String VideoEncoding;
    @DatabaseField
    private int VideoPrepareLatency;
    @DatabaseField
    private String VideoServerISPName;
    @DatabaseField
    private String videoURL;
    @DatabaseField
    private double VMOS;
    @DatabaseField
    private String websiteName;
    @DatabaseField
    private int width;
    @DatabaseField
    private int wifi_dbm;
    @DatabaseField
    private String wifissid;
    @DatabaseField
    private String YoukuM3U8Content;
    @DatabaseField
    private int YouTubeMpdToSegInterval;
    @DatabaseField
    private String ServerStatus;
    @DatabaseField
    private String UlSpeedForFirstBufAirInterfaceFromCreateNew;
    @DatabaseField
    private String UlSpeedForTotalProcessAirInterfaceFromCreateNew;
    @DatabaseField
    private String video_format;
    @DatabaseField
    private String Ping1280BytesAvgTTL;
    @DatabaseField
    private String Ping1280BytesLostRate;
    @DatabaseField
    private String Ping1280BytesMaxRTT;
    @DatabaseField
    private String Ping1280BytesMaxTTL;
    @DatabaseField
    private String Ping1280BytesMinRTT;
    @DatabaseField
    private String Ping1280BytesMinTTL;
    @DatabaseField
    private String CTag;
    @DatabaseField
    private String OriginalTracerouteInfo;
    @DatabaseField
    private String PTag;
    @DatabaseField
    private String timezoneOffset;
    @DatabaseField
    private String TracerouteMethod;
    @DatabaseField
    private String VMOSFullInfo;
    @DatabaseField
    private String WebServerIPs;
    @DatabaseField
    private String YouTubeAppVersion;
    @DatabaseField
    private boolean IsPublic;
    @DatabaseField
    private boolean IsCellChanged;
    @DatabaseField
    private boolean IsFullTracerouteTest;
    @DatabaseField
    private boolean IsHalfWayStopped;
    @DatabaseField
    private boolean IsNetworkTypeChanged;
    @DatabaseField
    private double SimuStallingRatio;
    @DatabaseField
    private double SimuVMOS4Seconds;
    @DatabaseField
    private double VMOS2Seconds;
    @DatabaseField
    private double VMOSOTT;
    @DatabaseField
    private double VMOSOTT4Seconds;
    @DatabaseField
    private double VMOSUserDefined;
    @DatabaseField
    private double FirstReachableHopRttStandardDeviation;
    @DatabaseField
    private double SimuSStalling4Seconds;
    @DatabaseField
    private double SLoading2Seconds;
    @DatabaseField
    private double SLoadingOTT;
    @DatabaseField
    private double SLoadingOTT4Seconds;
    @DatabaseField
    private double SLoadingUserDefined;
    @DatabaseField
    private double SQuality2Seconds;
    @DatabaseField
    private double SQualityOTT;
    @DatabaseField
    private double SQualityOTT4Seconds;
    @DatabaseField
    private double SQualityUserDefined;
    @DatabaseField
    private double SStalling2Seconds;
    @DatabaseField
    private double SStallingOTT;
    @DatabaseField
    private double SStallingOTT4Seconds;
    @DatabaseField
    private double SStallingUserDefined;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceived2Seconds;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedOTT;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedOTT4Seconds;
    @DatabaseField
    private int InitialBufferingDownlinkRateUserperceivedUserDefined;
    @DatabaseField
    private int InitialBufferingDurationUserPercept2Seconds;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptOTT;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptOTT4Seconds;
    @DatabaseField
    private int InitialBufferingDurationUserPerceptUserDefined;
    @DatabaseField
    private int InitialBufferSizeOTT;
    @DatabaseField
    private int SimuDLSpeedForTotalProcessFromCreateUserPercept;
    @DatabaseField
    private int avgAirUplinkSpeedForPlay;
    @DatabaseField
    private int create_to_play_timeOTT4Seconds;
    @DatabaseField
    private int DNSLatency;
    @DatabaseField
    private int FirstBufRxBytesFromCreateOTT4Seconds;
    @DatabaseField
    private int FirstReachableHopNum;
    @DatabaseField
    private int InitEndDLSpeedOTT4Seconds;
    @DatabaseField
    private int InitPeekDLSpeedOTT4Seconds;
    @DatabaseField
    private int NumBytesVideoServerDNSLatency;
    @DatabaseField
    private int NumBytesVideoServerHostIPNum;
    @DatabaseField
    private int RebufferSizeUserDefined;
    @DatabaseField
    private int ServerHostIPNum;
    @DatabaseField
    private int SimuCountRebufTimes;
    @DatabaseField
    private int TracerouteTimes;
    @DatabaseField
    private int VideoServerHttpResponseLatency;
    @DatabaseField
    private long startbuffertime_millions;
    @DatabaseField
    private long startplaytime_millions;
    @DatabaseField
    private long bufferEndTime2Seconds;
    @DatabaseField
    private long bufferEndTimeOTT4Seconds;
    @DatabaseField
    private long FirstReachableHopMaxRtt;
    @DatabaseField
    private long FirstReachableHopMinRtt;

    public POVideo() {
    }

    /** Test start as shown in the result screens. */
    public String gettestTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startcreatetime_millions));
    }

    public String getCarrierAndDBm() {
        return NetworkOperatorName + " " + dbm + "dBm";
    }

    /** Duration in seconds and size in MB. */
    public String getDurationAndSize() {
        return duration / 1000 + "s/" + String.format("%.2f", video_size / 1024.0 / 1024.0) + "MB";
    }

    public String getLocation() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{Country, Province, City, Street}) {
            if (part != null && part.length() > 0 && !part.equals("null")) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public long get_id() {
        return _id;
    }

    public String getAdaptiveStateChangeInfoList() {
        return AdaptiveStateChangeInfoList;
    }

    public void setAdaptiveStateChangeInfoList(String adaptiveStateChangeInfoList) {
        this.AdaptiveStateChangeInfoList = adaptiveStateChangeInfoList;
    }

    public int getAirInterfaceDlSpeedForInitPhaseFromCreate() {
        return AirInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public void setAirInterfaceDlSpeedForInitPhaseFromCreate(int airInterfaceDlSpeedForInitPhaseFromCreate) {
        this.AirInterfaceDlSpeedForInitPhaseFromCreate = airInterfaceDlSpeedForInitPhaseFromCreate;
    }

    public int getAirInterfaceUlSpeedForInitPhaseFromCreate() {
        return AirInterfaceUlSpeedForInitPhaseFromCreate;
    }

    public void setAirInterfaceUlSpeedForInitPhaseFromCreate(int airInterfaceUlSpeedForInitPhaseFromCreate) {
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

    public double getBiteRate() {
        return biteRate;
    }

    public void setBiteRate(double value) {
        this.biteRate = value;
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

    public int getCount_buffer_times() {
        return count_buffer_times;
    }

    public void setCount_buffer_times(int value) {
        this.count_buffer_times = value;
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

    public void setFirst_buffer_time(int value) {
        this.first_buffer_time = value;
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

    public void setIsUploadedToAlternateIp(boolean value) {
        this.isUploadedToAlternateIp = value;
    }

    public void setIsUploadedToThirdIp(boolean isUploadedToThirdIp) {
        this.IsUploadedToThirdIp = isUploadedToThirdIp;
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

    public String getlatitude() {
        return latitude;
    }

    public void setLatitude(String value) {
        this.latitude = value;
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

    public String getlongtitude() {
        return longtitude;
    }

    public void setLongtitude(String value) {
        this.longtitude = value;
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

    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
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

    public long getStartcreatetime_millions() {
        return startcreatetime_millions;
    }

    public void setStartcreatetime_millions(long value) {
        this.startcreatetime_millions = value;
    }

    public long getStopplaytime_millions() {
        return stopplaytime_millions;
    }

    public void setStopplaytime_millions(long value) {
        this.stopplaytime_millions = value;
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

    public long getTotal_buffer_time() {
        return total_buffer_time;
    }

    public void setTotal_buffer_time(long value) {
        this.total_buffer_time = value;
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

    public int getUlSpeedForFirstBufFromCreate() {
        return UlSpeedForFirstBufFromCreate;
    }

    public void setUlSpeedForFirstBufFromCreate(int ulSpeedForFirstBufFromCreate) {
        this.UlSpeedForFirstBufFromCreate = ulSpeedForFirstBufFromCreate;
    }

    public int getUlSpeedForInitPhaseFromCreate() {
        return UlSpeedForInitPhaseFromCreate;
    }

    public void setUlSpeedForInitPhaseFromCreate(int ulSpeedForInitPhaseFromCreate) {
        this.UlSpeedForInitPhaseFromCreate = ulSpeedForInitPhaseFromCreate;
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

    public void setUploaded(boolean value) {
        this.isUploaded = value;
    }

    public void setUploadedToHuaweiCloudIp(boolean value) {
        this.isUploadedToHuaweiCloudIp = value;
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

    public long getVideo_size() {
        return video_size;
    }

    public void setVideo_size(long value) {
        this.video_size = value;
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

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String value) {
        this.videoURL = value;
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

    public String getServerStatus() {
        return ServerStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.ServerStatus = serverStatus;
    }

    public String getUlSpeedForFirstBufAirInterfaceFromCreateNew() {
        return UlSpeedForFirstBufAirInterfaceFromCreateNew;
    }

    public void setUlSpeedForFirstBufAirInterfaceFromCreateNew(String ulSpeedForFirstBufAirInterfaceFromCreateNew) {
        this.UlSpeedForFirstBufAirInterfaceFromCreateNew = ulSpeedForFirstBufAirInterfaceFromCreateNew;
    }

    public String getUlSpeedForTotalProcessAirInterfaceFromCreateNew() {
        return UlSpeedForTotalProcessAirInterfaceFromCreateNew;
    }

    public void setUlSpeedForTotalProcessAirInterfaceFromCreateNew(String ulSpeedForTotalProcessAirInterfaceFromCreateNew) {
        this.UlSpeedForTotalProcessAirInterfaceFromCreateNew = ulSpeedForTotalProcessAirInterfaceFromCreateNew;
    }

    public String getVideo_format() {
        return video_format;
    }

    public void setVideo_format(String value) {
        this.video_format = value;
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

    public boolean getIsSelectPublic() {
        return IsPublic;
    }

    public void setIsSelectPublic(boolean isPublic) {
        this.IsPublic = isPublic;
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

    public long getStartbuffertime_millions() {
        return startbuffertime_millions;
    }

    public void setStartbuffertime_millions(long value) {
        this.startbuffertime_millions = value;
    }

    public long getStartplaytime_millions() {
        return startplaytime_millions;
    }

    public void setStartplaytime_millions(long value) {
        this.startplaytime_millions = value;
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
