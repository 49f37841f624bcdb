/*
 * Handles app version checks. It gathers the country code, app version, device serial, model and
 * operator code into a JSON string, posts it to a version service, and caches the reply in private
 * shared preferences named after the class. checkNewVersionAsync runs this through
 * VersionCheckThread on an executor, and the extract helpers let that thread read fields from
 * either a fresh or a cached reply. Other methods read installed package versions and store which
 * update version was viewed.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import com.ralverix.externInterfaces.network.IpLookup;
import com.ralverix.uistatesImpl.network.CountryCodeStore;
import com.lorsavan.network.CellInfoCollector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvedor.bitrate.ExecutorProvider;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.net.http.client.HttpPoster;

public class ProfileManager {
    static final String LOG_TAG = "com.taldevio.new_ui.dk";

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ProfileManager instance;
    public static ProfileManager getInstance(){
        if(instance == null)
            instance = new ProfileManager();
        return instance;
    }
    /**
     * Returns the reply saved by saveVersionInfo, or "" if none was ever saved.
     */
    final String getLastVersionInfo(Context context){

        SharedPreferences settings = context.getSharedPreferences(ProfileManager.class.getName(), Context.MODE_PRIVATE);
        String lastTimeVersionInfoFromServer = settings.getString("LastTimeVersionInfoFromServer", "");
        return lastTimeVersionInfoFromServer;
    }
	/**
	 * Returns "" when the package is not installed.
	 */
	public static String getVersionName(Context context, String packageName){
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	/**
	 * Any failure ends in null, so callers cannot tell these cases apart: unparseable JSON, null
	 * or empty input, a missing key, or a value with no string form.
	 */
	String extractString(String aJsonString, String aName) {
	    try {
	      Gson parser = new Gson();
	      JsonObject rootObject = parser.fromJson(aJsonString, JsonObject.class);
	      return rootObject.get(aName).getAsString();
	    } catch (final Exception e) {
	      return null;
	    }
	  }
  /**
   * Failures map to -1 the same way, so a field really holding -1 looks the same as a missing one.
   */
  int extractInt(String aJsonString, String aName) {
    try {
      Gson parser = new Gson();
      JsonObject rootObject = parser.fromJson(aJsonString, JsonObject.class);
      return rootObject.get(aName).getAsInt();
    } catch (final Exception e) {
      return -1;
    }
  }

	final String fetchVersionInfoFromServer(Context context){
          // The IP-based lookup is tried first; a null or empty code falls back to the network's
          // country ISO from CellInfoCollector.
          String countryCode = IpLookup.lookupIpInfo().getCountryCode();
        Log.i(LOG_TAG, "通过api获取到的当前国家码为：" + countryCode);
          if (countryCode == null || countryCode.equals("")) {
              countryCode = CellInfoCollector.getInstance().getNetworkCountryIso(context);
          }
          // The code is stored even when both sources came back empty.
          CountryCodeStore.setCountryCode(context, countryCode);

          // Without a country code, no request is made and null is returned.
          if (countryCode != null && !countryCode.equals("")) {
              Map<String, String> map = new HashMap<String, String>();
              // Fields appear in the order CountryCode, UserIp, VersionCode, VersionName, IMEI,
              // Model, PLMN. The whole JSON text is sent as the single form field updateInfo.
              StringBuffer sb = new StringBuffer();
              sb.append("{\"CountryCode\":\"");
              sb.append(countryCode);
              sb.append("\", \"UserIp\":\"not supported yet\", \"VersionCode\":\"");
              sb.append(getVersionCode(context, context.getPackageName()));
              sb.append("\"");
              sb.append(",\"VersionName\":\"");
              sb.append(getVersionName(context, context.getPackageName()));
              sb.append("\"");
              sb.append(",\"IMEI\":\"");
              sb.append(SerialNumberManager.getSerialNumber(context));
              sb.append("\"");
              sb.append(",\"Model\":\"");
              sb.append(CellInfoCollector.getInstance().getDeviceInfo().getModel());
              sb.append("\"");
              sb.append(",\"PLMN\":\"");
              sb.append(CellInfoCollector.getInstance().getOperatorCode(context));
              sb.append("\"");
              sb.append("}");
              map.put("updateInfo", sb.toString());
              Log.i(LOG_TAG, "VersionCheck - getVersionInfoFromServer request content :" + sb.toString());
              String ret = HttpPoster.post("http://www.vendor.example:9090/remoteqoe/global_center_new/WebApiVideoVersion/getVersionAndroid", map, false);
              Log.i(LOG_TAG, "VersionCheck - getVersionInfoFromServer response content : " + ret);
              // An empty reply becomes null, so callers see null both for no request and for no
              // answer.
              if (ret != null && !ret.equals("")){
                  return ret;
              }
              return null;
          }
          return null;

	}
    /**
     * Public, mutable static list of four APK download addresses, filled by the static block
     * below.
     */
    public static List<String> apkUrls = new ArrayList<String>();

    static {
        apkUrls.add("http://www.vendor.example:9090/cloud/static/version/Speedtest/20140605145920/Speedtest.net.apk");
        apkUrls.add("http://www.vendor.example:9090/cloud/static/version/MBBExplorer/20140429151537/mlab.android.com.reveal.apk");
        apkUrls.add("http://www.vendor.example:9090/cloud/static/version/NorveDor/20140429151831/OPlayer.apk");
        apkUrls.add("http://www.vendor.example:9090/cloud/static/version/webQOEForPS/20140429151954/ExplorerQOE.apk");
    }

    public void saveViewedVersionCode(Context context, int viewedVersionCode){
        SharedPreferences settings = context.getSharedPreferences(ProfileManager.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("LastTimeViewedUpdateVersionCode'", viewedVersionCode);
        // commit() writes to storage before returning.
        editor.commit();
    }
    public void saveViewedVersionName(Context context, String viewedVersionName){
        SharedPreferences settings = context.getSharedPreferences(ProfileManager.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LastTimeViewedUpdateVersionName", viewedVersionName);
        editor.commit();
    }
    /**
     * Returns -1 on any failure, including a package that is not installed.
     */
    public int getVersionCode(Context context, String packageName){
        int myVersionCode;
        try {
            myVersionCode = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                    .versionCode;
            return myVersionCode;
        } catch (Exception e) {
            return -1;
        }
    }

	public boolean shouldShowUpdate(Context context, int newVersionCode) {
		// Returns true whatever the arguments.
		return true;
	}
	
	/**
	 * Stores the raw reply that getLastVersionInfo later returns as the fallback.
	 */
	final void saveVersionInfo(Context context, String lastTimeVersionInfoFromServer){
        SharedPreferences settings = context.getSharedPreferences(ProfileManager.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("LastTimeVersionInfoFromServer", lastTimeVersionInfoFromServer);
        editor.commit();
	}

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 检测新版本
     *
     * */
    public void checkNewVersionAsync(Context context, Handler uiHandler, boolean forceCheck) {
        // The thread object is used here only as a Runnable and runs on an executor thread. If
        // ExecutorProvider has no executor, the check is skipped and uiHandler gets no message.
        VersionCheckThread t = new VersionCheckThread(this, "check new version thread", context, uiHandler);
        ExecutorService service = ExecutorProvider.getExecutor();
        if (service != null) {
            service.submit(t);
        }
    }

}
