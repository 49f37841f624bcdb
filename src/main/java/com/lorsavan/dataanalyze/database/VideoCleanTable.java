/*
 * Holds one video playback test as an ORMLite row of the videoinfocollection table and turns it
 * into CSV output. Most measurements are kept as text, and the parsing helpers turn them into
 * numbers when building a POVideo for VideoQoeMetrics. getTitlesForCSV looks up each name in items
 * in a dictionary DAO and returns a label row plus a header row, in Chinese or English depending
 * on the stored preference or the device locale. getContentsForCSV writes values in exactly the
 * order of items, so a column added to one must be added to the other at the same position.
 * getContentsForCSV2 writes a different column set that does not follow items.
 */
package com.lorsavan.dataanalyze.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.taldevio.MainApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvedor.entity.POVideo;
import com.norvedor.metrics.VideoQoeMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = "videoinfocollection")
public class VideoCleanTable implements CleanVideoRecord {
	/**
	 * Shared by all instances; formats epoch milliseconds in the device's default time zone, so
	 * the same record can print a different clock time on another device.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * ORMLite assigns this key on insert, so a new record needs no id set by hand.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The annotation covers every variable in this declaration, so each becomes its own text
	 * column; numeric measurements stored here are parsed back by the _to helpers.
	 */
	@DatabaseField
	private String	CreateToPlayLatency,
			BufferPlayRate,RedirectedServerHostIPNum,
			Scenario,IMSI,IMEI,CellID,
			APN,MAC,UEIP,FirstReachableHopAvgRttAfterVideo,PingNumBytesCustomServerAvgRTT,PingNumBytesVideoServerAvgRTT,PingNumBytesVideoServerSecondTryAvgRTT,
			PingNumBytesWebServerAvgRTT,NumBytesVideoServerIPs,WebServerIPs,VideoServerISPName,RedirectedWebServerIPs,RedirectedVideoURL,
			UEModel,OSNum,SDKNum,UEResolution,FirstBufRxBytes,FirstBufTxBytes,FirstBufRxBytesFromCreate,TotalTxBytes,TotalRxBytes,
			PlayRxBytes,NetworkType,
			Ping1280BytesAvgRTT,
			PingAvgRTT,StartBufferTime,StopPlayTime,
			VMOS,TotalPlayDuration,
			IniBufDuration,TotalRebufLatency,WebsiteName,VideoSize,
			PeekDlSpeed,DLSpeedForTotalProcessFromCreate,DLSpeedForTotalProcessFromCreateUserPercept,DlSpeedForFirstBuf,DlSpeedForFirstBufFromCreate,
			MaxSingleRebufLatency,PlaySuccessFlag,DlSpeedForTotalProcess,
			DlSpeedForPlay,DlSpeedForPlayUserPercept,
			BitRate,testType,
			quality,AutoTestFlag,StallingRatio,
			SQuality,SLoading,SStalling,
			Country,Province,City,
			Street,ENodeBID,LocalCellID,CountRebufTimes,InitBufPeekThr,
			StartCreateTime,
			StartPlayTime,
			HalfWayStoppedFlag,
			CellSignalStrength,SINR,
			RSRQ,

			PLMN,LAC,
			NetworkInfoDetail,InitialBufferingDurationUserPercept,
			InitialBufferingDownlinkRateUserperceived,GpsLatitude,GpsLongitude,NetworkOperatorName,WiFiSSID,WiFiSingnalStrength,LinkSpeed,
			IsCellChanged,IsNetworkTypeChanged,APPVersionName;
	/**
	 * Written to CSV through + "", so a value never set appears as "0.0" rather than an empty
	 * cell.
	 */
	@DatabaseField
	private double  SQualityUserDefined,SLoadingUserDefined,SStallingUserDefined,
					VMOSUserDefined;
	@DatabaseField
	private long bufferEndTime,bufferEndTimeUserDefined;
	/**
	 * Unset values stay 0; InitialBufferSizeUserDefined in particular is replaced by 2 at export
	 * when it is 0 or negative.
	 */
	@DatabaseField
	private int FirstBufRxBytesFromCreateUserDefined,
				InitialBufferingDurationUserPerceptUserDefined,
				InitialBufferingDownlinkRateUserperceivedUserDefined,
				InitialBufferSizeUserDefined,
				InitEndDLSpeedUserDefined,
				InitPeekDLSpeedUserDefined,
				InitBufPeekThrUserDefined,
				create_to_play_timeUserDefined;
	@DatabaseField
	private String	OriginalUrl,//原始url
			Height,
			Width,
			VideoFormat,VideoDuration,
			BaiduLon,
			BaiduLat,
			GaodeLon,
			GaodeLat,
			MapquestLon,
			MapquestLat,
			VideoEncoding,
			VideoURL,
			FirstBufLatency,
			MCC,
			MNC,
			ServerHostIPNum,
			firstReachableHopAvgRtt,
			firstReachableHopIp;
	/**
	 * Returns -1 for null, empty or non-numeric text because every parse exception is swallowed;
	 * for example "12.5" gives 12.5 and "abc" gives -1, and a stored "-1" cannot be told apart
	 * from a failed parse.
	 */
	private double _toDouble(String s){
		double result = -1;
		try{
			result = Double.parseDouble(s);
		}catch (Exception e){

		}
		return result;
	}
	/**
	 * Same -1 fallback as _toDouble; Integer.parseInt rejects decimals, so "720.0" yields -1 while
	 * "720" yields 720.
	 */
	private int _toInt(String s){
		int result = -1;
		try{
			result = Integer.parseInt(s);
		}catch (Exception e){

		}
		return result;
	}
	/**
	 * Same -1 fallback; used for durations, sizes and epoch times, where "1500" gives 1500 and
	 * null gives -1.
	 */
	private long _toLong(String s){
		long result = -1;
		try{
			result = Long.parseLong(s);
		}catch (Exception e){

		}
		return result;
	}
	/**
	 * Copies the stored text fields into a POVideo, parsing each numeric one with the -1 fallback,
	 * so a missing value reaches VideoQoeMetrics as -1 rather than failing; the three ping RTT
	 * values are passed through as text unchanged.
	 */
	private VideoQoeMetrics initVMOSInfoForShow(){

		POVideo pov=new POVideo();
		pov.setWebsiteName(WebsiteName);
		pov.setHeight(_toInt(Height));//从视频信息采集表中获取
		pov.setCreate_to_play_time(_toLong(CreateToPlayLatency));//从STARTPLAY-STARTCREATE
		pov.setBiteRate(_toDouble(BitRate));
		pov.setDuration(_toLong(VideoDuration));
		pov.setVideo_size(_toLong(VideoSize));
		pov.setFirstBufRxBytesFromCreate(_toLong(FirstBufRxBytesFromCreate));//首次缓冲接收的字节数
		pov.setPing1280BytesAvgRTT(Ping1280BytesAvgRTT);
		pov.setPingAvgRTT(PingAvgRTT);
		pov.setPingNumBytesVideoServerAvgRTT(PingNumBytesVideoServerAvgRTT);

		pov.setTotal_buffer_time(_toLong(TotalRebufLatency));//总缓冲时间
		pov.setStartcreatetime_millions(_toLong(StartCreateTime));
		pov.setTotal_play_time(_toLong(TotalPlayDuration));
		pov.setFirst_buffer_time(_toInt(FirstBufLatency));
		VideoQoeMetrics v = new VideoQoeMetrics(pov);
		return v;
	}
	/**
	 * Parses an epoch-millisecond string and formats it with dateFormat; null or non-numeric input
	 * yields "" instead of throwing, so the CSV cell is just left blank.
	 */
	private String convertToTime(String time){
		String r = "";
		try{
			long millis = Long.parseLong(time);
			Date date = new Date(millis);
			r = dateFormat.format(date);
		}catch (Exception e){

		}
		return  r;
	}
	@Override
	public String[] getContentsForCSV(Context context, Dao<?, ?> paramDao) {
		List<String> list = new ArrayList<String>();
		try {
			// A non-positive buffer size is replaced by 2 before export, and the new value stays
			// on this object afterwards.
			if(InitialBufferSizeUserDefined <= 0){
				InitialBufferSizeUserDefined = 2;
			}
			list.add(convertToTime(StartCreateTime));//测试开始时间
			list.add(APPVersionName);//APP版本
			// The leading apostrophe keeps a spreadsheet from reading the long digit string as a
			// number and rounding it.
			list.add("'"+IMEI+"'");//IMEI
			list.add(UEModel);//手机型号
			list.add(OSNum);//操作系统版本
			list.add(UEResolution);//UE分辨率
			list.add(NetworkType);//网络制式
			list.add(PLMN);//Operator:PLMN
			list.add(NetworkOperatorName);//Operator:中文名称
			list.add(Country);//国
			list.add(City);//城市
			list.add(Street);//街道
			list.add(Scenario);//测试场景
			//信号强度
			list.add(CellSignalStrength);
			list.add(SINR);
			list.add(RSRQ);
			list.add(LAC);
			list.add(ENodeBID);
			list.add(LocalCellID);

			list.add(VMOSUserDefined + "");//VMOS
			list.add(SQualityUserDefined + "");//SQuality
			list.add(SLoadingUserDefined + "");//SLoading
			list.add(SStallingUserDefined + "");//SStalling
			list.add(BitRate);
			//系统评级注释
			list.add(quality);
			list.add(WebsiteName);//网站名称
			list.add(PlaySuccessFlag);//测试成功标志
			//用户人为可见卡顿过程时间
			list.add(InitialBufferingDurationUserPerceptUserDefined + "");
			//初始缓冲阶段用户平均下载速度
			list.add(InitialBufferingDownlinkRateUserperceivedUserDefined + "");
			//初始缓冲阶段峰值速率
			list.add(InitBufPeekThrUserDefined + "");
			//回放阶段最长卡顿时间
			list.add(MaxSingleRebufLatency);
			//回放阶段卡顿次数
			list.add(CountRebufTimes);
			//回放阶段总卡顿时间
			list.add(TotalRebufLatency);
			//回放阶段卡顿率
			list.add(StallingRatio);
			//回放阶段平均下载速度(播放阶段)
			list.add(DlSpeedForPlay);
			//回放阶段用户平均下载速度
			list.add(DlSpeedForPlayUserPercept);
			//整体视频处理阶段平均下载速度(自创建阶段开始)
			list.add(DLSpeedForTotalProcessFromCreate);
			//整体视频处理阶段用户平均下载速度(自创建)
			list.add(DLSpeedForTotalProcessFromCreateUserPercept);
			//整体视频处理阶段峰值速率
			list.add(PeekDlSpeed);
			//回放阶段总时间
			list.add(TotalPlayDuration);
			//测试涉及的视频服务器域名数量
			list.add(NumBytesVideoServerIPs);
			//视频服务器域名运营商
			list.add(VideoServerISPName);
			list.add(PingNumBytesVideoServerAvgRTT);
			//测试类型
			list.add(testType);
			//视频信息层 视频文件格式
			list.add(VideoFormat);
			//视频时长
			list.add(VideoDuration);
			//视频文件大小
			list.add(VideoSize);
			//分辨率(高)
			list.add(Height);
			//分辨率(宽)
			list.add(Width);
			//百度经度
			list.add(BaiduLon);
			//百度纬度
			list.add(BaiduLat);
			//高德地图经度
			list.add(GaodeLon);
			//高德地图纬度
			list.add(GaodeLat);
			list.add(GpsLongitude);
			list.add(GpsLatitude);
			//小区中是否发生改变
			list.add(IsCellChanged);
			//手机网络制式是否发生改变
			list.add(IsNetworkTypeChanged);
			//网络制式详细描述
			list.add(NetworkInfoDetail);
			//APN
			list.add(APN);
			//手机UE IP地址
			list.add(UEIP);
			list.add(FirstReachableHopAvgRttAfterVideo);
			//原始URL
			list.add(OriginalUrl);
			//编码方式
			list.add(VideoEncoding);
			//最小缓冲时间(用户自定义)
			list.add(String.valueOf(InitialBufferSizeUserDefined));
		} catch (Exception e) {
			// Any exception is printed, and the row collected so far is still returned, so it
			// could end up shorter than the header row.
			e.printStackTrace();
		}
		return list.toArray(new String[0]);
	}
	/**
	 * Produces a row with its own column order, unrelated to items and without header support
	 * here; unlike getContentsForCSV it writes IMEI without the apostrophe prefix and does not
	 * default InitialBufferSizeUserDefined.
	 */
	public String[] getContentsForCSV2(Context context, Dao<?, ?> paramDao) {
		List<String> list = new ArrayList<String>();
		try {
			list.add(convertToTime(StartCreateTime));//测试开始时间
			list.add(IMEI);
			list.add(UEModel);//手机型号
			list.add(NetworkType);//网络制式
			list.add(PLMN);//Operator:PLMN
			list.add(CellSignalStrength);
			list.add(SINR);
			list.add(RSRQ);
			list.add(LAC);
			list.add(ENodeBID);
			list.add(LocalCellID);
			list.add(InitialBufferingDurationUserPerceptUserDefined + "");
			list.add(InitialBufferingDownlinkRateUserperceivedUserDefined + "");
			list.add(PeekDlSpeed);
			list.add(PlaySuccessFlag);//测试成功标识(Y/N)
			list.add(CountRebufTimes);//回放阶段卡顿次数
			list.add(TotalRebufLatency);//回放阶段总卡顿时间
			list.add(DlSpeedForPlay);//回放阶段平均下载速率
			list.add(StallingRatio);

			//自创建视频处理阶段理论平均下载速度
			list.add(DLSpeedForTotalProcessFromCreate);
			list.add(PingNumBytesVideoServerAvgRTT);
			list.add(VMOSUserDefined + "");
			list.add(quality);
			list.add(HalfWayStoppedFlag);

			list.add(TotalPlayDuration);//回放阶段总时间
			list.add(WebsiteName);//网站名称

			//视频旅行时间（视频时长）
			list.add(VideoDuration);
			//视频链接地址
			list.add(VideoURL);
			//分辨率(高)
			list.add(Height);
			//分辨率(宽)
			list.add(Width);
			//视频码率
			list.add(BitRate);
			//APN
			list.add(APN);
			//手机UE IP地址
			list.add(UEIP);
			//百度经度
			list.add(BaiduLon);
			//百度纬度
			list.add(BaiduLat);
			//高德地图经度
			list.add(GaodeLon);
			//高德地图纬度
			list.add(GaodeLat);

			//Mapquest经度
			list.add(MapquestLon);
			//Mapquest纬度
			list.add(MapquestLat);
			//GPS经度
			list.add(GpsLongitude);
			//GPS纬度
			list.add(GpsLatitude);
			//apk版本
			list.add(APPVersionName);
			list.add(SLoadingUserDefined + "");
			list.add(SQualityUserDefined + "");
			list.add(SStallingUserDefined + "");
			//城市
			list.add(City);
			//国
			list.add(Country);
			list.add(VideoServerISPName);
			list.add(InitBufPeekThrUserDefined + "");
			list.add(NetworkInfoDetail);
			list.add(Scenario);
			list.add(FirstReachableHopAvgRttAfterVideo);//服务器到手机的hop延时
			list.add(OriginalUrl);//原始url
			list.add(VideoEncoding);//编码方式
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.toArray(new String[0]);
	}
	/**
	 * Field names in the exact column order of getContentsForCSV; each name is also the key looked
	 * up in the dictionary table's "field" column.
	 */
	private String[] items={"StartCreateTime","APPVersionName","IMEI","UEModel","OSNum","UEResolution","NetworkType","PLMN","NetworkOperatorName","Country",
			"City","Street","Scenario",	"CellSignalStrength","SINR","RSRQ","LAC","ENodeBID","LocalCellID","VMOSUserDefined","SQualityUserDefined",
			"SLoadingUserDefined","SStallingUserDefined","BitRate","quality","WebsiteName","PlaySuccessFlag","InitialBufferingDurationUserPerceptUserDefined","InitialBufferingDownlinkRateUserperceivedUserDefined"
			,"InitBufPeekThrUserDefined","MaxSingleRebufLatency","CountRebufTimes","TotalRebufLatency","StallingRatio","DlSpeedForPlay","DlSpeedForPlayUserPercept","DLSpeedForTotalProcessFromCreate","DLSpeedForTotalProcessFromCreateUserPercept",
			"PeekDlSpeed",	"TotalPlayDuration","NumBytesVideoServerIPs","VideoServerISPName","PingNumBytesVideoServerAvgRTT","testType","VideoFormat","VideoDuration",
			"VideoSize","Height","Width","BaiduLon","BaiduLat","GaodeLon","GaodeLat","GpsLongitude","GpsLatitude","IsCellChanged",
			"IsNetworkTypeChanged","NetworkInfoDetail","APN","UEIP","FirstReachableHopAvgRttAfterVideo","OriginalUrl","VideoEncoding","InitialBufferSizeUserDefined"};
	/**
	 * 本地语言
	 * @return 0为中文，1其他语言
	 */
	private int checkLocalLanguage()
	{
		// A stored value of 2 forces Chinese (0) and 3 forces English (1); a missing key defaults
		// to 1, which matches neither case and so falls through to the device locale check.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
		if(sp.getInt("MULTILANGUAGE_NEW", 1) == 2)//中文
		{
			return 0;
		}
		else if(sp.getInt("MULTILANGUAGE_NEW", 1) == 3)//英文
		{
			return 1;
		}
		else if(isZh())
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	@Override
	public List<String[]> getTitlesForCSV(Context context, Dao<?,?> paramDao) {
		// Returns two rows: a one-cell label row and the header row, both in the chosen language.
		List<String[]> c = new ArrayList<>();
		try {
			List<String> chinese = new ArrayList<>();
			List<String> english = new ArrayList<>();
			List<String> method = new ArrayList<>();
			for(String k:items){
				// Expects paramDao to hold VideoDictionaryTable rows; only the first match for a
				// name is used, so duplicate dictionary entries are ignored.
				List<VideoDictionaryTable> con = (List<VideoDictionaryTable>)paramDao.queryForEq("field",k);
				VideoDictionaryTable v = null;
				if(con==null||con.size()==0){
					Log.e("dataanalyze.database","数据字典数据库中无此项目" + k);
				}else{
					v = con.get(0);
				}
				if(v != null){
					chinese.add(v.getChinese_name());
					english.add(v.getEnglish_name());
					method.add(v.getCalculation_method());
				}else{
					// With no dictionary entry the Chinese header is blank and the English header
					// falls back to the raw field name, so header positions still line up with the
					// data columns.
					chinese.add("");
					english.add(k);
					method.add("");
				}
			}
			// The English list is chosen whenever checkLocalLanguage returns anything other than
			// 0.
			if(checkLocalLanguage() == 0){
				c.add(new String[]{"测试数据:"});
				c.add(chinese.toArray(new String[0]));
			}else {
				c.add(new String[]{"Test Data:"});
				c.add(english.toArray(new String[0]));
			}
		} catch (Exception e) {
			// If the lookup throws, the list may be empty or hold only the label row, so callers
			// get no headers at all.
			e.printStackTrace();
		}
		return c;
	}
	private boolean isZh() {
		// Reads the language of the primary configuration locale; for example Chinese locales
		// report "zh", which makes this return true, while "en" returns false.
		Locale locale = MainApplication.getInstance().getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
}
