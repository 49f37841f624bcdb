/*
 * Manages the app's local SQLite database through OrmLite. It fixes the file name and schema
 * version, hands out cached DAOs, and on first creation builds the video result and video
 * dictionary tables. It then seeds the dictionary with one row per video-test field, giving an
 * English label, a Chinese label and a note on how the value is obtained. Android's open-helper
 * calls onCreate when the file does not exist yet and onUpgrade when the stored version is lower
 * than the one passed to the constructor. onUpgrade discards both tables and reruns onCreate, so
 * every schema change rebuilds the dictionary and empties stored video results. Seeding uses the
 * speed DAO only as a channel for raw SQL, so the SQL text, not that DAO's entity type, decides
 * which table is written.
 */
package com.lorsavan.dataanalyze;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsavan.dataanalyze.database.SpeedCleanTable;
import com.lorsavan.dataanalyze.database.SpeedDictionaryTable;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.lorsavan.dataanalyze.database.VideoDictionaryTable;
import com.lorsavan.dataanalyze.database.WebCleanTable;
import com.lorsavan.dataanalyze.database.WebDictionaryTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Extends OrmLite's SQLite open helper, which supplies getDao and the ConnectionSource passed to
 * onCreate and onUpgrade; every DAO field below is built against that helper's connection.
 */
public class AnalyzeDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;

	public AnalyzeDatabaseHelper(Context context) {
		// The file name and version 43 decide where the data lives and when rebuilds happen:
		// changing 43 to 44 makes the next open of an existing file call onUpgrade with 43 and 44,
		// which drops and recreates both video tables. The null argument is the cursor factory, so
		// default cursors are used.
		super(context, "dataAnalyze.db", null, 43);
		this.context = context;

	}

	/**
	 * Each DAO field starts null and is filled on the first call of its getter, then reused. The
	 * second type argument is the entity's id type, so the clean tables are keyed by Integer and
	 * the dictionary tables by String.
	 */
	private Dao<SpeedCleanTable, Integer> speedCleanDao = null;
	private Dao<WebCleanTable, Integer> webCleanDao = null;
	private Dao<VideoCleanTable, Integer> videoCleanDao = null;
	private Dao<SpeedDictionaryTable, String> speedDictionaryDao = null;
	private Dao<WebDictionaryTable, String> webDictionaryDao = null;
	private Dao<VideoDictionaryTable, String> videoDictionaryDao = null;

	/**
	 * Returns the cached SpeedCleanTable DAO, creating it on first use. populateVideoDictionary
	 * calls this for every raw insert, so the first of those calls creates the DAO and each later
	 * call only reads the field. Throws SQLException if OrmLite cannot build the DAO.
	 */
	public Dao<SpeedCleanTable, Integer> getSpeedCleanDao()
			throws SQLException {
		if (speedCleanDao == null) {
			speedCleanDao = getDao(SpeedCleanTable.class);
		}
		return speedCleanDao;
	}
	
	/**
	 * Same lazy pattern for the video result entity. Its table is one of the two that onCreate
	 * creates and onUpgrade drops.
	 */
	public Dao<VideoCleanTable, Integer> getVideoCleanDao()
			throws SQLException {
		if (videoCleanDao == null) {
			videoCleanDao = getDao(VideoCleanTable.class);
		}
		return videoCleanDao;
	}

	/**
	 * Same lazy pattern for the video dictionary, keyed by a String id. Its rows come from
	 * populateVideoDictionary, so reads through this DAO see the seeded descriptions once onCreate
	 * has finished.
	 */
	public Dao<VideoDictionaryTable, String> getVideoDictionaryDao()
			throws SQLException {
		if (videoDictionaryDao == null) {
			videoDictionaryDao = getDao(VideoDictionaryTable.class);
		}
		return videoDictionaryDao;
	}

	/**
	 * Runs when the database file is first created and again from onUpgrade. Only the two video
	 * tables are created here; the speed and web entities get no table from this method.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(AnalyzeDatabaseHelper.class.getName(), "onCreate");
			
			// The dictionary table must exist before populateVideoDictionary runs, because every
			// raw insert targets it; moving the seeding call above these lines would make the
			// first insert fail.
			TableUtils.createTable(connectionSource, VideoCleanTable.class);
			TableUtils.createTable(connectionSource, VideoDictionaryTable.class);
			// populateVideoDictionary catches its own SQLException, so a failed insert never
			// reaches the catch below; only table-creation failures do.
			populateVideoDictionary();
		} catch (SQLException e) {
			Log.e(AnalyzeDatabaseHelper.class.getName(),
					"Can't create database", e);
			// Rethrowing as an unchecked exception lets the error escape the open-helper callback,
			// so opening the database fails instead of continuing with a missing table.
			throw new RuntimeException(e);
		}
	}

	// Fills tbl_video_dictionary with the description of each video test field.
	private void populateVideoDictionary() {
		// A single try covers every insert: the first SQLException skips all remaining statements
		// and jumps to the catch at the bottom, leaving the table partly filled.
		try {
			// updateRaw runs the statement text as written on the DAO's connection and returns the
			// affected row count, which is ignored here. Any DAO of this helper can run it,
			// because the target table comes from the SQL. Each row sets field, english_name,
			// chinese_name and Calculation_method, in that order.
			getSpeedCleanDao()
					.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDownlinkUserperceivedRate','Average Rate of Initial Buffering Phase(Downlink)(kbps)', '初始缓冲平均速率(下行)(用户感知速率)','整个初始缓冲阶段的下行流量/初始缓冲时延 ');\n");
		
			// Plain attributes of the source video follow: frame height and width in pixels, URL,
			// size in bytes, duration in milliseconds, site name, play time without buffering, an
			// interruption flag and quality.
			getSpeedCleanDao()
					.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Height','Height(px)', '高度(px)','视频高度');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Width','Width(px)', '宽度(px)','视频宽度');\n");	
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoURL','Video URL', '视频网址','测试视频的真实URL');\n");	
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoSize','Video Size(Bytes)', '视频源大小(Bytes)','视频业务源大小');\n");	
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoDuration','Video Duration(ms)', '视频源时长(ms)','视频业务源时长');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('WebsiteName','Website Name', '网站名称','视频网站名称，如Youtube');\n");	
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('TotalPlayDuration','Total Play Duration(ms)', '总播放时长(ms)','测试视频播放的时长（不含缓冲）');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('HalfWayStoppedFlag','Whether Stopped In The Testing Process', '测试过程中是否被其它业务中断','视频测试过程中是否被其它业务中断');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('quality','Quality', '清晰度','测试视频的清晰度');\n");	
			// This description gives the overall score range as 1 to 5 inclusive; the component
			// score rows near the end describe 0 to 5 instead.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('vmosvalue','mobile vMOS', 'mobile vMOS','视频业务质量，由片源质量和视频观看过程中的缓冲决定。有效取值范围为1到5，包含1和5。');\n");
			
			// Round-trip time and per-phase rate rows follow. Most rate descriptions divide a
			// phase's traffic by its duration, so a phase that moves 1,000 kilobits in 2 seconds
			// reads as 500 kbps.
			getSpeedCleanDao()
					.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Ping1280BytesAvgRTT','Video E2E RTT(Ping Web Server 512B)(ms)', 'Video E2E RTT（Ping Web Server 512B）','终端到视频Web服务器的平均时延，采用大包Ping，默认为Ping 512字节');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForTotalProcessFromCreate','Average Rate of whole phase(Uplink)(kbps)', '视频平均速率（上行）','从用户点播播放开始到播放结束这段时间下行流量/该阶段时长');\n");
			// The stored formula divides total rebuffering time by the phase time minus initial
			// buffering and rebuffering. For example, 2,000 ms of rebuffering in a 20,000 ms phase
			// with 3,000 ms of initial buffering gives 2000 / (20000 - 3000 - 2000) ≈ 0.133.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StallingRatio','Stalling Ratio', '卡顿时长占比','播放过程重缓冲的总时延/（该阶段时长-初始缓冲下载时延-播放过程重缓冲的总时延）');\n");			
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForPlayUserPercept','Video Play DL Rate(kbps)', '视频播放阶段感知速率(kbps)','从用户点播播放开始到播放结束这段时间下行流量/该阶段时长');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DLSpeedForTotalProcessFromCreate','Average Rate of whole phase(Downlink)(kbps)', '视频全程平均下载速率(kbps)','从用户点播播放开始到播放结束这段时间下行流量/该阶段时长');\n");
			// An empty last value stores an empty string in Calculation_method, not NULL; the
			// user-defined rows further down do the same.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PeekDlSpeed','Video Max DL Rate(kbps)', '视频全程峰值速率(kbps)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForPlay','Average Rate of Playing phase(Uplink)(kbps)', '视频播放阶段平均速率（上行）','视频从播放开始到播放结束这段时间下行流量/该阶段时长');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('TotalRebufLatency','Total ReBuffering Latency(ms)', '视频重缓冲总时延(ms)','播放过程重缓冲的总时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForPlay','Average Rate of Playing phase(Downlink)(kbps)', '视频播放阶段平均下载速率(kbps)','视频从播放开始到播放结束这段时间下行流量/该阶段时长');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MaxSingleRebufLatency','Maximum Single ReBuffering Latency(ms)', '视频单次最大重缓冲时延(ms)','播放过程最长的重缓冲时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CountRebufTimes','ReBuffering Times', '视频重缓冲次数','播放过程重缓冲的总次数');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForFirstBufFromCreate','Average Rate of Initial Buffering Download Phase(Uplink)(kbps)', '初始缓冲下载平均速率(上行)','初始缓冲下载阶段的上行流量/初始缓冲下载时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PlaySuccessFlag','Initial Buffering Success', '初始缓冲成功','初始缓冲达到播放标准并成功播放');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForFirstBufFromCreate','Average Rate of Initial Buffering Download Phase(Downlink)(kbps) ', '初始缓冲下载平均速率(下行)','初始缓冲下载阶段的下行流量/初始缓冲下载时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UlSpeedForFirstBufFromCreateUserPerceived','Average Rate of Initial Buffering Phase (Uplink)(User perceived Rate)(kbps)', '初始缓冲平均速率(上行) (用户感知速率)','整个初始缓冲阶段的上行流量/初始缓冲时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DlSpeedForFirstBufFromCreateUserPerceived','Average Rate of Initial Buffering Phase(Downlink)(User perceived Rate)(kbps) ', '初始缓冲平均速率(下行)(用户感知速率)','整个初始缓冲阶段的下行流量/初始缓冲时延');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IniBufDuration','Initial Buffering Latency(User perceived delay)(ms)', '初始缓冲时延（用户感知时延）','从用户点击播放按钮开始到视频开始播放之间的时延');\n");
			// From here most rows describe device, cell and network values read through platform
			// interfaces. Cell and base-station identifiers are additionally noted as parsed per
			// 3GPP.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('LAC','TAC/LAC', '跟踪区编码/位置区编码','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('eNodeBID','ENodeB ID', '基站标识','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('LocalCellID','Local Cell ID', '本地小区标识','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PLMN','PLMN', 'PLMN','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CellSignalStrength','Celluar Signal Strength(dBm)', '无线蜂窝网络场强(dBm)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UEModel','UE Model', '终端型号','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('NetworkType','Network Type', '网络类型','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IMEI','Unique ID', 'Unique ID','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('OSNum','UE Operating System Version Number', '手机操作系统版本号','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UEResolution','UE Resolution', '手机分辨率','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('NetworkOperatorName','Carrier', 'SIM运营商','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Country','Country/Region', '国家/地区','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('City','City', '城市','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Street','Address', '地址','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('Scenario','Scenario Info', '场景信息','通过移动平台的特定接口获取。');\n");
			// 'ENodeBID' differs from the earlier 'eNodeBID' only in letter case. SQLite compares
			// text case-sensitively by default, so the two are stored as distinct values;
			// 'SQuality', 'SLoading' and 'SStalling' likewise differ only in case from the
			// lower-case rows further down.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('ENodeBID','eNodeB ID', '基站标识','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VMOS','mobile vMOS', 'mobile vMOS','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SQuality','SQuality', 'SQuality','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SLoading','SLoading', 'SLoading','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SStalling','SStalling', 'SStalling','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDurationUserPercept','Initial Buffering Latency(User perceived delay)', '视频初始缓冲感知时延','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDownlinkRateUserperceived','Video Initial DL Rate', '初始缓冲用户感知速率','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitBufPeekThrUserDefined','Video Initial Buffering Stable Rate(User-defined)(kbps)', '视频缓冲稳态速率(用户设定)(kbps)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('DLSpeedForTotalProcessFromCreateUserPercept','Video Total DL Rate(kbps)', '视频全程感知速率(kbps)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('NumBytesVideoServerIPs','Video Server IP', '视频源IP地址','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoServerISPName','Video Server Location(Auto Allocation)', '视频服务器位置(自动分配)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PingNumBytesVideoServerAvgRTT','Video E2E RTT(Ping Server 512B before Video Playback)(ms)', '视频服务器RTT(Ping Server 512B 视频播放前)(ms)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('testType','Video Test Scenario', '视频测试场景','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoFormat','Video Format', '视频格式','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IsCellChanged','Handover Flag In The Same Network System', '网络制式内切换标识','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('IsNetworkTypeChanged','Network System Handover Flag', '网络制式间切换标识','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('NetworkInfoDetail','Network Info Detail', '网络详情','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('FirstReachableHopAvgRttAfterVideo','First Reachable Hop Avg RTT(Before Video Playback)(ms)', '第一可达节点平均RTT(视频播放前)(ms)','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('OriginalUrl','Video Page Address', '视频网页地址','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VideoEncoding','Video Encoding', '视频编码','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('ID','ID', '序号','数据插入MySQL后，系统自动给数据加序号。');\n");
			// The description gives two different starting timestamps, depending on which playback
			// mode produced the test.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartCreateTime','Test Time(Local)', '测试时间(本地)','如果是HPD/HLS播放方式，则为客户端获取视频源文件地址后，使用该地址开始创建播放器的时间戳。如果是Youtube Dash播放方式，则为播放器代码初始化完成，开始请求视频播放列表的时间戳。');\n");
			// Bit rate is described as size divided by duration. For example, 12,500,000 bytes
			// over 100,000 ms is 100,000,000 bits in 100 s, or 1,000 kbps.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BitRate','BitRate(kbps)', '码率(kbps)','解析视频网站的响应报文信息，获取视频大小和视频时长，通过视频大小/视频时长获得。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PingAvgRTT','Ping Avg RTT(ms)', 'Ping平均环回时延(ms)','使用Ping命令行，Ping多次视频源URL中所带主机名称DNS解析后得到的IP地址列表中第一个IP所得平均E2E RTT');\n");
			// This description names its start point (initial buffering done, playback begins) and
			// its end point (player closed), so traffic during initial buffering is excluded.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('PlayRxBytes','Download Traffic For Play(Bytes)', '播放阶段下行流量（Bytes）','1、调用移动平台接口计算下行流量；2、起点：本次测试时，完成初始缓冲，开始播放的时间戳；3、终点：本次测试时，视频播放器关闭的时间戳。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('CellID','Cell ID', 'Cell ID','通过移动平台的特定接口获取，并根据3GPP协议进行解析。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('APN','APN', 'APN','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('UEIP','UE IP', '手机IP','通过移动平台的特定接口获取。');\n");
			// Coordinate pairs from three map providers and then from GPS follow, each longitude
			// row followed by its latitude.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BaiduLon','Baidu Longitude', '百度经度','调用百度定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BaiduLat','Baidu Latitude', '百度纬度','调用百度定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GaodeLon','Gaode Longitude', '高德经度','调用高德定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GaodeLat','Gaode Latitude', '高德纬度','调用高德定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MapquestLon','Mapquest Longitude', 'Mapquest经度','调用MapQuest定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('MapquestLat','Mapquest Latitude', 'Mapquest纬度','调用MapQuest定位接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GpsLongitude','GPS Longitude', 'GPS经度','通过移动平台的GPS接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('GpsLatitude','GPS Latitude', 'GPS纬度','通过移动平台的GPS接口获取。');\n");
			// Described as total buffering time, rebuffering plus initial buffering, relative to
			// the time playback stopped.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('BufferPlayRate','Buffer Play Rate', '缓冲播放比','（重缓冲总时延+ 初始缓冲下载时延）/（停止播放时间 ');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('APPVersionName','APP Version Name', 'APP版本号','在移动应用中设定。');\n");
			// StartBufferTime marks the buffer at 0% and StartPlayTime marks it at 100%, so the
			// two timestamps bracket the initial buffering phase.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartBufferTime','Start Buffer Time', '开始缓冲时间','开始初始缓冲的时间戳，此时缓冲区为0%。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('StartPlayTime','Start Play Time', '开始播放时间','初始缓冲完成时的时间戳，此时缓冲区为100%。');\n");
			// The next rows describe the host addresses before and after redirection, and how many
			// addresses DNS returned in each case.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('WebServerIPs','Web Server IPs', '主机IP地址','通过第三方公司的URL解析API，将视频ID解析为视频URL，再通过DNS服务器解析为IP地址。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('ServerHostIPNum','Server Host IP Num', '主机IP地址个数','统计DNS服务器返回的IP地址个数。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedVideoURL','Redirected Video URL', '重定向后的视频URL','使用视频URL同视频服务器进行网络交互，视频服务器会返回重定向URL即视频源真实的URL。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedWebServerIPs','Redirected Web Server IPs', '重定向后的主机IP地址','通过解析重定向视频URL获取到IP地址。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RedirectedServerHostIPNum','Redirected Server Host IP Num', '重定向后的主机IP地址个数','统计真实的视频源IP地址个数。');\n");
			// Component scores: loading, stalling and source quality, each described as ranging 0
			// to 5 inclusive.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sLoading','Loading Score', '初始缓冲得分','视频初始缓冲得分，由视频观看过程中的缓冲决定。有效取值范围为0到5，包含0和5。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sStalling','Stalling Score', '卡顿得分','视频卡顿得分，由视频观看过程中的卡顿情况决定。有效取值范围为0到5，包含0和5。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('sQuality','Quality Score', '视频源质量得分','视频源质量得分，由片源质量决定。有效取值范围为0到5，包含0和5。');\n");
			// User-defined threshold rows carry an empty Calculation_method, because their labels
			// mark them as values set by the user.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferSizeUserDefined','Initial Buffer Size(User-defined)(s)', '初始缓冲量(用户设定)(s)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('VMOSUserDefined','mobile vMOS(User-defined)', 'mobile vMOS(用户设定)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SQualityUserDefined','sQuality(User-defined)', 'sQuality(用户设定)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SLoadingUserDefined','sLoading(User-defined)', 'sLoading(用户设定)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SStallingUserDefined','sStalling(User-defined)', 'sStalling(用户设定)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDurationUserPerceptUserDefined','Initial Buffering Latency(User perceived delay)(User-defined)(ms)', '视频初始缓冲感知时延(用户设定)(ms)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitialBufferingDownlinkRateUserperceivedUserDefined','Video Initial DL Rate(User-defined)(kbps)', '初始缓冲用户感知速率(用户设定)(kbps)','');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('InitPeekDLSpeedUserDefined','Video Initial Max DL Rate(User-defined)(kbps)', '视频缓冲峰值速率(用户设定)(kbps)','');\n");

		
			// These radio-quality rows are inserted last, so they are the first to be skipped if
			// any earlier insert throws.
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('SINR','SINR', 'SINR','通过移动平台的特定接口获取。');\n");
			getSpeedCleanDao()
			.updateRaw("insert into tbl_video_dictionary(field,english_name,chinese_name,Calculation_method) values('RSRQ','RSRQ', 'RSRQ','通过移动平台的特定接口获取。');\n");
			
		} catch (SQLException e) {
			// Printing instead of rethrowing lets onCreate finish, so both tables exist even when
			// seeding stopped early. Within this class, only onUpgrade runs the seeding again.
			e.printStackTrace();
		}

	}

	/**
	 * Ignores oldVersion and newVersion: any version change, such as 42 to 43, runs the same
	 * drop-and-recreate, so video results stored before the upgrade are discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			Log.i(AnalyzeDatabaseHelper.class.getName(), "onUpgrade");
			// The true flag tells OrmLite to ignore drop errors such as a missing table, so
			// upgrading from a schema without either table still reaches onCreate.
			TableUtils.dropTable(connectionSource, VideoCleanTable.class, true);
			TableUtils.dropTable(connectionSource, VideoDictionaryTable.class, true);
			// Dropping first is needed because OrmLite's createTable fails on a table that already
			// exists. Reusing onCreate then recreates both tables and reseeds the dictionary from
			// an empty table.
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(AnalyzeDatabaseHelper.class.getName(),
					"Can't drop databases", e);
			// As in onCreate, the unchecked exception makes opening the database fail rather than
			// leaving a half-dropped schema in use.
			throw new RuntimeException(e);
		}
	}
}
