/*
 * Serves as the app's start screen. When AppConfig.activitySelectEnabled is off, it checks the
 * stored auth code on a worker thread and hands over to MainActivity. When it is on, it shows
 * country, province and city pickers and a list of test activities. Both parseActivityList and
 * applySelection turn the area texts into a short key and match it against the "province" array of
 * the JSON in activityJson. The first builds display labels; the second maps a picked label back
 * to a key and copies that region's settings into the VideoTestManager singleton. Worker threads
 * post numbered messages to handler; the screen also prepares a 100 MiB random file, runs location
 * briefly and needs a double back press to quit.
 */
package com.taldevio.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.ralverix.uistatesImpl.StoragePaths;
import com.taldevio.AppConfig;
import com.taldevio.ActivityStack;
import com.taldevio.new_ui.ActivityListAdapter;
import com.taldevio.new_ui.AreaDialog;
import com.taldevio.new_ui.MainActivity;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tools.location.address.AddressInfo;
import com.lorsavan.network.CellInfoCollector;
import com.stats.agent.ActivityTracker;
import com.norvedor.bitrate.CityDataLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mlab.android.speedvideo.pro.R;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySelectDialog extends Activity {
    public static AddressInfo addressInfo;

    final static String logTag =  ActivitySelectDialog.class.getName();

    /**
     * Set by the first back-key press; while it is true, the next back press exits the whole app
     * (see onKeyDown).
     */
    boolean backPressedOnce = false;

    RelativeLayout countryLayout;
    RelativeLayout provinceLayout;
    RelativeLayout cityLayout;
    TextView countryText;
    TextView provinceText;
    TextView cityText;
    Context context;
    LocationClient locationClient;
    /**
     * Parses the auth validity period strings; each parsed date is midnight at the start of that
     * day in the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    Date startDate;
    Date endDate;
    Date currentDate;
    String activityListUrl = "https://www.qoeservice.example/remoteqoe/global_center_new/WebApiOperatorActivities/queryNewOperatorActivities1";
    String activityListBackupUrl = "https://203.0.113.4/remoteqoe/global_center_new/WebApiOperatorActivities/queryNewOperatorActivities1";
    String authCodeUrl = "https://www.qoeservice.example/remoteqoe/global_center_new/WebApiOperatorActivities/queryAuthCode";
    String authCodeBackupUrl = "https://203.0.113.4/remoteqoe/global_center_new/WebApiOperatorActivities/queryAuthCode";
    /**
     * Raw JSON text of the latest server reply; AuthRequestTask stores its reply here, and
     * applySelection and parseActivityList read this field expecting a "province" array.
     */
    String activityJson;
    /**
     * Trimmed value of the stored auth code preference; it is empty when nothing was saved, and
     * then no auth entry can match.
     */
    String authCode;

    boolean noTrafficFlag = false;
    /**
     * True only after setActivityList received a non-empty list.
     */
    boolean hasActivities = false;

    private TextView confirmButton;
    /**
     * Process uid, read in onCreate for the TrafficStats check.
     */
    private int uid = 0;
    /**
     * Set when the matching code has an expired or malformed period; that case already posted its
     * own message, so the generic message at the end of handleAuthResponse is suppressed.
     */
    private boolean authFailed = false;

    ListView activityListView;
    /**
     * Maps each activity name to its position in the list given to setActivityList, in reverse
     * list order.
     */
    HashMap<String, Integer> selectedIndexMap;
    ActivityListAdapter activityAdapter;

    /**
     * Permissions found not granted during the last requestRequiredPermissions call.
     */
    List<String> pendingPermissions = new ArrayList<>();
    String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Receives the numbered messages posted in this class: 1 after a first back press, 3 when an
     * activity list is set, and 4 with a message string as obj.
     */
    Handler handler = new DialogMessageHandler(this);

    // Shows the toast every 3 seconds until the given duration has passed
    final void showRepeatingToast(final Toast toast, int callback) {
        // One timer shows the toast from time 0 and then every 3000 ms; its one-shot task after
        // callback ms cancels both the toast and the timer. For example, 10000 shows it at 0, 3, 6
        // and 9 s.
        final Timer timer = new Timer();
        TimerTask showTask = new ToastShowTask(this,toast);
        timer.schedule(showTask, 0L, 3000L);
        TimerTask cancelTask = new ToastCancelTask(this,toast,timer);
        // callback is the total duration in milliseconds; Timer.schedule throws
        // IllegalArgumentException if it is negative.
        timer.schedule(cancelTask, callback);
    }

    /**
     * Stores the available activity names and records whether any exist. Walking from the last
     * element to the first into a LinkedHashMap reverses the order, and a repeated name ends with
     * its first index. For example, [a, b, a] puts a=2, then b=1, then a=0, giving {a=0, b=1}.
     */
    public void setActivityList(List list) {
        if (list != null && list.size() > 0) {
            this.selectedIndexMap = new LinkedHashMap<>();

            for (int index = list.size() - 1; index >= 0; --index) {
                String name = (String) list.get(index);
                this.selectedIndexMap.put(name, index);
            }

            this.hasActivities = true;
            // Posts message 3 with no delay, so the list-ready step runs on the handler's thread
            // rather than the caller's.
            this.handler.sendEmptyMessageDelayed(3, 0L);
        } else {
            // The map is still null if no non-empty list was ever set, and then it stays null.
            if (this.selectedIndexMap != null) {
                this.selectedIndexMap.clear();
            }

            this.hasActivities = false;
        }
    }

    /**
     * Runs on the auth worker thread. The reply's "auth" array holds objects keyed by code, and
     * VideoTestManager's skip flag becomes true only when the stored code appears with a
     * two-element period that contains the current time. Failures post message 4 with a string
     * resource; any parse error is printed and ends the method early.
     */
    public void handleAuthResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            JSONArray authArray = response.getJSONArray("auth");

            // Entries are scanned in order until one of them sets the skip flag to true.
            for (int index = 0; index < authArray.length(); ++index) {
                JSONObject authObject = authArray.getJSONObject(index);
                Iterator keys = authObject.keys();

                // Only the first key matching the stored auth code is checked in each entry
                while (keys.hasNext()) {
                    String key = "" + keys.next();
                    // Each key that does not match resets the skip flag to false; a success is
                    // never overwritten, because the outer loop stops as soon as one entry
                    // validates.
                    if (key == null || this.authCode == null || this.authCode.equals("") || !key.equals(this.authCode)) {
                        VideoTestManager.getInstance().setSkipInvalid(false);
                        continue;
                    }

                    JSONArray validPeriod = authObject.getJSONArray(key);
                    // A period must have exactly two elements; any other shape counts as an
                    // invalid code.
                    if (validPeriod != null && validPeriod.length() == 2) {
                        String start = validPeriod.getString(0);
                        String end = validPeriod.getString(1);
                        if (start != null && start != null) {
                            this.currentDate = new Date(System.currentTimeMillis());
                            this.startDate = this.dateFormat.parse(start);
                            this.endDate = this.dateFormat.parse(end);
                        }

                        // The check is inclusive. It runs from midnight of the start day up to the
                        // midnight that begins the end day, so a check later on the end day counts
                        // as out of date.
                        if (this.startDate != null && this.startDate != null && this.currentDate != null && this.currentDate.getTime() >= this.startDate.getTime() && this.currentDate.getTime() <= this.endDate.getTime()) {
                            VideoTestManager.getInstance().setSkipInvalid(true);
                        } else {
                            // authFailed records that a specific message was already posted for
                            // this code.
                            this.authFailed = true;
                            VideoTestManager.getInstance().setSkipInvalid(false);
                            Message message = new Message();
                            message.what = 4;
                            message.obj = this.context.getString(R.string.toast_code_out_of_date);
                            this.handler.sendMessage(message);
                        }
                    } else {
                        this.authFailed = true;
                        VideoTestManager.getInstance().setSkipInvalid(false);
                        Message message = new Message();
                        message.what = 4;
                        message.obj = this.context.getString(R.string.toast_code_not_valid);
                        this.handler.sendMessage(message);
                    }
                    break;
                }

                // Stops scanning further entries once an entry has validated the code.
                if (VideoTestManager.getInstance().isSkipInvalid()) {
                    break;
                }
            }

            // A generic message is posted only when the website setting is 0, no entry validated
            // the code and no specific failure was reported. A non-empty code that matched nothing
            // gets the not-valid text; an empty code gets the normal text.
            if (TestSettingPrefsActivity.getDouYinWebsite() == 0 && !VideoTestManager.getInstance().isSkipInvalid() && !this.authFailed) {
                Message message = new Message();
                message.what = 4;
                if (this.authCode != null && !this.authCode.equals("")) {
                    message.obj = this.context.getString(R.string.toast_code_not_valid);
                } else {
                    message.obj = this.context.getString(R.string.toast_code_normal);
                }

                this.handler.sendMessage(message);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Runtime permissions exist only from API 23, hence the check for versions above 22.
        if(Build.VERSION.SDK_INT> 22) {
            requestRequiredPermissions();
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.authCode = preferences.getString("video_test_auth_code_pref_key", "").trim();
        if (!AppConfig.activitySelectEnabled) {
            // Without activity selection only the auth code is checked before opening the main screen
            Thread authThread = new Thread(new AuthRequestTask(this));
            authThread.start();
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a running MainActivity and closes the activities
            // above it instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            // The auth thread keeps running after this activity finishes and still posts to its
            // handler and updates VideoTestManager.
            this.finish();
        } else {
            (new Thread(new RandomFileTask(this))).start();
            this.uid = this.getProcessUid();
            // TrafficStats returns a non-positive value when per-uid counts are unsupported or
            // nothing has been sent yet; that case is stored as AppConfig.noUidTxTraffic.
            AppConfig.noUidTxTraffic = TrafficStats.getUidTxBytes(this.uid) <= 0L;
            // Window features must be requested before setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.activity_select_layout);
            this.countryLayout = (RelativeLayout) this.findViewById(R.id.country);
            this.countryLayout.setOnClickListener(new CountryClickListener(this));
            this.provinceLayout = (RelativeLayout) this.findViewById(R.id.province);
            this.provinceLayout.setOnClickListener(new ProvinceClickListener(this));
            this.cityLayout = (RelativeLayout) this.findViewById(R.id.city);
            this.cityLayout.setOnClickListener(new ConfirmClickListener(this));
            this.countryText = (TextView) this.findViewById(R.id.selectCountry);
            this.provinceText = (TextView) this.findViewById(R.id.provinceValue);
            this.cityText = (TextView) this.findViewById(R.id.cityValue);
            SharedPreferences areaPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            // Each area label falls back to the same placeholder literal when no name has been
            // saved yet.
            String countryName = areaPreferences.getString("AREA_COUNTRY_NAME", "请选择");
            String provinceName = areaPreferences.getString("AREA_PROVINCE_NAME", "请选择");
            String cityName = areaPreferences.getString("AREA_CITY_NAME", "请选择");
            this.countryText.setText(countryName);
            this.provinceText.setText(provinceName);
            this.cityText.setText(cityName);
            this.startLocation();
            CityDataLoader.getInstance().loadCityJson();
            // Parsing is called only after loading, on the same thread.
            CityDataLoader.getInstance().parseCityList();
            this.confirmButton = (TextView) this.findViewById(R.id.confirmBtn);
            this.confirmButton.setOnClickListener(new LaunchActivityClickListener(this));
            this.activityListView = (ListView) this.findViewById(R.id.activityList);
            // Cache color hint 0 is transparent, and choice mode 1 is ListView.CHOICE_MODE_SINGLE,
            // so only one activity can be checked at a time.
            this.activityListView.setCacheColorHint(0);
            this.activityListView.setChoiceMode(1);
            (new Thread(new LoadActivityRunnable(this))).start();
            AreaDialog.sharedDialog = new AddressResultHandler(this);
        }

    }

    /**
     * Turns a displayed activity label back into its short key, the reverse of the labels made by
     * parseActivityList. It then records the area texts and the key in VideoTestManager and copies
     * the matching region's settings from activityJson. A null or empty selection does nothing,
     * and a label with no mapping is used as the key unchanged.
     */
    final void applySelection(String selection) {
        if (selection != null && !selection.equals("")) {
            if (selection.equals(this.getString(R.string.OprFujian_480))) {
                selection = "fj1";
            } else if (selection.equals(this.getString(R.string.OprFujian_720))) {
                selection = "fj2";
            } else if (selection.equals(this.getString(R.string.OprFujian_1080))) {
                selection = "fj3";
            } else if (selection.equals(this.getString(R.string.OprText1))) {
                selection = "th1";
            } else if (selection.equals(this.getString(R.string.OprText3))) {
                selection = "s";
            } else if (selection.equals(this.getString(R.string.OprText2))) {
                selection = "v";
            }

            // The error count is 1 only for the "s" key and 0 for every other key.
            if (selection.equals("s")) {
                VideoTestManager.getInstance().setErrorCount(1);
            } else {
                VideoTestManager.getInstance().setErrorCount(0);
            }

            VideoTestManager.getInstance().setResultDetail(this.countryText.getText().toString());
            VideoTestManager.getInstance().setResultTitle(this.provinceText.getText().toString());
            VideoTestManager.getInstance().setResultSummary(this.cityText.getText().toString());
            VideoTestManager.getInstance().setResultFile(selection);
            // activityJson must be non-null here. A document without "province" keeps the area and
            // key set above and changes nothing else.
            if (!this.activityJson.contains("province")) {
                return;
            }

            try {
                JSONObject config = new JSONObject(this.activityJson);
                if (this.activityJson.contains("download_thread_num")) {
                    // Thread counts are numeric strings; a non-numeric value throws, is caught
                    // below and leaves the defaults after it unset.
                    VideoTestManager.getInstance().setMaxConcurrency(Integer.parseInt(config.getString("download_thread_num")));
                }

                if (this.activityJson.contains("upload_thread_num")) {
                    VideoTestManager.getInstance().setMaxRetries(Integer.parseInt(config.getString("upload_thread_num")));
                }

                // Defaults are reset before the search, so a region or key that matches nothing
                // keeps these values rather than those of an earlier selection.
                VideoTestManager.getInstance().setTestUrl("");
                VideoTestManager.getInstance().setCellId("1080P");
                VideoTestManager.getInstance().setSignalLevel("1");
                VideoTestManager.getInstance().setInitialTraffic("4");
                VideoTestManager.getInstance().setTimeoutSeconds("30");
                VideoTestManager.getInstance().setSniffedUrls((String[]) null);
                VideoTestManager.getInstance().setSniffedHosts((String[]) null);
                VideoTestManager.getInstance().setVideoUrls((String[]) null);
                VideoTestManager.getInstance().setUseWifi(false);
                VideoTestManager.getInstance().setUseMobile(false);
                JSONArray provinceArray = config.getJSONArray("province");

                for (int index = 0; index < provinceArray.length(); ++index) {
                    JSONObject provinceObject = provinceArray.getJSONObject(index);
                    Iterator keys = provinceObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next() + "";
                        String area = this.provinceText.getText().toString();
                        // A country text containing "thailand" in any letter case replaces the
                        // province with the key th.
                        if (this.countryText.getText().toString() != null && this.countryText.getText().toString().toLowerCase().contains("thailand")) {
                            area = "th";
                        }

                        // The province text is reduced to a short key. The first province literal
                        // picks sd1 or sd2 from the two city lists; an empty city text counts for
                        // sd1, because every string contains the empty string. The other three
                        // literals give sh, fj and tj, and any other text is kept as it is.
                        if (area != null) {
                            String city = this.cityText.getText().toString();
                            if (area.contains("山东")) {
                                if (city != null && "济南市泰安市德州市聊城市菏泽市济宁市枣庄市临沂市日照市淄博市东营市滨州市莱芜市".contains(city)) {
                                    area = "sd1";
                                } else if (city != null && "威海市青岛市烟台市潍坊市".contains(city)) {
                                    area = "sd2";
                                }
                            } else if (area.contains("上海")) {
                                area = "sh";
                            } else if (area.contains("福建")) {
                                area = "fj";
                            } else if (area.contains("天津")) {
                                area = "tj";
                            }
                        }

                        // Keys match by substring, so a key matches whenever the area key contains
                        // it; for area sd2, both the key sd2 and the key sd would match. When
                        // several keys match, later ones overwrite the settings of earlier ones.
                        if (area != null && area.contains(key)) {
                            JSONObject areaObject = provinceObject.getJSONObject(key);
                            JSONArray activityArray = areaObject.getJSONArray("activity_list");

                            int activityIndex;
                            for (activityIndex = 0; activityIndex < activityArray.length(); ++activityIndex) {
                                String item = activityArray.getString(activityIndex);
                                // Object items are recognised by their JSON text: any item other
                                // than v or s that contains a colon is read as an object. Only the
                                // object holding the selected key supplies u, r, t, c and l, with
                                // the defaults above for any absent field.
                                if (item != null && !item.equals("v") && !item.equals("s") && item.contains(":")) {
                                    JSONObject activityObject = activityArray.getJSONObject(activityIndex);
                                    if (activityObject != null && activityObject.has(selection)) {
                                        activityObject = activityObject.getJSONObject(selection);
                                        if (activityObject != null) {
                                            if (activityObject.has("u")) {
                                                VideoTestManager.getInstance().setTestUrl(activityObject.getString("u"));
                                            } else {
                                                VideoTestManager.getInstance().setTestUrl("");
                                            }

                                            if (activityObject.has("r")) {
                                                VideoTestManager.getInstance().setCellId(activityObject.getString("r"));
                                            } else {
                                                VideoTestManager.getInstance().setCellId("1080P");
                                            }

                                            if (activityObject.has("t")) {
                                                VideoTestManager.getInstance().setSignalLevel(activityObject.getString("t"));
                                            } else {
                                                VideoTestManager.getInstance().setSignalLevel("1");
                                            }

                                            if (activityObject.has("c")) {
                                                VideoTestManager.getInstance().setInitialTraffic(activityObject.getString("c"));
                                            } else {
                                                VideoTestManager.getInstance().setInitialTraffic("4");
                                            }

                                            if (activityObject.has("l")) {
                                                VideoTestManager.getInstance().setTimeoutSeconds(activityObject.getString("l"));
                                            } else {
                                                VideoTestManager.getInstance().setTimeoutSeconds("30");
                                            }
                                        }
                                    }
                                }
                            }

                            if (areaObject.has("video_ip")) {
                                String videoIp = areaObject.getString("video_ip");
                                if (videoIp != null && !videoIp.equals("")) {
                                    // Comma-separated lists are split into arrays; an empty or
                                    // missing value stores null.
                                    VideoTestManager.getInstance().setSniffedUrls(videoIp.split(","));
                                    // A non-empty video_ip also turns the LocalVideoServer
                                    // preference off; nothing in this method turns it back on.
                                    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("LocalVideoServer", false).apply();
                                } else {
                                    VideoTestManager.getInstance().setSniffedUrls((String[]) null);
                                }
                            } else {
                                VideoTestManager.getInstance().setSniffedUrls((String[]) null);
                            }

                            if (areaObject.has("n")) {
                                String hosts = areaObject.getString("n");
                                if (hosts != null && !hosts.equals("")) {
                                    VideoTestManager.getInstance().setSniffedHosts(hosts.split(","));
                                } else {
                                    VideoTestManager.getInstance().setSniffedHosts((String[]) null);
                                }
                            } else {
                                VideoTestManager.getInstance().setSniffedHosts((String[]) null);
                            }

                            if (areaObject.has("upload_ip")) {
                                String uploadIp = areaObject.getString("upload_ip");
                                if (uploadIp != null && !uploadIp.equals("")) {
                                    VideoTestManager.getInstance().setVideoUrls(uploadIp.split(","));
                                } else {
                                    VideoTestManager.getInstance().setVideoUrls((String[]) null);
                                }
                            } else {
                                VideoTestManager.getInstance().setVideoUrls((String[]) null);
                            }

                            if (areaObject.has("d")) {
                                String wifiFlag = areaObject.getString("d");
                                // Only the exact string 1 enables the flag; any other value, or a
                                // missing field, stores false.
                                if (wifiFlag != null && wifiFlag.equals("1")) {
                                    VideoTestManager.getInstance().setUseWifi(true);
                                } else {
                                    VideoTestManager.getInstance().setUseWifi(false);
                                }
                            } else {
                                VideoTestManager.getInstance().setUseWifi(false);
                            }

                            if (areaObject.has("r")) {
                                String mobileFlag = areaObject.getString("r");
                                if (mobileFlag != null && mobileFlag.equals("1")) {
                                    VideoTestManager.getInstance().setUseMobile(true);
                                    // continue only skips the false write below and moves on to
                                    // the next key.
                                    continue;
                                }

                                VideoTestManager.getInstance().setUseMobile(false);
                            } else {
                                VideoTestManager.getInstance().setUseMobile(false);
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                // Any JSON or number error stops the copy partway and keeps whatever was already
                // set.
                exp.printStackTrace();
            }

        }
    }

    /**
     * Builds the display labels for the current area from json. It returns null when json has no
     * "province" or the area key is empty. Otherwise it returns one label per activity_list item
     * of every matching key, or only the OprText2 label when nothing was found or parsing failed.
     * For example, area fj with activity_list [v, {"fj2":{...}}] gives the OprText2 label and then
     * the OprFujian_720 label.
     */
    final List parseActivityList(String json){
        List<String> activityList = null;
        if (!json.contains("province")){
            return activityList;
        } else {
            // The area key is derived exactly as in applySelection; the two must stay in step so
            // that a label picked from this list finds its settings there.
            String province = provinceText.getText().toString();
            if (countryText.getText().toString() != null && countryText.getText().toString().toLowerCase().contains("thailand")){
                province = "th";
            }

            if (province != null){
                String city = cityText.getText().toString();
                if (province.contains("山东")){
                    if (city != null && "济南市泰安市德州市聊城市菏泽市济宁市枣庄市临沂市日照市淄博市东营市滨州市莱芜市".contains(city)){
                        province = "sd1";
                    } else if(city != null && "威海市青岛市烟台市潍坊市".contains(city)){
                        province = "sd2";
                    }
                } else if (province.contains("上海")) {
                    province = "sh";
                } else if (province.contains("福建")) {
                    province = "fj";
                } else if (province.contains("天津")) {
                    province = "tj";
                }
            }

            if (province != null && !province.equals("")){
                activityList = new ArrayList<String>();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray proviceList = jsonObject.getJSONArray("province");

                    int index = 0;
                    for(index =0;index < proviceList.length();index++){
                        JSONObject provinceObject = proviceList.getJSONObject(index);
                        Iterator keys = provinceObject.keys();
                        while (keys.hasNext()){
                            String key = keys.next()+"";
                            String activityItem = "";
                            if (province != null && province.contains(key)){
                                JSONObject areaObject = provinceObject.getJSONObject(key);
                                JSONArray activityArray = areaObject.getJSONArray("activity_list");
                                for(int activityIndex = 0;activityIndex < activityArray.length();activityIndex++){
                                    String s = activityArray.getString(activityIndex);
                                    if (s != null && !s.equals("v") && !s.equals("s") && s.contains(":")){
                                        // An object item contributes the first name in the object.
                                        // fj1, fj2, fj3 and th1 become localized labels, other
                                        // names are kept raw, and objects with no names are
                                        // skipped.
                                        JSONObject item = activityArray.getJSONObject(activityIndex);
                                        if (item == null || item.names() == null || item.names().length() <= 0){
                                            continue;
                                        }
                                        activityItem = item.names().getString(0);
                                        if (activityItem == null){
                                            continue;
                                        }
                                        if (activityItem.equals("fj1")) {
                                            activityItem = this.getString(R.string.OprFujian_480);
                                        } else if (activityItem.equals("fj2")) {
                                            activityItem = this.getString(R.string.OprFujian_720);
                                        } else if (activityItem.equals("fj3")) {
                                            activityItem = this.getString(R.string.OprFujian_1080);
                                        } else if (activityItem.equals("th1")) {
                                            activityItem = this.getString(R.string.OprText1);
                                        }
                                    } else {
                                        // A plain string item is kept as it is, except s and v,
                                        // which become the OprText3 and OprText2 labels.
                                        activityItem = activityArray.getString(activityIndex);
                                        if (activityItem == null){
                                            continue;
                                        }

                                        if (activityItem.equals("s")){
                                            activityItem = this.getString(R.string.OprText3);
                                        } else if(activityItem.equals("v")){
                                            activityItem = this.getString(R.string.OprText2);
                                        }
                                    }
                                    activityList.add(activityItem);
                                }
                            }
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                // An empty result still offers one choice: the label that applySelection maps back
                // to v.
                if (activityList.size() == 0){
                    activityList.add(this.getString(R.string.OprText2));
                }
            }

            return activityList;
        }
    }

    /**
     * Starts location requests with GPS on, bd09ll coordinates and a 1000 ms scan span, and
     * delivers results to a LocationReceiver. LocationStopThread stops the client five seconds
     * later, so updates arrive for about five seconds.
     */
    private void startLocation() {
        this.locationClient = new LocationClient(this.context);
        final LocationReceiver locationListener = new LocationReceiver(this);
        this.locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.locationClient.setLocOption(option);
        this.locationClient.start();
        (new LocationStopThread(this,"stop baidu location")).start();
    }

    /**
     * Left empty so the default back handling never finishes the screen; the back key is handled
     * in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(logTag, "onKeyCode: " + keyCode);
        if (keyCode == 4) {
            if (!this.backPressedOnce) {
                this.backPressedOnce = true;
                Toast.makeText(this, this.getString(R.string.press_again_to_stop), Toast.LENGTH_SHORT).show();
                this.handler.sendEmptyMessageDelayed(1, 2000L);
            } else {
                ActivityTracker.onAppExit(this);
                ActivityStack.getInstance().exitApp((Context) this);
                System.exit(0);
            }
        }

        return false;
    }

    /**
     * Upper-cases the network country ISO code from CellInfoCollector, or returns null when it
     * gives none.
     */
    final String getCountryCode() {
        String countryCode = CellInfoCollector.getInstance().getNetworkCountryIso(this.context);
        return countryCode != null ? countryCode.toUpperCase() : null;
    }

    /**
     * Creates random100.txt only when it is absent, appending 100 blocks of 1,048,576 random
     * bytes, which is 104,857,600 bytes in all. An existing file of any size is left untouched.
     */
    final void generateRandomFile() throws IOException{
        // The path is built by plain concatenation, so StoragePaths.storageDir must end with a
        // separator.
        File randomFile = new File(StoragePaths.storageDir + "random100.txt");
        if (!randomFile.exists()) {
            File parentDir = randomFile.getParentFile();
            // mkdirs returns false when the directory already exists, so failure is logged only
            // when the path still is not a directory; writing goes on either way.
            if (parentDir != null && !parentDir.mkdirs() && !parentDir.isDirectory()) {
                Log.d(logTag, "genRandom100MBFile filePath create failed");
            }

            Random random = new Random();
            byte[] buffer = new byte[1048576];

            for (int block = 0; block < 100; ++block) {
                // One buffer is refilled for each block, and the true flag makes each write append
                // to the file.
                random.nextBytes(buffer);
                FileUtils.writeByteArrayToFile(randomFile, buffer, true);
            }
        }

    }

    private int getProcessUid() {
        return android.os.Process.myUid();
    }

    @TargetApi(23)
    private void requestRequiredPermissions() {
        pendingPermissions.clear();
        for (int position = 0; position < requiredPermissions.length; position++) {
            if (checkSelfPermission(requiredPermissions[position]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(requiredPermissions[position]);
            }
        }
        if (!pendingPermissions.isEmpty()) {
            int requestCode = 2;
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
        }
    }
}
