/*
 * Serves one control connection: run reads JSON commands, dispatches on their ID, updates the
 * VideoTestManager singleton and shared preferences, and writes JSON replies, each followed by the
 * marker string. A 0x0001 command with Param "PA" sets paStarted. Commands 0x0002–0x0004, 0x1000
 * and 0x1001 are skipped with no reply until then, and 0x1001 clears it again, so a session runs
 * PA, then configure-and-start (0x1000), then stop (0x1001). testSwitch is saved by 0x1000 and
 * read again by 0x1001 to decide whether packet capture has to be finished. A tcpdump binary is
 * prepared from the app assets through a root shell.
 */
package com.lorsavan.adapter.adb_socket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.network.CountryCodeStore;
import com.ralverix.uistatesImpl.ytplayer.YouTubeDialogs;
import com.taldevio.MainApplication;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.network.CellInfoCollector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.SerialNumberManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import mlab.android.speedvideo.pro.R;

public class ProbeSocketHandler implements Runnable {
	private Socket socket;
	private Context context;
	/**
	 * Gate for every command except 0x0001; it is set by PA and cleared by the stop command
	 * 0x1001.
	 */
	private boolean paStarted = false;

	private String testSwitch = "0";
	private String pcapName="";
	public ProbeSocketHandler(Context context,Socket socket) {
		this.socket = socket;
		this.context = context;
	}

	/**
	 * Both checks need a usable country code (not null, not empty, not "CN", not "null" in any
	 * case) and simulate mode. The code returns 1 if the YouTube app is missing or its version
	 * code is below the threshold. Otherwise it returns 2 if the saved resolution is under 480,
	 * and 0 in all other cases. For example, country "US", a recent app and a saved resolution of
	 * 360 give 2.
	 */
	private int getYoutubeStatus(){
		String countryCode = CountryCodeStore.getCountryCode(context);
		
		if(countryCode!=null&&!countryCode.equals("")&&!countryCode.equals("CN")&&!countryCode.toLowerCase().equals("null")&&TestSettingPrefsActivity.isVideoProxySimulateMode()){
			if(!com.google.android.youtube.player.YouTubeIntents.isYouTubeInstalled(context) || com.google.android.youtube.player.YouTubeIntents.getInstalledYouTubeVersionCode(context) < 110555634)
			{
				return 1;//YOUTUBE SOFT ERROR
			}
		}
		if(countryCode!=null&&!countryCode.equals("")&&!countryCode.equals("CN")&&!countryCode.toLowerCase().equals("null")&&TestSettingPrefsActivity.isVideoProxySimulateMode()){
			if(YouTubeDialogs.getSavedResolution(context)<480){
				return 2;
			}
		}
		return 0;
	}

	/**
	 * One read of at most 2048 bytes, decoded as UTF-8 and treated by run as one whole message.
	 * End of stream and any read failure both yield "end".
	 */
	public String readMessage(InputStream inputStream) {
		String d = "";
		byte[] buffer = new byte[2048];
		try {
			int c = inputStream.read(buffer, 0, buffer.length);
			if (c == -1)
				return "end";
			d = new String(buffer, 0, c, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "end";
		}
		return d;
	}

	/**
	 * Copies the "tcpdump" asset into the app files directory. An I/O failure is only logged, so
	 * callers cannot tell whether the copy succeeded.
	 */
	public void extractTcpdump() {
		try {
			copyStream(context.getResources().getAssets().open("tcpdump"),
					new File(context.getFilesDir().toString() + "/tcpdump"));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void copyStream(InputStream input, File file) {
		VideoTestManager.getInstance().copyStream(input, file);
	}

	/**
	 * Feeds the given command to an su shell, then changes to the app data directory, copies the
	 * files-dir tcpdump there, makes it executable and exits. It returns false only when an
	 * exception is thrown. The shell exit status is never read, so true does not mean that the
	 * commands worked.
	 */
	public boolean runAsRoot(String cmd) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("cd /data/data/" + MainApplication.packageName + "\n");
			// The target path is relative to the cd above, so the copy lands at
			// /data/data/<package>/tcpdump, the file that run checks.
			os.writeBytes("cat " + context.getFilesDir().toString()
					+ "/tcpdump > tcpdump\n");
			os.writeBytes("chmod 755 tcpdump\n");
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

	@Override
	public void run() {
		try {
			BufferedOutputStream out = new BufferedOutputStream(
					socket.getOutputStream());
			BufferedInputStream inputStream = new BufferedInputStream(
					socket.getInputStream());

			adbSocketService.running = true;
			while (adbSocketService.running) {
				try {
					if (!socket.isConnected())
						break;
					String msg = readMessage(inputStream);

					if (msg.equals("end")) {
						adbSocketService.running = false;
						break;
					}
					JsonObject protocol = new Gson().fromJson(msg, JsonObject.class);
					String id = protocol.get("ID").getAsString();
					// every reply is terminated by the "0X9F9F" marker
					if (id.equals("0x0001")) {
						String param = protocol.get("Param").getAsString();

						if(param.equals("PA")){
							paStarted=true;
							
							// Setup runs only when that destination file is missing or empty. In
							// that case runAsRoot is the step that copies the extracted binary
							// into place.
							File tcpdump = new File("/data/data/"+MainApplication.packageName+"/tcpdump");
							if(!tcpdump.exists()||tcpdump.length()==0){
								extractTcpdump();
								runAsRoot("chmod 755 "+context.getPackageCodePath());
							}
							// A fixed acknowledgement. A 0x0001 command whose Param is not "PA"
							// gets no reply at all.
							out.write("{\"ID\":\"0x0001\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"123456\",\"Status\":\"0\",\"PAVersion\":\"1\",\"Data_channel_port\":\"10087\"}".getBytes());
							out.write("0X9F9F".getBytes());
							out.flush();
						}
					}else if(id.equals("0x0002")){
						// continue skips the reply entirely, so before PA the peer receives
						// nothing.
						if(!paStarted)
							continue;
						
						out.write(("{\"ID\":\"0x0002\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"234561\",\"IMEI\":\""+SerialNumberManager.getSerialNumber(context)+"\"}").getBytes());
						out.write("0X9F9F".getBytes());
						out.flush();
					}else if(id.equals("0x0003")){
						if(!paStarted)
							continue;
						
						// The status comes from VideoTestManager; in this class 0x1000 sets it to
						// "1" and 0x1001 sets it to "5".
						String status = VideoTestManager.getInstance().getTestStatus();

						int softwareStatus = 0;

						// Outside simulate mode the value stays 0; getYoutubeStatus also checks
						// this mode.
						if (TestSettingPrefsActivity.isVideoProxySimulateMode()){
							softwareStatus = getYoutubeStatus();

						}

						out.write(("{\"ID\":\"0x0003\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"SoftwareInstalled\":\""+softwareStatus+"\", \"No.\":\"345612\",\"Status\":\""+status+"\"}").getBytes());
						out.write("0X9F9F".getBytes());
						out.flush();
					}
					else if(id.equals("0x0004")){
						if(!paStarted)
							continue;
						
						// The reported value is the integer versionCode with "(for Probe)"
						// appended, e.g. "42(for Probe)".
						String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).versionCode+"(for Probe)";
						
						out.write(("{\"ID\":\"0x0004\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"456123\",\"Software_version\":\""+versionName+"\"}").getBytes());
						out.write("0X9F9F".getBytes());
						out.flush();
					}
					else if (id.equals("0x1000")) {
						if(!paStarted)
							continue;
						
						// These keys are required. A missing one throws before any setter runs and
						// is caught below, so nothing is applied and no reply is sent. Test_switch
						// is read after the video size and duration are set, so if only
						// Test_switch is missing, those two values stay changed.
						String test_count = protocol.get("Test_count").getAsString();
						String web_resolution = protocol.get("Video_resolution").getAsString();
						String test_duration = protocol.get("Test_duration").getAsString();
						String test_url = protocol.get("Test_url").getAsString();
						String test_type = protocol.get("Test_type").getAsString();
						String test_interval = protocol.get("Test_interval").getAsString();
						String load_threshold = protocol.get("Test_threshold_traffic").getAsString();
						String initial_traffic = protocol.get("Test_initial_traffic").getAsString();
						String threshold_interval = protocol.get("Test_threshold_interval").getAsString();
						String video_size = protocol.get("Video_size").getAsString();
						String video_duration = protocol.get("Video_duration").getAsString();
						
						VideoTestManager.getInstance().setVideoSize(video_size);
						VideoTestManager.getInstance().setVideoDuration(video_duration);
						
						testSwitch = protocol.get("Test_switch").getAsString();
						
						VideoTestManager.getInstance().setTimeoutSeconds(test_duration);
						VideoTestManager.getInstance().setIntervalMs(test_interval);
						VideoTestManager.getInstance().setLoadThreshold(load_threshold);
						VideoTestManager.getInstance().setInitialTraffic(initial_traffic);
						VideoTestManager.getInstance().setThresholdInterval(threshold_interval);
						
						VideoTestManager.getInstance().setTestStatus("1");

						// Only type values "1" through "9" update the type and URL. Any other
						// value leaves the previous type and URL in VideoTestManager.
						if(test_type.equals("6")||
								test_type.equals("2")||
								test_type.equals("9")||
								test_type.equals("3")||
								test_type.equals("4")||
								test_type.equals("5")||
								test_type.equals("1")||
								test_type.equals("7")||
								test_type.equals("8")){
							
							VideoTestManager.getInstance().setTestType(test_type);
							VideoTestManager.getInstance().setTestUrl(test_url);
						}
						VideoTestManager.getInstance().setTestSwitch(testSwitch);
						VideoTestManager.getInstance().setRemoteController("PROBE");
						VideoTestManager.getInstance().setVideoName("");
						
						
						// commit writes synchronously, so the count is stored before the activity
						// is launched below.
						PreferenceManager.getDefaultSharedPreferences(context)
						.edit()
						.putString(context.getString(R.string.video_test_count_pref_key), test_count)
						.commit();

						String model_info = CellInfoCollector.getInstance().getDeviceInfo().getModel().toLowerCase();

						// Any value containing "auto", in any case, is normalized to "Auto".
						if(web_resolution!=null&&web_resolution.toLowerCase().contains("auto"))
							web_resolution="Auto";

						// Models whose name contains "huawei mt7" skip 2k/1440 values. In every
						// other case the resolution is written only when the stored value (default
						// "1080") does not already contain it. For example, with "1080" stored, a
						// request for "1080" writes nothing and a request for "720" stores "720".
						if((model_info.contains("huawei mt7"))){
							if(web_resolution.contains("2k") || web_resolution.contains("1440")){
								// 1440p is not stored for this model
							}else{
								if(!PreferenceManager.getDefaultSharedPreferences(
										context).getString(
										context.getString(R.string.youku_test_resolution_pref_key), "1080").contains(web_resolution)){
									
									PreferenceManager.getDefaultSharedPreferences(context)
									.edit()
									.putString(context.getString(R.string.youku_test_resolution_pref_key), web_resolution)
									.commit();
								}
							}
						}else if(!PreferenceManager.getDefaultSharedPreferences(
								context).getString(
								context.getString(R.string.youku_test_resolution_pref_key), "1080").contains(web_resolution)){
							
							PreferenceManager.getDefaultSharedPreferences(context)
							.edit()
							.putString(context.getString(R.string.youku_test_resolution_pref_key), web_resolution)
							.commit();
						}
						
						// The same testSwitch test guards finishCapture in 0x1001, so capture is
						// started and finished as a pair; the value "2" skips both.
						if(!testSwitch.equals("2"))
							VideoTestManager.getInstance().startCapture();
						
						VideoTestManager.getInstance().setRecordPlayback(true);
						VideoTestManager.getInstance().initTestManager(context);
						VideoTestManager.getInstance().setRunning(true);
	
						// FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that
						// is not an Activity.
						Intent intent = new Intent(this.context, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						this.context.startActivity(intent);
						
						// The acknowledgement is written only after every step above has
						// succeeded; an exception earlier means no reply is sent.
						out.write("{\"ID\":\"0x1000\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"561234\",\"Status\":\"0\"}".getBytes());
						out.write("0X9F9F".getBytes());
						out.flush();
					}else if(id.equals("0x1001")){
						if(!paStarted)
							continue;
						
						// Stopping resets the counters and status and clears paStarted, so a new
						// PA is needed before any further command is accepted.
						VideoTestManager.getInstance().setRecordPlayback(false);
						VideoTestManager.getInstance().setRunning(false);
						VideoTestManager.getInstance().setTotalTests(0);
						VideoTestManager.getInstance().setRemainingTests(0);
						VideoTestManager.getInstance().setTestStatus("5");
						paStarted=false;
						// This is read after paStarted is cleared. If Pcap_Name is missing, the
						// session stays stopped, but capture is not finished and no reply is sent.
						pcapName = protocol.get("Pcap_Name").getAsString();
						if(!testSwitch.equals("2"))
							VideoTestManager.getInstance().finishCapture(pcapName);
						out.write("{\"ID\":\"0x1001\", \"Cat\":\"0x0001\", \"Version\":\"0x0000\", \"No.\":\"612345\",\"Status\":\"0\"}".getBytes());
						out.write("0X9F9F".getBytes());
						out.flush();
					}else if (msg.equalsIgnoreCase("exit")) {
						out.write("exit ok".getBytes());
						out.flush();
					}else{
						out.write("test ok".getBytes());
						out.flush();
					}
				} catch (Exception se) {
					se.printStackTrace();
				}
			}
			// Reached once the loop exits; the finally block below still closes the socket.
			out.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
