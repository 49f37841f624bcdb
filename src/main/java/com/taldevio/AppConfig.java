package com.taldevio;

/**
 * The build's switches, read as static fields. Defaults are the plain edition: no operator,
 * probe, KQI-meter, Douyin, CUCC, MWC or Malaysia edition; the settings entries are on so that
 * every screen can be reached from the start.
 *
 * Where the code read one switch under several names, one field stands and the callers read it:
 * cuccMode, cuccVersion -> cuccEdition; probeMode, probeVersion, probeEnabled, featureX,
 * FEATURE_SPEEDOMETER_ENABLED -> probeEdition; operatorMode, operatorVersion -> operatorEdition;
 * kqiMeterMode, kqiMeterVersion, featureY, meterMode, ibsMode, FEATURE_INFOSPEC_ENABLED -> kqiMeterEdition;
 * douyinMode, douyinVersion -> douyinEdition; proMode -> proVersion; mwcVersion -> mwcEdition;
 * uVmosMode -> uVmosEnabled; autoTest -> autoTestMode; TaldeVioConfig.cuccUploadEnabled,
 * RunnerSettings.cuccUrlsEnabled and RunnerSettings.cuccNetwork -> cuccEdition;
 * TaldeVioConfig.operatorUploadEnabled -> operatorEdition; RunConfig.autoRunMode -> autoTestMode,
 * RunConfig.capturePackets -> captureEnabled, RunConfig.customVideoList -> isCustomBuild.
 */
public class AppConfig {

    // ---- editions ----
    public static boolean proVersion = true;
    public static boolean cuccEdition = false;
    public static boolean probeEdition = false;
    public static boolean operatorEdition = false;
    public static boolean kqiMeterEdition = false;
    public static boolean douyinEdition = false;
    public static boolean mwcEdition = false;
    public static boolean malaysiaEdition = false;
    public static boolean carrierMode = false;
    public static boolean provinceBuild = false;
    public static boolean regionalBuild = false;
    public static boolean isOfficialBuild = false;
    public static boolean isPublicTestBuild = false;
    public static boolean isCustomBuild = false;
    public static boolean isFixedVideoBuild = false;
    public static boolean useRemoteConfig = false;
    public static boolean lockedMode = false;
    public static boolean smallCellMode = false;
    public static boolean screenRecordMode = false;
    public static boolean autoTestMode = false;
    public static boolean remoteTestMode = false;
    public static boolean uVmosEnabled = false;

    // ---- screens and entries ----
    public static boolean testEntriesEnabled = true;
    public static boolean configUpdateEnabled = true;
    public static boolean labCenterHidden = false;
    /** Off: the Results tab shows the export button (data send); results are cleared under Settings. */
    public static boolean clearEnabled = false;
    public static boolean activitySelectEnabled = false;
    public static boolean hintDialogEnabled = true;
    public static boolean privacyAgreementEnabled = true;
    public static boolean phoneRegisterEnabled = false;
    public static boolean smallSettingIcon = false;
    public static boolean showDial = true;

    // ---- test behaviour ----
    public static boolean featureB = false;
    public static boolean featureC = false;
    public static boolean useTotalTxTraffic = false;
    public static boolean featureO = false;
    public static boolean youkuVendorCookieEnabled = false;
    /** User-defined initial buffer (test settings). */
    public static boolean userInitialBufferEnabled = true;
    public static boolean featureR = false;
    public static boolean featureS = false;
    public static boolean featureT = false;
    public static boolean featureU = false;
    public static boolean captureEnabled = false;
    public static boolean decorBindingEnabled = false;
    /** The Test duration setting ends the playback. */
    public static boolean customPlayTimeout = true;
    public static boolean longInitTimeout = false;
    public static boolean serverTimeoutConfig = false;
    public static boolean stallTimersEnabled = false;
    public static boolean youtubeOttTimingEnabled = false;
    public static boolean youtubeAppMode = false;
    public static boolean trafficCheckEnabled = false;
    public static boolean useTotalTraffic = false;
    public static boolean enabled = true;
    /** Youku tests play whole videos even where the 30-second setting is on. */
    public static boolean fullDurationMode = false;
    public static boolean vendorCookieEnabled = false;
    public static boolean ignoreSyncedYoukuResolution = false;
    public static boolean externalControlEnabled = true;

    // ---- upload and update ----
    public static boolean alternateUploadEnabled = false;
    public static boolean provinceServersEnabled = false;
    public static boolean checkRegionalStore = false;
    public static boolean useDownloadPage = false;
    public static boolean downloadPageEnabled = false;
    public static boolean downloadPageForced = false;

    // ---- values measured during a test ----
    public static boolean youtubeNoTraffic = false;
    public static boolean noUidTxTraffic = false;

    // ---- traceroute ----
    /** Packet length in bytes. */
    public static int packetLength = 64;
    public static boolean icmpOnly = false;
    public static boolean debugMode = false;
    public static boolean autoStart = false;
    public static boolean multiThreadEnabled = false;
    public static int connectTimeoutMs = 1000;
    public static int readTimeoutMs = 1000;
    public static int retryCount = 3;
    /** Largest TTL. */
    public static int maxTtl = 30;
    public static int tracerouteBasePort = 33434;
    /** Most traceroute threads at once. */
    public static int maxThreads = 5;
}
