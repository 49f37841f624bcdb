/*
 * Fills one VideoInfo with the measurements of a single video test: device, operator and location
 * data at create time; duration, resolution flags, bitrate and player buffer size at prepare time;
 * and failure reason, validity and radio-sample summaries at destroy time. Call setVideoInfo and
 * setEventListener first, then recordOnCreate, before any player callback, because recordOnCreate
 * builds the PlaybackBufferMonitor that most other methods use. The same VideoInfo is shared with
 * that monitor and with PlaybackQualityTracker, and the QoeEventLog is shared with the monitor.
 * The listener is told progress step 5 after prepare and step 6 after destroy.
 */
package com.norvedor.buffer;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.ralverix.externInterfaces.PlayProgressListener;
import com.ralverix.externInterfaces.network.DeviceInfo;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.externInterfaces.network.WirelessParamTracker;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.taldevio.utils.TimeZoneUtils;
import com.lorsavan.location.manager.CellInfoHolder;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.bitrate.CoordTransform;
import com.norvedor.bitrate.PackageVersionUtils;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.video.url.UrlListParser;
import com.norvedor.lbs.LocationTracker;
import com.norvedor.log.FileLogger;
import com.norvedor.entity.LBSInformation;
import com.norvedor.entity.VideoInfo;
import com.norvedor.buffer.initial.InitialBufferController;
import com.norvedor.playback.PlaybackQualityTracker;
import com.norvedor.qoe.report.QoeEventLog;
import com.norvedor.qoe.report.SegmentInfo;
import com.norvedor.scoring.BitrateEstimator;
import com.norvedor.ui.dashtest.DashTestUtils;

import io.vov.vitamio.MediaPlayer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoParamRecorder {

	private static final String TAG = "com.norvedor.b.d.f";
	private final Context context;
	private VideoInfo videoInfo;
	/**
	 * Built in recordOnCreate; onPlayerInfo, recordBuffer, recordOnPrepared and recordOnDestroy
	 * (when started) call it without a null check, so they need recordOnCreate to have run.
	 */
	private PlaybackBufferMonitor playerRecorder;
	/**
	 * started, prepared and bufferStarted are the three flags that recordOnDestroy combines to
	 * pick the initial-buffer failure reason.
	 */
	private boolean started = false;
	private boolean prepared = false;
	private boolean bufferStarted = false;
	private boolean destroyed = false;
	private PlayProgressListener eventListener;
	/**
	 * Handed to the PlaybackBufferMonitor in recordOnCreate, so URL request and MPD-load times
	 * logged here are visible to it.
	 */
	private QoeEventLog urlTimeMap = new QoeEventLog();
	public PlaybackQualityTracker videoLinkRecorder = new PlaybackQualityTracker();
	WirelessParamTracker wirelessTracker;

	/**
	 * Radio samples split by flushSamples: before the user-defined buffer end go to
	 * initialSamples, from buffer end to stop time go to playSamples.
	 */
	private List<DeviceInfo> initialSamples = new ArrayList<>();
	private List<DeviceInfo> playSamples = new ArrayList<>();
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	public VideoParamRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Marks the bucket for the given pixel size with "100.00" and all others with "0.00". For
	 * example, 720 falls in the 720–1079 range, so only SEG_NUM_720P becomes "100.00". Anything
	 * below 240 leaves every bucket at "0.00".
	 */
	private void applyResolutionFlags(int height) {
		// 1 initialize
		videoInfo.setSEG_NUM_1440P("0.00");
		videoInfo.setSEG_NUM_1080P("0.00");
		videoInfo.setSEG_NUM_720P("0.00");
		videoInfo.setSEG_NUM_480P("0.00");
		videoInfo.setSEG_NUM_360P("0.00");
		videoInfo.setSEG_NUM_240P("0.00");
		// 2 set flag
		if (height >= 1440) {
			videoInfo.setSEG_NUM_1440P("100.00");
		} else if (height >= 1080 && height < 1440) {
			videoInfo.setSEG_NUM_1080P("100.00");
		} else if (height >= 720 && height < 1080) {
			videoInfo.setSEG_NUM_720P("100.00");
		} else if (height >= 480 && height < 720) {
			videoInfo.setSEG_NUM_480P("100.00");
		} else if (height >= 360 && height < 480) {
			videoInfo.setSEG_NUM_360P("100.00");
		} else if (height >= 240 && height < 360) {
			videoInfo.setSEG_NUM_240P("100.00");
		}
	}

	private void applyBufferSize(MediaPlayer mp, double newBufferSize) {
		if (mp != null) {
			mp.setBufferSize((int) newBufferSize);
		}
	}

	/**
	 * Needs a non-empty list, since the first element seeds min and max. A network name that is
	 * not a number counts as 0 in min, max and sum. For example, dBm values -80 and -90 give min
	 * -90, max -80 and average "-85.00". The initial flag chooses which six VideoInfo fields
	 * receive the results.
	 */
	private void summarizeSamples(List<DeviceInfo> arrayList, boolean initial) {
		int dbm_min = arrayList.get(0).getDbm();
		int dbm_max = arrayList.get(0).getDbm();
		int networkName_min = 0;
		int networkName_max = 0;
		if (UrlListParser.isNumber(arrayList.get(0).getNetworkName())) {
			networkName_min = Integer.parseInt(arrayList.get(0)
					.getNetworkName());
			networkName_max = Integer.parseInt(arrayList.get(0)
					.getNetworkName());
		}
		int dbm_sum = 0;
		int networkName_sum = 0;
		
		//compute min, max and sum
		for (int i = 0; i < arrayList.size(); i++) {
			int networkName = 0;
			if (UrlListParser.isNumber(arrayList.get(i).getNetworkName())) {
				networkName = Integer.parseInt(arrayList.get(i).getNetworkName());
			}
			if (arrayList.get(i).getDbm() > dbm_max) {
				dbm_max = arrayList.get(i).getDbm();
			}
			if (arrayList.get(i).getDbm() < dbm_min) {
				dbm_min = arrayList.get(i).getDbm();
			}
			dbm_sum += arrayList.get(i).getDbm();
			if (networkName > networkName_max) {
				networkName_max = networkName;
			}
			if (networkName < networkName_min) {
				networkName_min = networkName;
			}
			networkName_sum += networkName;
		}
		//compute average
		double dbm_average = (double) dbm_sum * 1.0
				/ arrayList.size();
		double networkName_average = (double) networkName_sum * 1.0
				/ arrayList.size();
		
		//put them into table
		DecimalFormat df = new DecimalFormat("0.00");
		// Initial-phase results are stored through the FromCreate and 1280-byte avg/lost setters.
		// Play-phase results go to the 1280-byte max/min RTT and TTL setters and the total-process
		// setter, in the order min, max, average.
		if (initial) {
			videoInfo.setUlSpeedForFirstBufFromCreate(dbm_min + "");
			videoInfo.setAirInterfaceUlSpeedForInitPhaseFromCreate(dbm_max + "");
			videoInfo.setUlSpeedForFirstBufAirInterfaceFromCreate(df.format(dbm_average));
			videoInfo.setAirInterfaceDlSpeedForInitPhaseFromCreate(networkName_min + "");
			videoInfo.setRedirectedPing1280BytesAvgRTT(networkName_max + "");
			videoInfo.setRedirectedPing1280BytesLostRate(df.format(networkName_average));

		} else {
			videoInfo.setRedirectedPing1280BytesMaxRTT(dbm_min + "");
			videoInfo.setRedirectedPing1280BytesMinRTT(dbm_max + "");
			videoInfo.setRedirectedPing1280BytesAvgTTL(df.format(dbm_average));
			videoInfo.setRedirectedPing1280BytesMaxTTL(networkName_min + "");
			videoInfo.setRedirectedPing1280BytesMinTTL(networkName_max + "");
			videoInfo.setUlSpeedForTotalProcessAirInterfaceFromCreate(df.format(networkName_average));
		}
	}

	//validate create_to_play_time
	private boolean checkValid(VideoInfo videoInfo) {
		//not valid if it has a duration and create_to_play_time exceeds it by more than ten minutes
		if (videoInfo.getDuration() != 0
				&& videoInfo.getCreate_to_play_time() > videoInfo.getDuration()
						+ 30 * 1000 * 20) {
			Log.i(TAG, "VideoParamRecorder check valid fail: duration: "
					+ videoInfo.getDuration() + " Create_to_play_time: "
					+ videoInfo.getCreate_to_play_time());

			return false;
		}
		//if create_to_play time > 1,000,000, not valid
		if (videoInfo.getCreate_to_play_time() > 1000 * 1000) {
			Log.i(TAG, "VideoParamRecorder check valid fail: Create_to_play_time: "
					+ videoInfo.getCreate_to_play_time());
			return false;
		}

		return true;
	}

	private void flushSamples() {
		if (wirelessTracker == null) {
			return;
		}
		List<DeviceInfo> arrayList = wirelessTracker.getSamples();
		//set info device
		if (videoInfo != null && arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				DeviceInfo d = arrayList.get(i);
				// A timestamp that is not a number stays 0, which sorts the sample into the
				// initial list whenever the buffer end time is positive.
				long timestamp = 0;
				if (UrlListParser.isNumber(d.getTimestamp())) {
					timestamp = Long.parseLong(d.getTimestamp());
				}
				
				if (d == null || videoInfo == null) {
					continue;
				}
				
				//flush
				List<DeviceInfo> targetCollection;
				// The parsed timestamp is compared. Samples before the buffer end go to the
				// initial list, samples up to and including the stop time go to the play list, and
				// later ones are dropped.
				if (timestamp < videoInfo.getBufferEndTimeUserDefined()) {
					targetCollection = initialSamples;
				} else if (timestamp >= videoInfo.getBufferEndTimeUserDefined()//between buffer end and stop time
						&& timestamp <= videoInfo.getStopPlayTime()) {
					targetCollection = playSamples;
				}else{
					continue;
				}
				targetCollection.add(d);
			}
		}
		
		// Summaries run only for non-empty lists, which summarizeSamples requires because it reads
		// element 0.
		if (initialSamples != null && initialSamples.size() > 0) {
			summarizeSamples(initialSamples, true);
		}
		if (playSamples != null && playSamples.size() > 0) {
			summarizeSamples(playSamples, false);
		}
	}

	/**
	 * Starts from BitrateEstimator's figure and replaces it when InitialBufferController says the
	 * user-defined buffer applies. In that case the buffer time is multiplied by the bitrate and
	 * divided by 8. For example, a buffer time of 2000 and a bitrate of 1000 give 2,000,000 / 8 =
	 * 250,000 bytes. recordOnPrepared later clamps the result.
	 */
	private int computeBufferSize() {
		int adjustedBufferSize = BitrateEstimator.estimateThroughputBytes(videoInfo.getTestType(), videoInfo.getBitrate());
		if (InitialBufferController.shouldUseInitialBuffer(videoInfo)) {
			double bufferTime = InitialBufferController.getUserDefinedBufferMillis();
			double bitrate = videoInfo.getBitrate();//kbps
			adjustedBufferSize = (int) ((bufferTime * bitrate) / 8);//bitrates -> bytes 
		}
		Log.i(TAG, "getBuffersize buffer size should be: " + adjustedBufferSize);
		return adjustedBufferSize;
	}

	public void recordOnCreate() {
		FileLogger.getInstance().log(TAG,
				"VideoParamRecorder - recordOnCreate test on startcreate");
		// Set before any other work, so recordOnDestroy treats the test as started even if a later
		// step here throws.
		started = true;
		
		//wirelessTracker
		wirelessTracker = new WirelessParamTracker(context);
		wirelessTracker.start();
		
		//player recorder
		playerRecorder = new PlaybackBufferMonitor(context, videoInfo);
		playerRecorder.setStatsRecorder(urlTimeMap);
		playerRecorder.setListener(eventListener);
		playerRecorder.onPrepare();
		
		//video recorder
		videoLinkRecorder.setVideoInfo(videoInfo);

		// Overwritten below by timenow, so the stored start time and the formatted
		// TmpStartCreateTime string come from the same instant.
		videoInfo.setStartCreateTime(System.currentTimeMillis());//now

		this.fillOperatorInfo();//fill info

		this.fillLbsInfo(LBSInformation.getInstance());

		long timenow = System.currentTimeMillis();

		videoInfo.setTmpStartCreateTime(dateFormat.format(new Date(timenow)));

		videoInfo.setStartCreateTime(timenow);
	}

	public void onPlayerInfo(int arg1, int arg2) {//MEDIA_INFO_BUFFERING_START
		// Only a buffering-start event sets bufferStarted; every event is still forwarded to the
		// monitor.
		if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//arg1 is what, arg2 is extra
			bufferStarted = true;
		}
		playerRecorder.onPlayerInfo(arg1, arg2);
	}

	public void setEventListener(PlayProgressListener eventListener) {
		this.eventListener = eventListener;
	}
	
	public void recordOnPrepared(PlayerEvent player) {
		long duration = player.getDuration();
		// For these live sites the player's duration is replaced by the one already in VideoInfo.
		if(videoInfo.getWebsiteName().toLowerCase().equals("6rooms")||videoInfo.getWebsiteName().contains("migu")||
				videoInfo.getWebsiteName().contains("douyu")||videoInfo.getWebsiteName().contains("inke")){
			duration=videoInfo.getDuration();
		}
		int height = player.getHeight();
		int width = player.getWidth();

		Log.i(TAG, "recordOnPrepared: " + "duration: " + duration + "ms; "
				+ "height: " + height + "px " + "width: " + width + " px  "
				+ "buffer: " + player.getBuffer());

		// keep an already known duration, except for douyin
		if (videoInfo.getDuration() > 0
				&& !(videoInfo.getWebsiteName().toLowerCase().equals("douyin"))) {
			duration = videoInfo.getDuration();
		} else {// otherwise take the player's duration
			videoInfo.setDuration(duration);
		}

		if (videoInfo.getWebsiteName() != null
				&& !(videoInfo.getWebsiteName().equals("youtube"))) {
			// douyin and inke classify resolution by width, other sites by height; youtube and a
			// null website name skip the flags entirely.
			if (videoInfo.getWebsiteName().toLowerCase().equals("douyin")||videoInfo.getWebsiteName().toLowerCase().equals("inke")) {
				applyResolutionFlags(width);
			} else {
				applyResolutionFlags(height);
			}
		}
		videoInfo.setHeight(height);
		videoInfo.setWidth(width);

		double bitrate = 0;
		if (duration > 0) {
			BigDecimal bigDecimal_videoSize = new BigDecimal(videoInfo.getVideoSize());
			BigDecimal bigDecimal_duration = new BigDecimal(duration);
			// The second argument of divide is a rounding mode, 4 being HALF_UP, and the quotient
			// keeps the scale of the size's BigDecimal. For example, size 1,024,000 and duration
			// 8000 give 1,024,000 × 8000 / (1024 × 8000) = 1000.
			bitrate = bigDecimal_videoSize.multiply(new BigDecimal(8)).multiply(new BigDecimal(1000)).divide(new BigDecimal(1024).multiply(bigDecimal_duration), 4).doubleValue();
		}
		videoInfo.setBitrate(duration > 0 ? bitrate : 0);

		// && binds tighter than ||. A douyin site therefore always starts the speed test. Other
		// sites need the name "local" plus either the open-video-server setting or featureB with a
		// non-empty result title.
		if ((TestSettingPrefsActivity.isOpenVideoServerEnabled()
				|| (AppConfig.featureB && VideoTestManager
						.getInstance().getResultTitle() != null && !VideoTestManager
						.getInstance().getResultTitle().equals("")))
				&& videoInfo.getWebsiteName().equals("local") || videoInfo.getWebsiteName().toLowerCase().equals("douyin")) {
			startSpeedTest();
		}

		if (eventListener != null) {
			eventListener.onPlayProgress(5, videoInfo);
		}

		int buffersize = computeBufferSize();

		// Clamps the size to 524,288–1,048,576 bytes. For example, 250,000 becomes 524,288, so
		// after this step only a null media player skips applyBufferSize.
		if (buffersize > 1024 * 1024) {
			buffersize = 1024 * 1024;
		} else if (buffersize < 512 * 1024) {
			buffersize = 512 * 1024;
		}
		//if != 0,set the player buffersize
		if (buffersize != 0 && player.getMediaPlayer() != null) {
			Log.i(TAG, "setting first bufferring size as: " + buffersize
					+ " Bytes");
			applyBufferSize(player.getMediaPlayer(), buffersize);
		}

		FileLogger.getInstance().log(TAG,
				"OnPrepared:player onprepared size:" + buffersize);

		prepared = true;
		// Released after the prepare data has been recorded, leaving the prepared flag set for
		// recordOnDestroy.
		playerRecorder.release();
	}

	public void recordBuffer(PlayerEvent player, int percent) {
		playerRecorder.onBufferingUpdate(player, percent);
	}

	public void fillLbsInfo(LBSInformation lbsinfo) {
		Log.i(TAG, "VideoParamRecorder set lbs information to VideoInfo : "+ lbsinfo);
		videoInfo.setWifi_dbm(lbsinfo.getWifi_dbm());
		videoInfo.setDbm(lbsinfo.getDbm());
		videoInfo.setApn(lbsinfo.getApn());

		videoInfo.setLatBaidu(lbsinfo.getLatBaidu());
		videoInfo.setLonBaidu(lbsinfo.getLonBaidu());

		// The Mapquest latitude and longitude fields receive the device manufacturer and brand,
		// not coordinates.
		videoInfo.setLatMapquest(android.os.Build.MANUFACTURER);
		videoInfo.setLonMapquest(android.os.Build.BRAND);

		videoInfo.setLatGaode(lbsinfo.getLatGaode());
		videoInfo.setLonGaode(lbsinfo.getLonGaode());

		videoInfo.setMcc(lbsinfo.getMcc());
		videoInfo.setMnc(lbsinfo.getMnc());
		videoInfo.setMac(lbsinfo.getMac());
		videoInfo.setUeIp(lbsinfo.getUeIp());
		videoInfo.setWifissid(lbsinfo.getWifissid());
		videoInfo.setLink_speed(lbsinfo.getLink_speed());

		videoInfo.setModel(lbsinfo.getModel());
		videoInfo.setUEResolution(DashTestUtils.getScreenMinSide(context));//resolution
		videoInfo.setSdk(lbsinfo.getSdk());
		videoInfo.setRelease_num(lbsinfo.getRelease_num());

		videoInfo.setRssi(lbsinfo.getRssi());

		videoInfo.setTimezoneOffset(TimeZoneUtils.getTimeZoneOffset());
		videoInfo.setSINR(lbsinfo.getSINR() + "");
		videoInfo.setRSRQ(lbsinfo.getRSRQ() + "");
		videoInfo.setLac(lbsinfo.getLac() + "");
		videoInfo.setCellid(lbsinfo.getCellid() + "");
		videoInfo.setLocalCellID(lbsinfo.getLocalCellID());
		videoInfo.setENodeBID(lbsinfo.getENodeBID());

		//gps location
		Location gpsLocation = LocationTracker.getInstance(context)
				.getLastLocation();
		LocationTracker.getInstance(context).stop();
		long timeAgo = LocationTracker.getInstance(context).getFixAgeMillis();
		
		if (gpsLocation != null) {
			//gps has fix
			FileLogger.getInstance().log(TAG,
					"得到经纬度：" + gpsLocation.getLatitude() + " , "
							+ gpsLocation.getLongitude() + " 距离时间：" + timeAgo);
		}
		if (gpsLocation != null && timeAgo <= 10000) {//not too old

			videoInfo.setGpsLatitude(gpsLocation.getLatitude() + "");//gps
			videoInfo.setGpsLongitude(gpsLocation.getLongitude() + "");

			// When the Baidu coordinates are not valid text, they are replaced with the GPS fix
			// converted from WGS to GCJ.
			if (!CoordTransform.isValidCoordinateText(videoInfo.getLatBaidu(),
					videoInfo.getLonBaidu())) {
				//Convert wgs to gcj coordinates if wrong
				Location gcjLocation = CoordTransform.wgsToGcj(gpsLocation);
				videoInfo.setLatBaidu(gcjLocation.getLatitude() + "");
				videoInfo.setLonBaidu(gcjLocation.getLongitude() + "");
			}
		} else {//too old
			// Without a usable fix the GPS fields default to "0.0". When the Baidu coordinates are
			// valid, they are replaced by those coordinates converted from GCJ back to WGS.
			videoInfo.setGpsLongitude("0.0");
			videoInfo.setGpsLatitude("0.0");

			if (CoordTransform.isValidCoordinateText(videoInfo.getLatBaidu(),
					videoInfo.getLonBaidu())) {//gcj coordinates is good
				// Convert baidu gcj coordinates to wgs coordinates as GPS
				Location gcjLocation = CoordTransform
						.parseLocation(videoInfo.getLatBaidu(),
								videoInfo.getLonBaidu());
				Location wgsLocation = CoordTransform
						.gcjToWgs(gcjLocation);
				videoInfo.setGpsLatitude(wgsLocation.getLatitude() + "");
				videoInfo.setGpsLongitude(wgsLocation.getLongitude() + "");
			}
		}

		Log.i(TAG, "videoInfo.getGpsLatitude()" + videoInfo.getGpsLatitude());
	}

	public void setVideoInfo(VideoInfo backupRatio2) {
		this.videoInfo = backupRatio2;
	}

	public void setPlayUrl(String url) {
		if (playerRecorder != null) {
			playerRecorder.onYoutubeFirstSegmentUrl(url);
		}

	}

	/**
	 * Every URL is logged to the shared QoeEventLog. Only googlevideo playback URLs without
	 * "audio" in them also reach the quality tracker, so audio segments do not count as video
	 * segments.
	 */
	public void recordUrlRequest(String url, long time) {
		urlTimeMap.logSegment(new SegmentInfo(url), time);

		if (url != null && url.contains("googlevideo.com/videoplayback")
				&& !url.contains("audio")) {
			videoLinkRecorder.onSegmentUrl(url, time);
		}
	}

	public void setPlaybackFlag(boolean flag) {
		if (playerRecorder != null)
			playerRecorder.setInitialBuffering(flag);
	}

	public void recordOnDestroy() {
		Log.i(TAG, "VideoParamRecorder recordOnDestroy");
		destroyed = true;
		// Stopping the tracker first fixes the sample set that flushSamples reads at the end of
		// this method.
		if (wirelessTracker != null) {
			wirelessTracker.stop();
		}

		videoInfo.setAPPVersionName("speedvideo_"
				+ PackageVersionUtils.getVersionName(context,
						context.getPackageName()));//version name
		videoInfo.setYouTubeAppVersion(com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionName(context));//youtube version name

		// flushSamples uses this stop time as the upper bound for play samples, so it must be set
		// before the flush at the end.
		videoInfo.setStopPlayTime(System.currentTimeMillis());//video stopped

		videoInfo.setTmpStopPlayTime(dateFormat.format(new Date()));

		if (started) {
			playerRecorder.onPlaybackEnd();
		}

		videoLinkRecorder.finish();

		if (!prepared) {
			Log.i(TAG, "VideoParamRecorder recordOnDestroy 视频没有被初始化过");
		}

		// The failure reason follows the flags when the video never played: no prepare and no
		// buffering gives PREP_FAIL, buffering without prepare gives PREP_FAIL_WITH_BUFFER,
		// prepare without buffering gives BUFFER_FAIL, and both give PLAY_FAIL. The last branch
		// catches a test that was never started.
		if (started && !prepared && !bufferStarted && !videoInfo.isPlayed()) {
			videoInfo.setVideoBufferInitialFailureReasons("PLAYER_PREP_FAIL");
		} else if (started && !prepared && bufferStarted && !videoInfo.isPlayed()) {
			videoInfo.setVideoBufferInitialFailureReasons("PLAYER_PREP_FAIL_WITH_BUFFER");
		} else if (started && prepared && !bufferStarted && !videoInfo.isPlayed()) {
			videoInfo.setVideoBufferInitialFailureReasons("PLAYER_BUFFER_FAIL");
		} else if (started && prepared && bufferStarted && !videoInfo.isPlayed()) {
			videoInfo.setVideoBufferInitialFailureReasons("PLAYER_PLAY_FAIL");
		} else if (!videoInfo.isPlayed()) {
			videoInfo.setVideoBufferInitialFailureReasons("Other");
		}

		// A zero start time is replaced with the destroy time, so later calculations do not start
		// from the epoch.
		if (videoInfo != null && videoInfo.getStartPlayTime() == 0) {
			videoInfo.setStartPlayTime(System.currentTimeMillis());//in case the start time is 0
		}

		// A failed validity check zeroes only the total play time; the other fields are kept.
		if (!checkValid(videoInfo)) {
			videoInfo.setTotal_play_time(0);
		}

		// Progress step 6 is sent before flushSamples, so the listener sees VideoInfo without the
		// radio summaries.
		if (eventListener != null) {
			eventListener.onPlayProgress(6, videoInfo);
		}

		this.flushSamples();

	}

	public void recordUrlTime(String url, long time) {
		urlTimeMap.logMpdFinishLoading(url, time);
	}

	public void releaseRecorder() {
		if (playerRecorder != null)
			playerRecorder.pauseBuffering();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void recordOnComplete() {
		FileLogger.getInstance().log(TAG, "recordOnComplete");
	}

	/**
	 * Returns true when no monitor exists yet, so a caller is not blocked before recordOnCreate.
	 */
	public boolean isReady() {
		if (playerRecorder != null)
			return playerRecorder.isInitialBuffering();
		return true;
	}

	public VideoInfo getVideoInfo() {
		return this.videoInfo;
	}

	public void fillOperatorInfo() { // detailed operator
		
		String PlmnId = CellInfoCollector.getInstance().getOperatorCode(
				context);
		videoInfo.setPLMN(PlmnId);
		// PLMN codes 46000/46002/46007, 46001/46006 and 46003/46005/46011 map to fixed operator
		// names; any other or null code falls back to the name reported by CellInfoCollector.
		if (PlmnId != null&& (PlmnId.equals("46000") || PlmnId.equals("46002") || PlmnId.equals("46007")) ) {

			videoInfo.setNetworkOperatorName("China Mobile");
		} else if (PlmnId != null&& (PlmnId.equals("46001") || PlmnId.equals("46006"))) {

			videoInfo.setNetworkOperatorName("China Unicom");
		} else if (PlmnId != null&& (PlmnId.equals("46003") || PlmnId.equals("46005") || PlmnId.equals("46011"))) {

			videoInfo.setNetworkOperatorName("China Telecom");
		} else {
			videoInfo.setNetworkOperatorName(CellInfoCollector.getInstance()
					.getNetworkOperatorName(context));
		}
		videoInfo.setIMSI("");
		videoInfo.setImei(SerialNumberManager.getSerialNumber(context));
		// WiFi takes priority; otherwise the network type comes from the held cell info, or is
		// null when there is none.
		videoInfo.setNetworktype(CellInfoCollector.getInstance()
				.isWifiConnected(context) ? "WiFi"
				: CellInfoHolder.getInstance().getCellInfo() == null ? null
						: CellInfoHolder.getInstance().getCellInfo()
								.getNetworkType());
	}
	
	/**
	 * Does nothing before recordOnCreate, since the monitor does not exist yet.
	 */
	public void startSpeedTest() {
		if (playerRecorder != null)
			playerRecorder.onOpenVideo();
	}
}
