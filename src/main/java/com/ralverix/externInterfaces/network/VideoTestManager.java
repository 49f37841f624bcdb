/*
 * Holds the process-wide state of a video playback test run. This covers the queue of videos to
 * play, the parser filled by background loaders, total and remaining test counts, result text,
 * cell readings and optional root packet capture. initTestManager reads the test count and
 * duration from settings and stores the Context that the capture helpers need, so it must run
 * before them. Tests take videos with popNextVideo or popVideoAt, call decrementRemaining and
 * check hasRemainingTests. startCapture launches tcpdump under su, writing to a temp file that
 * finishCapture stops and renames.
 */
package com.ralverix.externInterfaces.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverix.ProgressListener;
import com.taldevio.MainApplication;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

import org.apache.commons.io.IOUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mlab.android.speedvideo.pro.R;

/**
 * One eagerly created instance is shared through getInstance. FallbackVideoLoader and
 * VideoListRefresher write its videoStore and videoItems from worker threads, and no member is
 * synchronized.
 */
public class VideoTestManager {

	/**
	 * Set only by initTestManager. finishCapture, runRootCommand and copyTcpdumpBinary dereference
	 * it, so that call must come first.
	 */
	Context context;

	/**
	 * Replaced rather than reused on each run of FallbackVideoLoader or VideoListRefresher.
	 */
	com.norvedor.parser.DouYinUrlParser videoStore;
	ProgressListener progressListener;
	
    private static VideoTestManager instance = new VideoTestManager();

    /**
     * Built as text from the settings value. initTestManager uses the live duration instead when
     * the flag is set outside auto-test mode.
     */
    private String testDuration;
    private String videoName;
	private String testUrl;

	private VideoInfo videoInfo = null;

	private String testSwitch = "0";

	private String initialTraffic = "4";

	private String cellId = "0";

    private String signalLevel = "0";

	/**
	 * getCompletedTests works from this and remainingTests. setTotalTests does not touch
	 * remainingTests, but initTestManager sets both to the same value.
	 */
	private int totalTests = 1;

	private boolean isRunning = false;

    private String remoteController = "";

    private String videoSize = "";

    private String videoDuration = "";

	private String[] videoUrls;

    private boolean useWifi = false;

    private boolean useMobile = false;

	private String resultTitle = "";

    private String resultDetail = "";

    private String resultFile = "";

    private long startRxBytes;

    private com.lorsavan.adapter.adb_socket.SocketCallback socketController;

    /**
     * Static, so it outlives any one run. startCapture sets it to the temp .pcap path and
     * renameCapture moves that file. A finishCapture before any startCapture passes null to the
     * File constructor, which throws NullPointerException.
     */
    public static String captureFilePath;

	List<com.norvedor.buffer.initial.BufferPoint> videoList;

	/**
	 * Queue of videos still to test. popNextVideo usually removes from its head. setVideoItems
	 * swaps in a new list object, so code holding the old list no longer sees the queue.
	 */
	ArrayList<com.norvedor.ui.profile.ProfileVideoInfo> videoItems = new ArrayList<>();

    /**
     * Creates the capture directory as a side effect through getCaptureDir; startCapture appends
     * ".pcap" to this path.
     */
    private String getTempPath() {
        return getCaptureDir()+"/"+"temp";
    }
    public static VideoTestManager getInstance() {
        return instance;
    }
    /**
     * The name gets the .pcap suffix here. For example, "run1" moves temp.pcap to run1.pcap in the
     * same capture directory.
     */
    private void renameCapture(String pcapName) {
        File file=new File(captureFilePath);
        File destFile=new File(getCaptureDir()+"/"+pcapName+".pcap");
        file.renameTo(destFile);
    }
	public String getRemoteController() {
		return remoteController;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoDuration() {
		return videoDuration;
	}
	public String[] getVideoUrls() {
		return videoUrls;
	}

    public boolean isUseWifi() {
        return useWifi;
    }

    public boolean isUseMobile() {
        return useMobile;
    }

	public String getInitialTraffic() {
		return initialTraffic;
	}

	public String[] getSniffedHosts() {
		return sniffedHosts;
	}

    private int errorCount = 0;
    public int getErrorCount() {
        return errorCount;
    }
    private StringBuffer logBuffer = new StringBuffer();

	public StringBuffer getLogBuffer() {
		return logBuffer;
	}

	private int maxConcurrency = 4;

	public int getMaxConcurrency() {
		return maxConcurrency;
	}

	public String getResultTitle() {
		return resultTitle;
	}

	public String getResultDetail() {
		return resultDetail;
	}

	public String getResultFile() {
		return resultFile;
	}

	public String getResultSummary() {
		return resultSummary;
	}

    public String getCellId() {
        return cellId;
    }

    public String getSignalLevel() {
        return signalLevel;
    }

    public long getStartRxBytes() {
		return startRxBytes;
	}

	public List<com.norvedor.buffer.initial.BufferPoint> getVideoList() {
		return videoList;
	}

	/**
	 * Forwarded only when a listener is set; the value is passed through unchanged, without any
	 * range check.
	 */
	public void notifyProgress(int percent) {
		if (progressListener != null)
			progressListener.onProgress(percent);
	}

	private long elapsed = 0;
	public void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	/**
	 * The count setting goes through Integer.parseInt, so a non-numeric stored value throws
	 * NumberFormatException. With a local video server or custom build and a non-empty queue, the
	 * queue size wins: five queued videos mean five tests even if the setting says 1.
	 * remainingTests is reset to the total, so each call restarts the count.
	 */
	public void initTestManager(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int countStr = Integer.parseInt(preferences.getString(context.getString(R.string.video_test_count_pref_key), "1"));

        SharedPreferences _prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs = _prefs;

        boolean isInstantTest = TestSettingPrefsActivity.isLocalVideoServer() || AppConfig.isCustomBuild;

        if (isInstantTest  && videoItems != null && videoItems.size()>0) {
			this.totalTests = videoItems.size();
		}else{
		    this.totalTests = countStr;
        }

        testDuration = "" + TestSettingPrefsActivity.getVideoTestDuration();
        if (TestSettingPrefsActivity.isFlagSet() && !AppConfig.autoTestMode) {
            testDuration = "" + TestSettingPrefsActivity.getVideoTestDurationLive();
        }
        this.remainingTests = totalTests;
        this.context = context;
        if (AppConfig.captureEnabled || (TestSettingPrefsActivity.isCaptureDataPacketMode() && AppConfig.autoTestMode)) {
//            COPY TCPDUMP to app data dir and grant access rights
            File binFile = new File("/data/data/"+ MainApplication.packageName+"/tcpdump");
            // The copy runs only when the app-data binary is missing or empty. copyTcpdumpBinary
            // first writes the asset into the files directory. runRootCommand then copies that
            // file into the app data directory, so the two calls must stay in this order.
            if (!binFile.exists() || binFile.length() == 0) {
                copyTcpdumpBinary();
                runRootCommand("chmod 755 "+context.getPackageCodePath());
            }
        }
        Log.i(TAG, "VideoTestManager initTestManager, 总需要测试的次数为: " + totalTests);
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	private com.norvedor.ui.profile.ProfileVideoInfo currentVideo;

	private String deviceId;

	public void setSocketController(com.lorsavan.adapter.adb_socket.SocketCallback socketController) {
		this.socketController = socketController;
	}

	public void setQoeMeter(com.lorsavan.adapter.kqimeter.ProbeData qoeMeter) {
		this.qoeMeter = qoeMeter;
	}
	
	private com.lorsavan.adapter.kqimeter.ProbeData qoeMeter = null;
	private String statusText = "";

	private long totalBytes = 0;

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

    public void addVideo(com.norvedor.ui.profile.ProfileVideoInfo item) {
        videoItems.add(item);
    }

	/**
	 * Copies in 8 KiB chunks and closes both streams on success. On any failure it closes them
	 * quietly and deletes the partly written file; the error is printed, not thrown.
	 */
	public void copyStream(InputStream is, File file) {
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);

			byte[] buffer = new byte[8 * 1024];
			int length;
			while ((length = is.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, length);
			}
			output.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(is);
			file.delete();
		}
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoItems(ArrayList<com.norvedor.ui.profile.ProfileVideoInfo> videoItems) {
		this.videoItems = videoItems;
	}

	public void setVideoList(List<com.norvedor.buffer.initial.BufferPoint> videoList) {
		this.videoList = videoList;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

    public void setSniffedUrls(String[] sniffedUrls) {
        this.sniffedUrls = sniffedUrls;
    }
	/**
	 * Returns at once; the loader runs on a new thread, and the caller gets no signal when
	 * videoStore is ready.
	 */
	public void loadFallbackVideos() {
		new Thread(new FallbackVideoLoader(this)).start();
	}

	/**
	 * Same as loadFallbackVideos, except that the worker also empties videoItems.
	 */
	public void refreshVideoList() {
		new Thread(new VideoListRefresher(this)).start();
	}

    /**
     * Maps an action code to a socketController call. Codes 0 (run), 1 (report), 5 (begin) and 6
     * (end) need videoInfo. Code 4 needs qoeMeter. Codes 2 (attach) and 3 (detach) always go
     * through, and other codes do nothing. socketController is called without a null check, so it
     * must be set first.
     */
    public void performAction(int action) {
		switch (action) {
		case 0:
			if (videoInfo != null)
				socketController.onRunVideoTest(videoInfo);
			break;
		case 1:
			if (videoInfo != null)
				socketController.onReportVideo(videoInfo);
			break;
		case 2:
			socketController.onAttach();
			break;
		case 3:
			socketController.onDetach();
			break;
		case 4:
			if (qoeMeter != null)
				socketController.onStartTest(qoeMeter);
			break;
		case 5:
			if (videoInfo != null)
				socketController.onVideoBegin(videoInfo);
			break;
		case 6:
			if (videoInfo != null)
				socketController.onVideoEnd(videoInfo);
			break;
		}
	}

	public void setStartRxBytes(long startRxBytes) {
		this.startRxBytes = startRxBytes;
	}

	public void setTestUrl(String testUrl) {
		this.testUrl = testUrl;
	}

	public void setVideoUrls(String[] videoUrls) {
		this.videoUrls = videoUrls;
	}

	private boolean recordPlayback = false;

	public void setRecordPlayback(boolean recordPlayback) {
		this.recordPlayback = recordPlayback;
	}
	private int remainingTests = 1;

	public void setRemainingTests(int remainingTests) {
		this.remainingTests = remainingTests;
	}

	private String testType = "0";

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public void setSniffedHosts(String[] sniffedHosts) {
		this.sniffedHosts = sniffedHosts;
	}

	public void setUseWifi(boolean b) {
		this.useWifi = b;
	}

	/**
	 * True while at least one test is left. decrementRemaining has no floor, so the count can go
	 * below zero.
	 */
	public boolean hasRemainingTests() {
		return remainingTests >= 1;
	}

	public void setTotalTests(int totalTestCount) {
		this.totalTests = totalTestCount;
	}

	public void setTestSwitch(String testSwitch) {
		this.testSwitch = testSwitch;
	}

    public void setUseMobile(boolean b) {
        this.useMobile = b;
    }

    public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Unlike popNextVideo, this leaves the queue unchanged and only records the current video. An
	 * index at or past the end returns null. A negative index passes the size check, and get then
	 * throws IndexOutOfBoundsException.
	 */
	public com.norvedor.ui.profile.ProfileVideoInfo popVideoAt(int nextVideoIndex) {
		if (videoItems != null && videoItems.size() > nextVideoIndex) {
			com.norvedor.ui.profile.ProfileVideoInfo nextVideoItem = videoItems.get(nextVideoIndex);
			Log.i(TAG, "VideoTestsManager - _popNextTestVideo 剩余视频： " + videoItems.size() + "条内容");
			currentVideo = nextVideoItem;
			return nextVideoItem;
		} else {
			return null;
		}
	}

	public void decrementRemaining() {
		remainingTests--;
	}

	public void setTimeoutSeconds(String timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

    private boolean autoRepeat = false;
	public void setAutoRepeat(boolean b) {
		this.autoRepeat = b;
	}

	public boolean isAutoRepeat() {
		return autoRepeat;
	}

	public int getTotalTests() {
		return totalTests;
	}

    public void setErrorCount(int c) {
        this.errorCount = c;
    }

	public void setIntervalMs(String intervalMs) {
		this.intervalMs = intervalMs;
	}

    private boolean skipInvalid = false;
    public void setSkipInvalid(boolean b) {
        this.skipInvalid = b;

    }

    public boolean isSkipInvalid() {
        return skipInvalid;
    }

	public int getRemainingTests() {
		return remainingTests;
	}

	private int maxRetries = 2;

	public void setMaxRetries(int retries) {
		this.maxRetries = retries;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	/**
	 * Clamped at zero. With 3 total and 5 remaining, the difference of -2 gives 0; with 5 total
	 * and 2 remaining, it gives 3.
	 */
	public int getCompletedTests() {
		int n = totalTests - remainingTests;
        if (n>0) {
            return n;
        }else{
            return 0;
        }
	}

	public void setMaxConcurrency(int maxConcurrent) {
		this.maxConcurrency = maxConcurrent;
	}

	private String loadThreshold = "100";

	public void setLoadThreshold(String thresholdMs) {
		this.loadThreshold = thresholdMs;
	}

	public String getVideoName() {
		return videoName;
	}

	private String thresholdInterval = "100";

	public void setThresholdInterval(String thresholdInterval) {
		this.thresholdInterval = thresholdInterval;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isRecordPlayback() {
		return recordPlayback;
	}

	public String getTestUrl() {
		return testUrl;
	}
    Process suProcess = null;

    DataOutputStream commandStream = null;

    /**
     * Stops a capture started by startCapture. It first asks ActivityManager to kill background
     * processes under the name tcpdump. "kill $!" then targets the job started with & in
     * startCapture, which works only because the same su shell is still open. The shell is told to
     * exit and waited for, then destroyed, and the temp file is renamed to saveName.pcap.
     * suProcess and commandStream are not cleared afterwards.
     */
    public void finishCapture(String saveName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.killBackgroundProcesses("tcpdump");
        }
        if (suProcess != null && commandStream != null) {
            try {
                commandStream.writeBytes("kill $!\n");
                commandStream.writeBytes("exit\n");
                commandStream.flush();
                suProcess.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (suProcess != null) {
            suProcess.destroy();
        }
        renameCapture(saveName);

    }

	public String getTestType() {
		return testType;
	}

	// Runs the given command as root, then copies the tcpdump binary into the app data dir
	public boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			// Each line goes to the su shell's standard input, and "exit" ends the shell so
			// waitFor can return. The method returns false only when starting or writing throws;
			// the shell's exit status is not read, so a failing command still yields true.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");

			os.writeBytes( "cd /data/data/"+ MainApplication.packageName+"\n");
			// Reads the copy that copyTcpdumpBinary wrote into the files directory, so that copy
			// must exist before this runs.
			os.writeBytes( "cat "+context.getFilesDir().toString()+ "/tcpdump"+" > tcpdump\n");
			os.writeBytes( "chmod 755 tcpdump\n");

			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public String getTestSwitch() {
		return testSwitch;
	}

	public void setTestDuration(String testDuration) {
		this.testDuration = testDuration;
	}

	public String getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public void setRemoteController(String remoteController) {
		this.remoteController = remoteController;
	}

	public String getIntervalMs() {
		return intervalMs;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getLoadThreshold() {
		return loadThreshold;
	}

	public void setInitialTraffic(String initialTraffic) {
		this.initialTraffic = initialTraffic;
	}

	public String getThresholdInterval() {
		return thresholdInterval;
	}

	public void setResultTitle(String resultTitle) {
		this.resultTitle = resultTitle;
	}

	public long getElapsed() {
		return elapsed;
	}
    /**
     * Keeps the su shell open in suProcess and commandStream so that finishCapture can stop the
     * job later. tcpdump runs in the background (&) on all interfaces (-i any) with full packet
     * length (-s 0), writing to temp.pcap in the capture directory. An IOException is only
     * printed.
     */
    public void startCapture() {
        try {
            suProcess = Runtime.getRuntime().exec("su");
            commandStream = new DataOutputStream(suProcess.getOutputStream());
            captureFilePath=getTempPath()+".pcap";
            commandStream.writeBytes("/data/data/"+MainApplication.packageName+"/tcpdump" + " -p -u -vv -n -s 0" + " -i any" + " -w " + captureFilePath + " & \n");
            commandStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



	public void setResultDetail(String resultDetail) {
		this.resultDetail = resultDetail;
	}

    /**
     * Each call creates the SpeedVideo/AllPacket directory under external storage if it is absent,
     * so callers can use the path directly.
     */
    public String getCaptureDir(){
        File dir=new File(Environment.getExternalStorageDirectory()+"/SpeedVideo/AllPacket/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

	public void setResultFile(String resultFile) {
		this.resultFile = resultFile;
	}

	public void setResultSummary(String resultSummary) {
		this.resultSummary = resultSummary;
	}

    /**
     * Two empty strings by default; the setters replace the whole array, so the length follows
     * whatever callers pass.
     */
    private String[] sniffedUrls = new String[]{"", ""};
    private String[] sniffedHosts = new String[]{"", ""};
    /**
     * Copies the tcpdump asset into the files directory through copyStream. If opening the asset
     * fails, the error is printed and no file is written.
     */
    public void copyTcpdumpBinary() {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open("tcpdump");
            File desFile=new File(context.getFilesDir().toString()+ "/tcpdump");
            copyStream(in,desFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public String[] getSniffedUrls() {
        return sniffedUrls;
    }

    public String getTestDuration() {
        return testDuration;
    }

    public ArrayList<com.norvedor.ui.profile.ProfileVideoInfo> getVideoItems() {
        return videoItems;
    }

    /**
     * Returns null when the queue is empty. With a local video server, the head is read first and
     * removed unless its URL matches the check below while auto resolution is on. A null head or a
     * null URL also stays in place and is returned again on the next call. Otherwise the head is
     * removed. Every branch records the pick as currentVideo.
     */
    public com.norvedor.ui.profile.ProfileVideoInfo popNextVideo() {
		if (videoItems != null && videoItems.size() > 0) {
			com.norvedor.ui.profile.ProfileVideoInfo nextVideoItem = null;
            // In auto-run with the PROBE controller a random entry is picked and nothing is removed, so
            // the queue never shrinks and the same video can repeat.
            if (AppConfig.autoTestMode && VideoTestManager.getInstance().getRemoteController().equals("PROBE")){
                int rand=new Random().nextInt(videoItems.size());
                nextVideoItem = videoItems.get(rand);
                Log.i(TAG, "VideoTestsManager - _popNextTestVideo PA视频第： " + rand + "条内容");
            } else {
                if (TestSettingPrefsActivity.isLocalVideoServer()) {
                    nextVideoItem = videoItems.get(0);
                    // A YouTube entry stays at the head while auto resolution is on
                    if (nextVideoItem != null && nextVideoItem.getOriginalUrl() != null) {
                        if (!nextVideoItem.getOriginalUrl().contains("youtube") || !TestSettingPrefsActivity.isAutoResolution()) {
                            videoItems.remove(0);
                        }
                    }
                } else {
                    nextVideoItem = videoItems.remove(0);
                    Log.i(TAG, "VideoTestsManager - _popNextTestVideo 剩余视频： " + videoItems.size() + "条内容");
                }
            }
            currentVideo = nextVideoItem;
			return nextVideoItem;
		} else {
			return null;
		}
	}

    private SharedPreferences prefs = null;
    private static final String TAG = "com.ralverix.externInterfaces.a.ah";
    private String testStatus = "4";
    private String timeoutSeconds = "30";
    private String intervalMs = "2000";
    private String resultSummary = "";
}
