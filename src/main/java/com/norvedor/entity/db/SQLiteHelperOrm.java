/*
 * Opens the app's local SQLite database through ORMLite and keeps its schema in line with the
 * version constant. On first use the helper creates five entity tables; when the stored version is
 * lower than the constant it runs an upgrade whose path depends on the platform API level. Both
 * constructors pass the same file name and version to the base class, so every instance works on
 * the same database file. Errors while creating or upgrading are written to the file logger and
 * not rethrown, so opening the database goes on after them, and a downgrade is only logged.
 */
package com.norvedor.entity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.agent.instrument.sqlite.SQLiteInstrumentation;
import com.taldevio.MainApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvedor.log.FileLogger;
import com.norvedor.entity.POCase;
import com.norvedor.entity.POGrade;
import com.norvedor.entity.POMedia;
import com.norvedor.entity.POServerselect;
import com.norvedor.entity.POVideo;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
	/**
	 * The fully qualified class name, used as the tag on every log call in this helper.
	 */
	private static final String TAG = SQLiteHelperOrm.class.getName();

	/**
	 * Name of the database file; a different name would make the base helper open or create a
	 * separate, empty file, leaving existing rows behind in the old one.
	 */
	private static final String DATABASE_NAME = "oplayer.db";//数据库名称
	/**
	 * The base helper compares this with the version stored in the file: a higher constant calls
	 * onUpgrade, a lower one onDowngrade. For example, a file at 87 opened with 88 calls
	 * onUpgrade(db, connection, 87, 88).
	 */
	private static final int DATABASE_VERSION = 88;//数据库版本号

	/**
	 * Use this when a Context is at hand; the base helper keeps it to locate and open the database
	 * file.
	 */
	public SQLiteHelperOrm(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Takes the context from the application singleton, so MainApplication.getInstance() must
	 * already return a live instance when this runs.
	 */
	public SQLiteHelperOrm() {
		super(MainApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The base helper calls this only when the file has no schema yet; the tables are built from
	 * the ORMLite annotations on each entity class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connection) {
		// Tables are created in this order. A SQLException on one skips every table after it in
		// the list, and the exception is only logged.
		try {
			TableUtils.createTable(connection, POMedia.class); //创建media表
			TableUtils.createTable(connection, POVideo.class); //创建video表
			TableUtils.createTable(connection, POCase.class); //创建case表
			TableUtils.createTable(connection, POServerselect.class); //创建server_select表
			TableUtils.createTable(connection, POGrade.class); //创建GRADE表
		} catch (SQLException e) {
			FileLogger.getInstance().logThrowable(TAG, "create table Exception", e);
		}
	}

	/**
	 * Overriding this replaces the base class's default, which throws on a downgrade, so opening
	 * with a lower version proceeds. The tables and data are left as they are.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase arg0, int oldVersion, int newVersion){
		// The message records both version numbers so the log shows which step was taken.
		final String message = "oplayer发生了数据库降级， from " + oldVersion + " to " + newVersion;
		FileLogger.getInstance().log(TAG, message);
	}

	/**
	 * Runs when the stored version is below DATABASE_VERSION, whatever the two numbers are;
	 * neither branch looks at oldVersion or newVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connection, int oldVersion, int newVersion) {
		// On newer APIs only the video table is created if it is missing; older APIs drop and rebuild all tables
		try {
			// HONEYCOMB is API level 11, so every device at or above it takes the non-destructive
			// branch.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The statement does nothing when a video table already exists, so the columns of
				// an existing table stay as they are. Apart from _id, which as INTEGER PRIMARY KEY
				// aliases the rowid, the columns have no declared type, which SQLite allows. The
				// other four tables are not touched on this path.
				SQLiteInstrumentation.execSQL(db, "create table if not exists video(_id INTEGER PRIMARY KEY,video_format,videoURL,websiteName,biteRate,first_buffer_time,first_buffer_dl_bytes," +
						"first_buffer_ul_bytes,count_buffer_times,total_buffer_time,max_single_buffer_time,total_play_time,total_ul_bytes,total_dl_bytes,startcreatetime_millions," +
						"startbuffertime_millions,startplaytime_millions,stopplaytime_millions,create_to_play_time,PLMN,IMSI,NetworkType,dbm,imei,cellid," +
						"lac,duration,video_size,width,height,isUploaded,latMapquest,lonMapquest,latBaidu,lonBaidu,latGaode,lonGaode,longtitude,latitude," +
						"mcc,mnc,rssi,mac,ueIp,wifissid,link_speed,wifi_dbm,model,sdk,release_num,isPlayed,avgDownlinkSpeedForPlay,APPVersionName," +
						"IsHalfWayStopped,apn,DNSLatency,ServerHostIPNum,WebServerIPs,PingLostRate,PingAvgRTT,PingMaxRTT,PingMinRTT,PingAvgTTL,PingMaxTTL,PingMinTTL," +
						"air_total_ul_bytes,air_total_dl_bytes,tmpStartCreateTime,tmpStopPlayTime,avgAirDownlinkSpeedForPlay,avgUplinkSpeedForPlay,avgAirUplinkSpeedForPlay," +
						"first_buffer_air_dl_bytes,first_buffer_air_ul_bytes,play_dl_bytes,play_ul_bytes,play_air_dl_bytes,play_air_ul_bytes,quality," +
						"DLSpeedForTotalProcessFromCreate,DlSpeedForFirstBufFromCreate,DlSpeedForTotalProcessAirInterfaceFromCreate," +
						"DlSpeedForFirstBufAirInterfaceFromCreate,UlSpeedForTotalProcessFromCreate,UlSpeedForFirstBufFromCreate,UlSpeedForTotalProcessAirInterfaceFromCreate," +
						"UlSpeedForFirstBufAirInterfaceFromCreate,FirstBufRxBytesFromCreate,FirstBufRxBytesAirInterfaceFromCreate," +
						"FirstBufTxBytesFromCreate,FirstBufAirTxBytesFromCreate," +
						"DlSpeedForInitPhaseFromCreate,UlSpeedForInitPhaseFromCreate,AirInterfaceDlSpeedForInitPhaseFromCreate,AirInterfaceUlSpeedForInitPhaseFromCreate," +
						"Ping1280BytesLostRate,Ping1280BytesAvgRTT,Ping1280BytesMaxRTT,Ping1280BytesMinRTT,Ping1280BytesAvgTTL,Ping1280BytesMaxTTL,Ping1280BytesMinTTL," +
						"GpsLongitude,GpsLatitude,timezoneOffset," +
						"HDVerifyResult,HDVerifyDetail,City,Province,Country,ENodeBID,LocalCellID,NetworkOperatorName,TestType," +
						"PingNumBytesVideoServerAvgRTT,NumBytesVideoServerDNSLatency,NumBytesVideoServerHostIPNum,NumBytesVideoServerIPs," +
						"OriginalUrl,PeekDlSpeed,VideoServerISPName,YoukuM3U8Content,NetworkCapibilityBandwidth," +
						"InitPeekDLSpeed,Scenario,Street," +
						"VideoServerHttpResponseLatency,NetworkInfoDetail," +
						"IsCellChanged,IsNetworkTypeChanged,FirstReachableHopNum,FirstReachableHopIp,FirstReachableHopAvgRtt,FirstReachableHopMinRtt,FirstReachableHopMaxRtt,IsFirstReachableHopRttAvailable,IsFullTracerouteTest,FirstReachableHopRttStandardDeviation,OriginalTracerouteInfo,TracerouteMethod,TracerouteTimes," +
						"UEResolution," +
						"VMOS,SQuality,SLoading,SStalling,InitialBufferingDownlinkRateUserperceived,InitialBufferingDurationUserPercept," +
						"StallingRatio,DlSpeedForPlayUserPercept,DLSpeedForTotalProcessFromCreateUserPercept," +
						"PingNumBytesVideoServerSecondTryAvgRTT," +
						"InitialBufferingDurationUserPercept2SEC,InitialBufferingDownlinkRateUserPercept2SEC," +
						"FirstReachableHopAvgRttAfterVideo,FirstReachableHopMinRttAfterVideo,FirstReachableHopMaxRttAfterVideo," +
						"OLDFirstBufRxBytesFromCreate," +
						"OLDcreate_to_play_time,VideoEncoding,RebufferInfo,HDVerifyDebugInfo," +
						"InitEndDLSpeed,isUploadedToAlternateIp,YouTubeMpdToSegInterval," +
						"NumBytesWebServerDNSLatency,PingNumBytesWebServerAvgRTT,NumBytesWebServerHostIPNum,NumBytesWebServerIPs," +
						"MPDDownloadLatency," +
						"InitialBufferSizeUserDefined,VMOSUserDefined,SQualityUserDefined,SLoadingUserDefined,SStallingUserDefined," +
						"InitialBufferingDurationUserPerceptUserDefined,InitialBufferingDownlinkRateUserperceivedUserDefined," +
						"InitPeekDLSpeedUserDefined," +
						"bufferEndTimeUserDefined,bufferEndTime," +
						"create_to_play_timeUserDefined," +
						"FirstBufRxBytesFromCreateUserDefined," +
						"InitEndDLSpeedUserDefined," +
						"VideoBufferInitialFailureReasons,UEExternalIP,NetworkISPName," +
						"IndoorScenarioInfo,IsStimulationMode," +
						"VMOS2Seconds,SQuality2Seconds,SLoading2Seconds,SStalling2Seconds," +
						"InitialBufferingDurationUserPercept2Seconds,InitialBufferingDownlinkRateUserperceived2Seconds," +
						"InitPeekDLSpeed2Seconds," +
						"bufferEndTime2Seconds,create_to_play_time2Seconds,FirstBufRxBytesFromCreate2Seconds," +
						"InitEndDLSpeed2Seconds," +
						"RebufferSizeUserDefined,SINR,RSRQ," +
						"VideoPrepareLatency," +
						"VMOSOTT,SQualityOTT,SLoadingOTT,SStallingOTT," +
						"InitialBufferingDurationUserPerceptOTT,InitialBufferingDownlinkRateUserperceivedOTT," +
						"InitPeekDLSpeedOTT," +
						"bufferEndTimeOTT," +
						"create_to_play_timeOTT," +
						"FirstBufRxBytesFromCreateOTT," +
						"InitEndDLSpeedOTT," +
						"InitialBufferSizeOTT,Use8RTTInYouTubeOTTMode,IsUseOTTBufferInYouTubeOTTMode," +
						"VMOSOTT4Seconds,SQualityOTT4Seconds,SLoadingOTT4Seconds,SStallingOTT4Seconds," +
						"InitialBufferingDurationUserPerceptOTT4Seconds,InitialBufferingDownlinkRateUserperceivedOTT4Seconds," +
						"InitPeekDLSpeedOTT4Seconds,bufferEndTimeOTT4Seconds,create_to_play_timeOTT4Seconds," +
						"FirstBufRxBytesFromCreateOTT4Seconds,InitEndDLSpeedOTT4Seconds," +
						"YouTubeAppVersion,SegmentInfoList,AdaptiveStateChangeInfoList,VMOSFullInfo," +
						"CTag,PTag,SimuTotalRebufLatency,SimuCountRebufTimes,SimuTotalPlayDuration,SimuDlSpeedForPlayUserPercept,IsPublic,InitBufPeekThr,IsUploadedToThirdIp,InitBufPeekThrUserDefined,SimuStallingRatio,SimuDLSpeedForTotalProcessFromCreateUserPercept,SimuVMOS4Seconds,SimuSStalling4Seconds," +
						"ServerStatus,UploadULPeakSpeed,UploadULAverageSpeed,DownloadDLPeakSpeed,DownloadDLAverageSpeed,UploadE2ERTT,UploadServerIP,TestFlag,UploadSpeedDebugInfo," +
						"isUploadedToHuaweiCloudIp," +
						"RedirectedPing1280BytesAvgRTT,RedirectedPing1280BytesLostRate,RedirectedPing1280BytesMaxRTT,RedirectedPing1280BytesMinRTT,RedirectedPing1280BytesAvgTTL,RedirectedPing1280BytesMaxTTL,RedirectedPing1280BytesMinTTL,SEG_NUM_240P,SEG_NUM_360P,SEG_NUM_480P,SEG_NUM_720P,SEG_NUM_1080P,SEG_NUM_1440P," +
						"UlSpeedForTotalProcessAirInterfaceFromCreateNew,UlSpeedForFirstBufAirInterfaceFromCreateNew" +
						");");
			} else {
				//for low api
				TableUtils.dropTable(connection, POMedia.class, true);
				// Passing true as the last argument makes ORMLite ignore errors, so a table that
				// does not exist does not stop the drops. Every row in all five tables is lost.
				TableUtils.dropTable(connection, POVideo.class, true);
				TableUtils.dropTable(connection, POCase.class, true);
				TableUtils.dropTable(connection, POServerselect.class, true);
				TableUtils.dropTable(connection, POGrade.class, true);
				// Rebuilds the tables through the same create sequence used for a new file, so
				// both paths give the same schema.
				onCreate(db, connection);
			}

		} catch (Exception e) {
			// Catching Exception also covers runtime errors from the raw SQL. Because nothing is
			// rethrown, the open completes and the base helper records the new version even when
			// the upgrade failed.
			FileLogger.getInstance().logThrowable(TAG, "upgrade database Exception", e);
		}
	}
}
