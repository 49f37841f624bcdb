/*
 * Turns one video test record into quality scores and display values. Every constructor first
 * converts or adjusts the record, possibly swapping in alternate startup times or play totals
 * according to a mode, and then calls analyze(), so scores are ready when construction returns.
 * analyze sends adaptive tests that carry segment data through VideoQualitySummary and the rest
 * through scoreByWebsite; both feed the shared QualityScorer, whose results the getters return.
 * Startup time, buffer ratio and play time are derived on demand from the stored record, and the
 * prepare-latency flag decides both whether scoring runs and how startup time is padded.
 */
package com.norvedor.metrics;

import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.dataanalyze.params.NetworkTypeClassifier;
import com.huawei.mlab.VideoFullInfo;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.VideoInfo;
import com.norvedor.entity.VideoTransfer;
import com.norvedor.video.url.MathUtil;
import com.norvedor.scoring.QualityScorer;
import com.norvedor.scoring.VideoQualitySummary;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoQoeMetrics {
	public static long pingMultiplier = 8; // multiplier applied to the ping RTT
	/**
	 * Also caps each ping RTT in getPingRtt; being public and static, a change affects every
	 * instance.
	 */
	public static long maxCreateToPlayMillis = 10 * 60 * 1000; //10分钟
	/**
	 * When true, scoring is skipped unless the record has a positive prepare latency, and that
	 * latency replaces the ping term in getCreateToPlayTime.
	 */
	private boolean usePrepareLatency = false; //是否使用准备时延算法
	/**
	 * Shared by every instance; formats in the JVM default time zone.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	POVideo video;

	private QualityScorer statsCalculator;
	/**
	 * analysisResult, analysisStatus and analysisValue are set only by analyzeAdaptive and
	 * otherwise keep "", 0 and 0.
	 */
	private String analysisResult = "";
	private int analysisStatus = 0;
	private double analysisValue = 0;

	// Multi-resolution adaptive bitrate stream tracking
	private VideoQualitySummary analyzer;
	/**
	 * Per-segment data from the summary; scored only when non-empty.
	 */
	private VideoFullInfo[] fullInfos;
	/**
	 * Mode 0 and any unmatched mode leave the record unchanged.
	 */
	private int mode = 0;
	
	/**
	 * Keeps a reference to the given record rather than a copy.
	 */
	public VideoQoeMetrics(POVideo video)
	{	
		statsCalculator = new QualityScorer();
		this.video = video;
		this.analyze();
	}
	
	public VideoQoeMetrics(VideoInfo video)
	{
		statsCalculator = new QualityScorer();
		POVideo poVideo = new POVideo();
		// entityTranslate fills poVideo from the VideoInfo; its return value is what gets scored.
		this.video = new VideoTransfer().entityTranslate(video, poVideo);
		this.analyze();
	}

	/**
	 * Modes 1 and 2 replace startup time and first-buffer bytes only when the alternate time is
	 * positive, mode 3 replaces them unconditionally, and modes 4 and 5 do nothing here. The
	 * passed record itself is changed.
	 */
	public VideoQoeMetrics(POVideo video, int mode)
	{
		statsCalculator = new QualityScorer();
		this.mode = mode;
		if(this.mode == 1 && video.getCreate_to_play_timeUserDefined() > 0) { //(Mode 1) User defined mode
			video.setCreate_to_play_time(video.getCreate_to_play_timeUserDefined());
			video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateUserDefined());
		} else if(this.mode == 2 && video.getCreate_to_play_time2Seconds() > 0) { //(Mode 2) 2 second user defined mode
			video.setCreate_to_play_time(video.getCreate_to_play_time2Seconds());
			video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreate2Seconds());
		} else if(this.mode == 3) { //(Mode 3) OTT Mode
			video.setCreate_to_play_time(video.getCreate_to_play_timeOTT());
			video.setFirstBufRxBytesFromCreate(video.getFirstBufRxBytesFromCreateOTT());
		}
		this.video = video;
		this.analyze();
	}
	
	public VideoQoeMetrics(VideoInfo video, int mode)
	{
		statsCalculator = new QualityScorer();
		this.mode = mode;

		POVideo poVideo = new POVideo();
		poVideo = new VideoTransfer().entityTranslate(video, poVideo);

		if(this.mode == 1 && poVideo.getCreate_to_play_timeUserDefined() > 0) { //(Mode 1) User defined mode
			poVideo.setCreate_to_play_time(poVideo.getCreate_to_play_timeUserDefined());
			poVideo.setFirstBufRxBytesFromCreate(poVideo.getFirstBufRxBytesFromCreateUserDefined());
		} else if(this.mode == 2 && poVideo.getCreate_to_play_time2Seconds() > 0) { //(Mode 2) 2 second user defined mode
			poVideo.setCreate_to_play_time(poVideo.getCreate_to_play_time2Seconds());
			poVideo.setFirstBufRxBytesFromCreate(poVideo.getFirstBufRxBytesFromCreate2Seconds());
		} else if(this.mode == 3) { //(Mode 3) OTT Mode
			poVideo.setCreate_to_play_time(poVideo.getCreate_to_play_timeOTT());
			poVideo.setFirstBufRxBytesFromCreate(poVideo.getFirstBufRxBytesFromCreateOTT());
			// Mode 3 also turns on prepare latency unless the site name contains "migu"; a null
			// site name turns it on.
			usePrepareLatency = poVideo.getWebsiteName() == null || !poVideo.getWebsiteName().contains("migu");
		} else if(this.mode == 4) { //(Mode 4) always use the prepare latency
			usePrepareLatency = true;
		} else if(this.mode == 5) { //(Mode 5) simulated play duration and rebuffer latency
			// Adaptive tests, and a null test type, keep their real play and buffer totals.
			if (poVideo.getTestType() != null && !poVideo.getTestType().toLowerCase().contains("adaptive")) {
				poVideo.setTotal_play_time(poVideo.getSimuTotalPlayDuration());
				poVideo.setTotal_buffer_time(poVideo.getSimuTotalRebufLatency());
			}
		}
		this.video = poVideo;
		this.analyze();
	}
	
	public VideoQoeMetrics(VideoInfo video, boolean usePrepareLatency)
	{
		statsCalculator = new QualityScorer();
		this.usePrepareLatency = usePrepareLatency;
		POVideo poVideo = new POVideo();
		this.video = new VideoTransfer().entityTranslate(video, poVideo);
		this.analyze();
	}

	private void analyze() {
		// With prepare latency required but absent nothing is scored, so the scorer never receives
		// inputs.
		if(this.usePrepareLatency && video.getVideoPrepareLatency() <= 0) {
			// do nothing
		} else {
			String testType = video.getTestType();
			// An adaptive test without segment JSON falls back to the single-value scoring path.
			if(testType != null && testType.toLowerCase().contains("adaptive")) {
				String preloadedJson = video.getSegmentInfoList();
				if(preloadedJson != null && !preloadedJson.equals("")) {
					analyzeAdaptive();
				} else {
					scoreByWebsite();
				}
			} else {
				scoreByWebsite();
			}
		}
	}

	private void analyzeAdaptive() {
		analyzer = new VideoQualitySummary(video);
		// Startup time is passed in seconds; it is 0 when getCreateToPlayTime finds it unknown.
		analyzer.setInitialBufferTime(this.getCreateToPlayTime() / 1000.0);
		analyzer.summarize();
		this.analysisResult = analyzer.getCsvReport();
		this.analysisStatus = analyzer.getDominantResolution();
		this.analysisValue = analyzer.getAverageBitrate();

		fullInfos = analyzer.getVideoInfos();
		if(fullInfos != null && fullInfos.length > 0) {
			statsCalculator.calculate(fullInfos);
		}
	}

	private void scoreByWebsite() {
		String websiteName = video.getWebsiteName();
		if(websiteName == null) {
			return;
		}

		// Short edge is the height, or the width when the frame is portrait (height above a
		// positive width); 1920x1080 and 1080x1920 both give 1080.
		int shortEdge = video.getHeight();
		if(video.getHeight() > video.getWidth() && video.getWidth() > 0) {
			shortEdge = video.getWidth();
		}
		// Levels step at 360, 480, 720, 1080, 1440 and 2160, so 1080 lands in level 3; negative or
		// above-2160 edges stay -1.
		int shortEdgeLevel = -1;

		if(shortEdge <= 360 && shortEdge >= 0) {
			shortEdgeLevel = 0;
		} else if(shortEdge <= 480 && shortEdge > 360) {
			shortEdgeLevel = 1;
		} else if(shortEdge <= 720 && shortEdge > 480) {
			shortEdgeLevel = 2;
		} else if(shortEdge <= 1080 && shortEdge > 720) {
			shortEdgeLevel = 3;
		} else if(shortEdge <= 1440 && shortEdge > 1080) {
			shortEdgeLevel = 4;
		} else if(shortEdge <= 2160 && shortEdge > 1440) {
			shortEdgeLevel = 5;
		}

		String codecName = video.getVideoEncoding();
		int codecLevel = 0;
		// Matched by substring, case-insensitively; names with neither "264" nor "vp9", and null,
		// keep level 0.
		if( codecName != null && codecName.toLowerCase().contains("264")) {
			codecLevel = 0; // h264 reference level ==> 0
		} else if(codecName != null && codecName.toLowerCase().contains("vp9")) {
			codecLevel = 2; // vp9 reference level ==> 2
		}

		int siteLevel = 0;
		// Exact, case-sensitive match on the site name; unmatched names give -1.
		switch (websiteName) {
			case "youtube":
				siteLevel = 5; // YouTube ==> 5
				break;
			case "youku":
				siteLevel = 0; // Youku ==> 0
				break;
			case "iqiyi":
				siteLevel = 1; // iQIYi ==> 1
				break;
			case "tencent":
				siteLevel = 3; // Tencent ==> 3
				break;
			case "migu":
				siteLevel = 4; // MiGu ==> 4
				break;
			case "local":
				siteLevel = 2; // LOCAL ==> 2
				break;
			default:
				siteLevel = -1; // Unknown
				break;
		}

		// compareLevel is 1 for small frames on sites 5, 3 and 4, else 2. Site 5 counts level 2 as
		// small, so a 720 short edge gives 1 there but 2 on sites 3 and 4; a -1 level also gives 1
		// on those sites.
		int compareLevel = 0;
		switch (siteLevel) {
			case 5: // YouTube ==> 5
				compareLevel = shortEdgeLevel <= 2 ? 1: 2;
				break;
			case 3: // Tencent ==> 3
				compareLevel = shortEdgeLevel < 2 ? 1: 2;
				break;
			case 4: // MiGu ==> 4
				compareLevel = shortEdgeLevel < 2 ? 1: 2;
				break;
			case 0: // Youku ==> 0
			case 1: // iQIYi ==> 1
			case 2: // LOCAL ==> 2
			default:
				compareLevel = 2;
				break;
		}

		// Score only with a known startup time and a reasonable resolution
		// A startup time over 10 minutes counts as unknown, as getCreateToPlayTime gives 0 for it.
		if(this.getCreateToPlayTime() > 0 && shortEdge > 100) {
			// Startup and play times go in as seconds, buffering as a ratio, and bitrate straight
			// from the record.
			double startupLatency = this.getCreateToPlayTime() / 1000.0;
			double playDuration = this.getTotalPlayTime() / 1000.0;
			double bufferRatioValue = this.getBufferRatio();
			double bitrateValueKbps = this.video.getBiteRate();

			statsCalculator.calculate(startupLatency, playDuration, bufferRatioValue, bitrateValueKbps, shortEdgeLevel, codecLevel, compareLevel);
		}
	}

    public int getTotalPlayTime() {
		// Non-positive totals read as 0, which getBufferRatio treats as no data.
		long durationMillis = video.getTotal_play_time();
		if(durationMillis <= 0) {
			return 0;
		}
		return (int) durationMillis;
    }

	/**
	 * Example: 1500 ms to play with a 40 ms RTT gives 1500 + 8 × 40 = 1820; in prepare-latency
	 * mode with 300 ms it gives 1800.
	 */
	public int getCreateToPlayTime() {
		if(usePrepareLatency && video.getVideoPrepareLatency() <= 0){
			return 0;
		} else {
			long createToPlayTime = video.getCreate_to_play_time();
			// Non-positive or over-10-minute times report 0, which stops website scoring and makes
			// getFirstBufBitrate return -1.
			if (createToPlayTime <= 0 || createToPlayTime > maxCreateToPlayMillis) {
				return 0;
			} else {
				long latency;
				if (TestSettingPrefsActivity.isDurationNotIncludePingMode()) {
					//不加ping
					latency = createToPlayTime;
				} else {
					// add the prepare latency, or pingMultiplier times the ping RTT
					latency = createToPlayTime + (usePrepareLatency ? video.getVideoPrepareLatency() : (pingMultiplier * getPingRtt()));
				}
				return (int) latency;
			}
		}
	}
	
	public int getPingRtt() { // first usable of the three RTTs, in order of priority
		// Unparsable or null strings leave a source at 0, which the checks below skip.
		long ping1280BytesAvg = 0L;
		try {
			ping1280BytesAvg = Long.parseLong(video.getPing1280BytesAvgRTT());
		} catch (Exception e) {
			//
		}

		long pingAvg = 0L;
		try {
			pingAvg = Long.parseLong(video.getPingAvgRTT());
		} catch (Exception e) {
			//
		}

		long pingNumByteServeAvg = 0l;
		try {
			pingNumByteServeAvg = Long.parseLong(video.getPingNumBytesVideoServerAvgRTT());
		} catch (Exception e) {
			//
		}

		// Each source must lie in (0, maxCreateToPlayMillis). Example: server "abc", 1280-byte
		// "35" and plain "20" return 35; with only plain "20" the result is 30, since that source
		// gets 10 added.
		if(pingNumByteServeAvg > 0L && pingNumByteServeAvg < maxCreateToPlayMillis) {
			return (int) pingNumByteServeAvg;
		} else if(ping1280BytesAvg > 0L && ping1280BytesAvg < maxCreateToPlayMillis) {
			return (int) ping1280BytesAvg;
		} else if(pingAvg > 0L && pingAvg < maxCreateToPlayMillis ) {
			return (int) (pingAvg + 10);
		} else {
			return 0;
		}
	}
	
	/**
	 * Scorer results reflect the last calculate call; when analyze made none, they are whatever
	 * QualityScorer starts with.
	 */
	public double  getMos() {
		return statsCalculator.getMos();
	}
	
	public double getBitrateScore() {
		return statsCalculator.getBitrateScore();
	}

	/** Resolution runs of an adaptive test, e.g. "720P(12.5s) - 480P(3.0s)"; null otherwise. */
	public String getResolutionChanges() {
		return analyzer != null ? analyzer.getResolutionSummary() : null;
	}

	/**
	 * CSV report from the adaptive path, "" otherwise.
	 */
	public String getAnalysisResult() {
		return analysisResult;
	}

	public double getCodecScore() {
		return statsCalculator.getCodecScore();
	}
	
	public double getResolutionScore() {
		return statsCalculator.getResolutionScore();
	}

	public int getFirstBufBitrate(){ // first buffer bytes * 8 / startup latency
		if(this.usePrepareLatency && video.getVideoPrepareLatency() <= 0 ){
			return 0;
		} else {
			long firstMediaTempFileSizeByCreate = video.getFirstBufRxBytesFromCreate();
			if(firstMediaTempFileSizeByCreate <= 0) {
				// -1 marks missing bytes or unknown startup time, while 0 marks prepare-latency
				// mode without a latency.
				return -1;
			}
			long playTimeForCal = this.getCreateToPlayTime();
			if(playTimeForCal <= 0) {
				return -1;
			}

			// Bits per millisecond equal kilobits per second: 250000 bytes over 2000 ms give 1000.
			return (int) (firstMediaTempFileSizeByCreate * 8 / playTimeForCal);
		}
	}

	public String getNetworkTypeName() {
		String typeName = NetworkTypeClassifier.classify(video.getNetworkType());
		// The classifier's name is uppercased, and only "WIFI" gets mixed case back.
		typeName = typeName.toUpperCase();
		if(typeName.equals("WIFI")) {
			typeName = "WiFi";
		}
		return typeName;
	}

	public String getStartCreateTimeText() {
		// The stored value is epoch milliseconds, formatted with the shared pattern.
		long startcreatetimeMillions = video.getStartcreatetime_millions();
		return dateFormat.format(new Date(startcreatetimeMillions));
	}

    public double getBufferRatio() {
		long bufferTime = video.getTotal_buffer_time();
		int playTime = this.getTotalPlayTime();
		// Zero play time returns 0 instead of dividing; 1200 ms of buffering over 60000 ms of play
		// gives 0.02.
		if(playTime > 0 && bufferTime >= 0) {
			return MathUtil.round( (((double) bufferTime) / ((double) playTime) ), 3 );
		} else {
			return 0;
		}
	}

	public int getBitRate() {
		return (int) video.getBiteRate();
	}

	public double getLatitude() { //gps or latBaidu
		double output = 0;
		try {
			output = Double.parseDouble(video.getGpsLatitude());
		} catch (Exception e) {
			//
		}
		// Unlike GeoLocationHelper there is no range check or third source, and a 0 or unparsable
		// getLatBaidu value still yields 0.
		if(output == 0) {
			try {
				output = Double.parseDouble(video.getLatBaidu());
			} catch (Exception e) {
				//
			}
		}

		return output;
	}

	/**
	 * Mirrors getLatitude for longitude.
	 */
	public double getLongitude() { //gps or lonBaidu
		double output = 0;
		try {
			output = Double.parseDouble(video.getGpsLongitude());
		} catch (Exception e) {
			//
		}
		if(output == 0) {
			try {
				output = Double.parseDouble(video.getLonBaidu());
			} catch (Exception e) {
				//
			}
		}
		return output;
	}

	public String getSizeAndDuration() { //播放时间(s) / 视频大小(MB)
		double duration = video.getDuration(); // ms
		double size = video.getVideo_size(); // bytes
		double s = 0;
		double bytes = 0;
		// Non-positive duration or size prints as 0.0; 5242880 bytes becomes 5.0 MB.
		if(duration > 0) {
			s = MathUtil.round(duration / 1000.0, 1);
		}
		if(size > 0) {
			bytes = MathUtil.round(size / 1024.0 / 1024.0, 2);
		}
		return bytes + " MB / " + s + " s";
	}

	public String getAddress() {
		String street = video.getStreet();
		String city = video.getCity();
		String country = video.getCountry();
		// Missing parts, whether null or the literal text "null", are dropped; country and city
		// get a trailing space, and the final trim removes the last one.
		if(street == null || street.equals("null")) {
			street = "";
		}
		if(city == null || city.equals("null")) {
			city = "";
		} else {
			city += " ";
		}
		if(country == null || country.equals("null")) {
			country = "";
		} else {
			country += " ";
		}

		return (country + city + street).trim();
	}

	public String getSegmentInfo() {
		// Same value as getResolutionChanges; null unless the adaptive path ran.
		return analyzer == null ? null : analyzer.getResolutionSummary();
	}

	/**
	 * Dominant resolution from the adaptive path, 0 otherwise.
	 */
	public int getAnalysisStatus() {
		return analysisStatus;
	}

	/**
	 * Average bitrate from the adaptive path, 0 otherwise.
	 */
	public double getAnalysisValue() {
		return analysisValue;
	}
}
