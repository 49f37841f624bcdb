/*
 * Runs the test-settings screen and offers static getters that other code uses to read the same
 * default SharedPreferences. onCreate builds an expandable list from the SettingsGroupData titles.
 * showSettingDialog opens either a single-choice list or a text field for a setting title,
 * prefilled from getSettingValue. savePreference checks a value against the rules for its title
 * and commits it. Some choice settings are stored as int indexes and turned back into display
 * strings by getSettingValue, so the choice arrays, the store mapping and the read mapping must
 * keep the same order. The static getters apply their own defaults; isAutoResolution and
 * isOpenVideoServerEnabled also combine stored values with AppConfig flags, the static flag and
 * VideoTestManager state.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.MainApplication;
import com.taldevio.callback.Callback;
import com.taldevio.new_ui.settings.SettingsExpandableAdapter;
import com.taldevio.new_ui.settings.SettingsGroupData;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.video.url.UrlListParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mlab.android.speedvideo.pro.R;

/**
 * The static members read preferences through MainApplication.getInstance() rather than through
 * this activity, so they do not need an open instance of this screen.
 */
public class TestSettingPrefsActivity extends Activity implements Callback {
    final static String CLASS_NAME = TestSettingPrefsActivity.class.getName();

    ExpandableListView groupListView;
    SettingsExpandableAdapter adapter;
    /**
     * Title of the setting whose dialog showSettingDialog opened most recently; it stays null
     * until the first dialog is shown.
     */
    String currentTitle = null;
    AlertDialog.Builder dialogBuilder;
    /**
     * Assigned in onCreate; while it is null, getSettingValue returns the empty string for every
     * title.
     */
    private SharedPreferences prefs = null;
    /**
     * Shared by all instances because it is static; false until setFlag is called.
     * isAutoResolution uses it to choose which resolution key to read.
     */
    private static boolean sFlag = false;

    /**
     * Fallback that getSettingValue returns for a null, empty or unmatched title.
     */
    String emptyString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expand);

        // Must be assigned before any dialog opens, because getSettingValue reads from this field
        // to prefill the dialog.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        groupListView = (ExpandableListView) findViewById(R.id.expandable_list);
        // The adapter gets the category titles, the item titles and this activity as its third
        // argument.
        adapter = new SettingsExpandableAdapter(SettingsGroupData.categoryTitles(), SettingsGroupData.itemTitles(),
                TestSettingPrefsActivity.this);

        groupListView.setAdapter(adapter);
        adapter.setExpandListener(new ChildSettingListener(this));

        // Passing null removes the default expand/collapse arrow drawn beside each group.
        groupListView.setGroupIndicator(null);
        groupListView.setOnGroupClickListener(new GroupClickLogger(this));
        groupListView.setOnChildClickListener(new ChildClickListener(this));

        //initialize expandable list
        groupListView.expandGroup(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row each time the screen returns to the foreground, so values saved while
        // it was hidden are shown.
        adapter.notifyDataSetChanged();
    }

    public static String getVideoTestTimes() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Default "5" is the same default getSettingValue shows and the lower bound that
        // savePreference accepts for this setting.
        return setting.getString(MainApplication.getInstance().getString(R.string.video_test_times_pref_key), "5");
    }

    public static String getInitSyncFilesTime() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Uses a literal key rather than a string resource; setInitSyncFilesTime writes the same
        // key.
        return setting.getString("InitSyncFilesTimeKey", "0");
    }

    /**
     * Returns the stored number reduced modulo afterOverflow, or beforeOverflow when nothing
     * numeric is stored. Example: the default "Not Fix" fails to parse, fix becomes -1, and
     * beforeOverflow is returned. A stored "7" with afterOverflow 5 gives 7 % 5 = 2. afterOverflow
     * must be nonzero whenever a number is stored, because % by zero throws ArithmeticException.
     */
    public static int getFixVideoValue(int beforeOverflow, int afterOverflow) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        String val = setting.getString(MainApplication.getInstance().getString(R.string.fix_video_pref_key),
                "Not Fix");
        int fix = -1;
        try {
            fix = Integer.parseInt(val);
        } catch (Exception e) {
            fix = -1;
        }
        if (fix >= 0)
            return fix % afterOverflow;
        else
            return beforeOverflow;
    }

    /**
     * Writes the same int key that savePreference uses for the website choice. commit writes
     * synchronously, so the value is on disk before this returns.
     */
    public static void setDouYinWebsiteSelect(int DouYinWebsiteSelect) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        setting.edit().putInt("DouYinWebsiteSelectPrefKey", DouYinWebsiteSelect).commit();
    }

    /**
     * Empty implementation of Callback; calling it has no effect.
     */
    @Override
    public void execute() {

    }

    /** Validates the value entered for the given setting title and stores it. */
    void savePreference(String title, String value) {
        // Stays null until a branch accepts the value. Every rejecting path and every unknown
        // title returns before the commit at the end, so the commit never runs on a null editor.
        SharedPreferences.Editor editor = null;

        if (title == null) {
            return;
        }
        // Count must pass UrlListParser.isNumber and parse to a value of at least 1. "0" is
        // rejected; "3" is stored as the original string.
        if (title.equals(getString(R.string.test_settings_pref_videotestcount_title))) {
            if (!UrlListParser.isNumber(value)) {
                return;
            }
            int quantity = 0;
            // Text that looks numeric but does not fit an int ends up as 0 here and is then
            // rejected by the check below.
            try {
                quantity = Integer.parseInt(value.toString());
            } catch (Exception e) {
                quantity = 0;
            }
            if (quantity <= 0) {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

            editor.putString(getString(R.string.video_test_count_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_videotestduration_title))) {
            if (!UrlListParser.isNumber(value))
            {
                return;
            }
            int val = 0;
            try {
                val = Integer.parseInt(value.toString());
            } catch (Exception e) {
                val = 0;
            }
            // Duration must be at least 10 and has no upper bound. "9" is dropped and "10" is
            // stored.
            if (val < 10)
            {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.video_test_duration_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_videotestdurationlive_title))) {
            if (!UrlListParser.isNumber(value))
            {
                return;
            }
            int val = 0;
            try {
                val = Integer.parseInt(value.toString());
            } catch (Exception e) {
                val = 0;
            }
            // Same lower bound of 10 as the normal duration, but stored under the live-duration
            // key.
            if (val < 10)
            {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.video_test_duration_live_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_youkuresolution_title))) {
            // Stored exactly as chosen from the list, with no check.
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.youku_test_resolution_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title))) {
            // The display string is mapped to an int: traffic_presentation gives 1,
            // event_presentation gives 2, and anything else, including speed_presentation or null,
            // gives 0. getSettingValue maps these ints back.
            int mode = 0;
            if (value != null) {
                if (value.equals(getString(R.string.traffic_presentation))) {
                    mode = 1;
                } else if (value.equals(getString(R.string.event_presentation))) {
                    mode = 2;
                }
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("traffic_presentation_mode", mode);
        } else if (title.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))) {
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.youtube_live_test_resolution_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_fix_video_title))) {
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.fix_video_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_test_mode_title))) {
            // speed_test_presentation gives 1, all_test_presentation gives 2, and any other value
            // gives 0. getTestMode returns this int.
            int mode = 0;
            if (value != null) {
                if (value.equals(getString(R.string.speed_test_presentation))) {
                    mode = 1;
                } else if (value.equals(getString(R.string.all_test_presentation))) {
                    mode = 2;
                }
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("test_settings_pref_test_mode", mode);
        } else if (title.equals(getString(R.string.test_settings_pref_website_switch_title))) {
            // video_test_youku gives 1, video_test_pptv gives 2, video_test_youtube gives 3,
            // video_test_douyin gives 4, and any other value, such as video_test_ali, gives 0.
            // This matches the order of the choice array in showSettingDialog.
            int mode = 0;
            if (value != null) {
                if (value.equals(getString(R.string.video_test_youku))) {
                    mode = 1;
                } else if (value.equals(getString(R.string.video_test_pptv))) {
                    mode = 2;
                } else if (value.equals(getString(R.string.video_test_youtube))) {
                    mode = 3;
                } else if (value.equals(getString(R.string.video_test_douyin))) {
                    mode = 4;

                }
            }

            // Choosing mode 4 starts SettingsRefreshTask on a separate thread, and it starts
            // before the new mode is committed below.
            if (mode == 4) {
                (new Thread(new SettingsRefreshTask(this))).start();

            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // Read back by getDouYinWebsite, getDouYinWebsiteIndex and isPingAfterVideoMode, all
            // of which default to 4.
            editor.putInt("DouYinWebsiteSelectPrefKey", mode);
        } else if (title.equals(getString(R.string.test_settings_pref_videotimes_title))) {
            if (!UrlListParser.isNumber(value)) {
                return;
            }
            int times = 0;
            try {
                times = Integer.parseInt(value.toString());
            } catch (Exception e) {
                times = 0;
            }
            if (String.valueOf(times).contains(".")) {
                return;
            }
            // Accepts whole numbers from 5 to 10 inclusive. "4" and "11" are rejected.
            if ((times < 5) || (times > 10)) {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.video_test_times_pref_key), value);
        } else if (title.equals(getString(R.string.test_settings_pref_videoinibuffer_title))) {
            if (!UrlListParser.isNumber(value)) {
                return;
            }
            float sec = 0;
            try {
                sec = Float.parseFloat(value.toString());
            } catch (Exception e) {
                sec = 0;
            }
            // Keeps only multiples of 0.5. "2.5" doubles to 5.0, which equals (int) 5, so it
            // passes. "2.3" doubles to 4.6, which differs from 4, so it returns.
            if (sec * 2 != (int) (sec * 2)) {
                return;
            }
            // After the half-step check, the value must also lie between 1 and 15 seconds
            // inclusive.
            if ((sec < 1) || (sec > 15)) {
                return;
            }
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.video_ini_buffer_pref_key), value);
        } else {
            return;
        }

        //commit
        editor.commit();
    }

    /**
     * Sets the static flag for the whole process. It changes which resolution key isAutoResolution
     * reads.
     */
    public static void setFlag(boolean flag) {
        sFlag = flag;
    }

    public static boolean isPrivateIp(String ip) {
        String patternStr = "((192\\.168|172\\.([1][6-9]|[2]\\d|3[01]))(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){2}|^(\\D)*10(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){3})";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(ip);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the same key with the same default of 4 as getDouYinWebsite; the tag argument does not
     * affect the result.
     */
    static public int getDouYinWebsiteIndex(String tag) {
        int ret = 0;
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        ret = setting.getInt("DouYinWebsiteSelectPrefKey", 4);
        return ret;
    }

    static public boolean isWebsiteSwitchEnabled() {
        boolean switchOn = true;
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Returns true when the key has never been written.
        switchOn = setting.getBoolean("WebsiteSwitchPrefKey", true);

        return switchOn;
    }

    /** Collapses every expanded group except the one at consume_index. */
    boolean collapseOtherGroups(int consume_index) {
        // The result is the AND of every collapseGroup call, and it is true when there is nothing
        // to collapse. Example: with groups 0 and 2 expanded and consume_index 2, only group 0 is
        // collapsed.
        ExpandableListAdapter eAdapter = groupListView.getExpandableListAdapter();
        int count = eAdapter.getGroupCount();
        boolean result = true;
        for (int i = 0; i < count; i++) {
            if (i != consume_index && groupListView.isGroupExpanded(i)) {
                result &= groupListView.collapseGroup(i);
            }
        }

        return result;
    }

    public static void setInitSyncFilesTime(String InitSyncFilesTime) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // apply writes asynchronously, unlike the commit calls used elsewhere in this class.
        setting.edit().putString("InitSyncFilesTimeKey", InitSyncFilesTime).apply();
    }

    public static boolean isVideoProxySimulateMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(
                MainApplication.getInstance().getString(R.string.video_proxy_simulate_mode_pref_key), true);
    }

    public static int getYtUse8rttMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());

        // Maps the boolean to 1 or 0. When nothing is stored the default is true, so this returns
        // 1.
        if (setting.getBoolean(MainApplication.getInstance().getString(R.string.video_yt_use_8rtt_pref_key), true))
            return 1;
        else
            return 0;
    }

    final void showSettingDialog(String title) {
        currentTitle = title;
        // A new builder is made on every call, so nothing from the previous dialog carries over.
        dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        //set title
        dialogBuilder.setTitle(currentTitle);
        final EditText input = new EditText(this);
        final String[] items_fix_video;
        // items_fix_video holds the choices for the list-type title being opened. The final else
        // list serves the youku resolution title.
        if (currentTitle != null && currentTitle.equals(getString(R.string.test_settings_pref_fix_video_title))) {
            items_fix_video = new String[]{"Not Fix", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        } else if (currentTitle != null
                && currentTitle.equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title))) {
            items_fix_video = new String[]{getString(R.string.speed_presentation), getString(R.string.traffic_presentation),
                    getString(R.string.event_presentation)};
        } else if (currentTitle != null && currentTitle.equals(getString(R.string.test_settings_pref_test_mode_title))) {
            items_fix_video = new String[]{getString(R.string.video_test_presentation),
                    getString(R.string.speed_test_presentation), getString(R.string.all_test_presentation)};
        } else if (currentTitle != null
                && currentTitle.equals(getString(R.string.test_settings_pref_website_switch_title))) {
            // The index order 0 to 4 matches the ints that savePreference stores and that
            // getSettingValue maps back. Reordering this array would change which choice is shown
            // as selected.
            items_fix_video = new String[]{getString(R.string.video_test_ali),
                    getString(R.string.video_test_youku), getString(R.string.video_test_pptv),
                    getString(R.string.video_test_youtube), getString(R.string.video_test_douyin)};
        } else if (currentTitle != null
                && currentTitle.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))) {
            items_fix_video = new String[]{"1080P", "720P", "480P"};
        } else {
            items_fix_video = new String[]{"Auto", "1080P", "720P", "480P"};
        }

        //choose how to display the setting, check or input
        //get last input
        final String currentValue = getSettingValue(currentTitle);
        // The six list-type titles are tested the same way here, before the confirm button and
        // before showing. Adding a new list-type setting means updating all three tests.
        if (currentTitle != null
                && (currentTitle.equals(getString(R.string.test_settings_pref_youkuresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_website_switch_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_test_mode_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_fix_video_title)) ||
                currentTitle.equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title)))) {
            // Preselects the index of the stored value, or 0 when the value is not in the list.
            // Example: a stored "720P" in the live-resolution list selects index 1.
            int selectIndex_fix_video = 0;
            for (int i = 0; i < items_fix_video.length; i++) {
                if (items_fix_video[i].equals(currentValue)) {
                    selectIndex_fix_video = i;
                }
            }
            dialogBuilder.setSingleChoiceItems(items_fix_video, selectIndex_fix_video, new ChoiceDialogClickListener(this,
                    items_fix_video));
        } else {
            // Text-type settings show an EditText prefilled with the current stored value.
            input.setText(currentValue);
            dialogBuilder.setView(input);
        }

        //set listeners; text input settings get a confirm button
        if (currentTitle != null
                && !(currentTitle.equals(getString(R.string.test_settings_pref_youkuresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_website_switch_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_test_mode_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_fix_video_title)) || currentTitle
                .equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title)))) {
            // Only text settings get a confirm button; list settings pass their choice through
            // ChoiceDialogClickListener.
            dialogBuilder.setPositiveButton(R.string.confirm, new InputDialogClickListener(this, input));
        }

        dialogBuilder.setNegativeButton(R.string.cancel, new ClearDataCancelListener2(this));

        //show dialog
        if (currentTitle != null
                && (currentTitle.equals(getString(R.string.test_settings_pref_youkuresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_website_switch_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_test_mode_title))
                || currentTitle.equals(getString(R.string.test_settings_pref_fix_video_title)) || currentTitle
                .equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title)))) {
            dialogBuilder.show();
        } else {
            // Text dialogs are created explicitly so the input can be set with zero padding and a
            // show listener can be attached; this setView replaces the view already set on the
            // builder.
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setView(input, 0, 0, 0, 0);
            alertDialog.setOnShowListener(new ShowKeyboardListener(this, input));
            alertDialog.show();
        }
    }

    /**
     * Returns the string a dialog shows for a title. Int-stored modes are turned back into display
     * strings, and a title that matches no branch yields the empty string.
     */
    private String getSettingValue(String titleString) {
        if (titleString == null || titleString.equals(emptyString)
                || prefs == null) {
            return emptyString;
        }

        String ret = emptyString;
        if (titleString.equals(getString(R.string.test_settings_pref_videotestcount_title))) {
            ret = prefs.getString(getString(R.string.video_test_count_pref_key), "1");
        } else if (titleString.equals(getString(R.string.test_settings_pref_videotestduration_title))) {
            ret = prefs.getString(getString(R.string.video_test_duration_pref_key), "30");
        } else if (titleString.equals(getString(R.string.test_settings_pref_videotestdurationlive_title))) {
            ret = prefs.getString(getString(R.string.video_test_duration_live_pref_key), "45");
        } else if (titleString.equals(getString(R.string.test_settings_pref_youkuresolution_title))) {
            ret = prefs.getString(getString(R.string.youku_test_resolution_pref_key), "1080P");
        } else if (titleString.equals(getString(R.string.test_settings_pref_youtubeliveresolution_title))) {
            ret = prefs.getString(getString(R.string.youtube_live_test_resolution_pref_key), "1080P");
        } else if (titleString.equals(getString(R.string.test_settings_pref_fix_video_title))) {
            ret = prefs.getString(getString(R.string.fix_video_pref_key), "Not Fix");
        } else if (titleString.equals(getString(R.string.test_settings_pref_test_mode_title))) {
            int mode = prefs.getInt("test_settings_pref_test_mode", 0);
            // Mode 1 shows the speed test string, 2 shows the all-tests string, and any other
            // value, including the default 0, shows the video test string.
            int disp = mode == 1 ? R.string.speed_test_presentation : mode == 2 ? R.string.all_test_presentation : R.string.video_test_presentation;
            ret = getString(disp);
        } else if (titleString.equals(getString(R.string.test_settings_pref_website_switch_title))) {
            // When nothing is stored, the default 4 shows video_test_douyin. Only values outside 1
            // to 4 show video_test_ali.
            int mode = prefs.getInt("DouYinWebsiteSelectPrefKey", 4);
            int disp = mode == 1 ? R.string.video_test_youku : mode == 2 ? R.string.video_test_pptv : mode == 3 ? R.string.video_test_youtube : mode == 4 ? R.string.video_test_douyin : R.string.video_test_ali;
            ret = getString(disp);
        } else if (titleString.equals(getString(R.string.test_settings_pref_videotimes_title))) {
            ret = prefs.getString(getString(R.string.video_test_times_pref_key), "5");
        } else if (titleString.equals(getString(R.string.test_settings_pref_videoinibuffer_title))) {
            ret = prefs.getString(getString(R.string.video_ini_buffer_pref_key), "4");
        } else if (titleString.equals(getString(R.string.test_settings_pref_openserver_switch))) {
            // These switch entries are read as strings with "On"/"Off" defaults, while the static
            // boolean getters read their keys with getBoolean.
            ret = prefs.getString("OpenVideoServer1", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_custom_switch))) {
            ret = prefs.getString("LocalVideoServer1", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_videoproxy_title))) {
            ret = prefs.getString("video_proxy_simulate_mode_pref_key", "On");
        } else if (titleString.equals(getString(R.string.test_settings_pref_firsthop_title))) {
            ret = prefs.getString("video_first_reachable_hop_mode_pref_key", "On");
        } else if (titleString.equals(getString(R.string.test_settings_pref_init_sync_files_title))) {
            ret = prefs.getString("video_init_sync_files_mode_pref_key", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_ping_after_video_title))) {
            ret = prefs.getString("video_ping_after_video_mode_pref_key", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_duration_not_include_ping_title))) {
            ret = prefs.getString("video_duration_not_include_ping_mode_pref_key", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_video_duration_30s_mode_title))) {
            ret = prefs.getString("video_duration_30s_mode_pref_key", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_pref_video_presentation_mode_title))) {
            ret = prefs.getString("video_presentation_mode_pref_key", "Off");
        } else if (titleString.equals(getString(R.string.test_settings_yt_initseg_title))) {
            ret = prefs.getString("video_yt_use_8rtt_pref_key", "Off");
            // Only the exact strings "On" and "Off" are swapped for their display resources. Any
            // other stored string is returned unchanged, because disp stays 0.
            int disp = ret.equals("On") ? R.string.test_settings_yt_initseg_on : ret.equals("Off") ? R.string.test_settings_yt_initseg_off : 0;
            if (disp > 0)
                ret = getString(disp);
        } else if (titleString.equals(getString(R.string.test_settings_yt_use_ott_buffer_title))) {
            ret = prefs.getString("video_yt_use_ott_buffer_pref_key1", "Off");
            int disp = ret.equals("Off") ? R.string.test_settings_yt_use_ott_buffer_off : ret.equals("On") ? R.string.test_settings_yt_use_ott_buffer_on : 0;
            if (disp > 0)
                ret = getString(disp);
        } else if (titleString.equals(getString(R.string.test_settings_pref_traffic_presentation_mode_title))) {
            int mode = prefs.getInt("traffic_presentation_mode", 0);
            // Mode 1 shows traffic, 2 shows event, and any other value shows speed, which is the
            // reverse of the mapping in savePreference.
            int disp = mode == 1 ? R.string.traffic_presentation : mode == 2 ? R.string.event_presentation : R.string.speed_presentation;
            ret = getString(disp);
        }

        return ret;
    }

    public static boolean isDurationNotIncludePingMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.video_duration_not_include_ping_mode_pref_key),
                false);
    }

    public static boolean isYtUseOttBuffer() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.video_yt_use_ott_buffer_pref_key),
                false);
    }

    public static boolean isInitSyncFilesMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.video_init_sync_files_mode_pref_key),
                false);
    }

    public static boolean isPingAfterVideoMode() {
        {
            SharedPreferences setting = PreferenceManager
                    .getDefaultSharedPreferences(MainApplication.getInstance());
            // When the website mode is 4, or when nothing is stored (since 4 is the default), this
            // returns true without looking at the ping preference.
            int DouYinWebsite_index = setting.getInt("DouYinWebsiteSelectPrefKey", 4);
            if (DouYinWebsite_index == 4)
                return true;
        }

        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.video_ping_after_video_mode_pref_key),
                false);
    }

    public static boolean isCaptureDataPacketMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(
                MainApplication.getInstance().getString(R.string.capture_data_packet_mode_pref_key), false);
    }

    public static String getYoutubeLiveTestResolution() {
        Context ctx = MainApplication.getInstance();
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(ctx);
        return setting.getString(ctx.getString(R.string.youtube_live_test_resolution_pref_key), "1080P");
    }

    public static String getYoukuTestResolution() {

        Context ctx = MainApplication.getInstance();
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(ctx);
        return setting.getString(ctx.getString(R.string.youku_test_resolution_pref_key), "1080P");

    }

    /**
     * Any value that cannot be parsed or is not positive falls back to 30. "abc" gives 30, "-5"
     * gives 30, and "60" gives 60.
     */
    public static int getVideoTestDuration() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        String duration = setting.getString(MainApplication.getInstance().getString(R.string.video_test_duration_pref_key),
                "30");
        int val = 30;
        try {
            val = Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            val = 30;
        }
        return val <= 0 ? 30 : val;
    }

    /**
     * Same rules as getVideoTestDuration but with 45 as the fallback. "0" gives 45.
     */
    public static int getVideoTestDurationLive() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        String duration = setting.getString(
                MainApplication.getInstance().getString(R.string.video_test_duration_live_pref_key), "45");
        int val = 45;
        try {
            val = Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            val = 45;
        }
        return val <= 0 ? 45 : val;
    }

    public static boolean is30sDurationMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(
                MainApplication.getInstance().getString(R.string.video_duration_30s_mode_pref_key), false);
    }

    /**
     * The youku resolution is read when probeEdition is on or the static flag is unset; otherwise the
     * live resolution is read. Matching is case-insensitive, so "Auto" or "AUTO" counts. An
     * enabled open video server always overrides auto to false.
     */
    public static boolean isAutoResolution() {
        SharedPreferences setting;
        String val;
        if (AppConfig.probeEdition || !isFlagSet()) {
            setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
            val = setting.getString(
                    MainApplication.getInstance().getString(R.string.youku_test_resolution_pref_key), "1080P");
        } else {
            setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
            val = setting.getString(
                    MainApplication.getInstance().getString(R.string.youtube_live_test_resolution_pref_key), "1080P");
        }
        boolean isAuto = val != null && val.toLowerCase().contains("auto");
        // isOpenVideoServerEnabled is called only when the value is auto, so its VideoTestManager
        // and network reads are skipped otherwise.
        if (isAuto && isOpenVideoServerEnabled()) {
            isAuto = false;
        }
        return isAuto;
    }

    public static boolean isChineseLocale() {
        // Compares only the language code, so both zh-CN and zh-TW return true.
        return MainApplication.getInstance().getResources().getConfiguration().locale.getLanguage().equals("zh");
    }

    public static boolean isVideoPresentationMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.video_presentation_mode_pref_key),
                false);
    }

    public static boolean isFlagSet() {
        return sFlag;
    }

    public static boolean isLocalVideoServer() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Reads the same literal key that isOpenVideoServerEnabled checks before applying its
        // region rules.
        boolean is = setting.getBoolean("LocalVideoServer", false);
        return is;
    }

    /**
     * Starts from the stored "OpenVideoServer" flag, turns it on when the remote configuration allows an
     * open video server for the current region and operator, and turns it off again for the special
     * province case unless the server state forces it on.
     */
    public static boolean isOpenVideoServerEnabled() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        boolean is = setting.getBoolean("OpenVideoServer", false);

        final MainApplication context = MainApplication.getInstance();
        boolean isWifi = CellInfoCollector.getInstance().isWifiConnected(context);
        String opName = VideoTestManager.getInstance().getResultDetail();

        // When the local server flag is set, both rules that can turn the result on are skipped.
        // The error-count and Wi-Fi steps below still apply.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LocalVideoServer", false)) {

            // The single & evaluates both operands, which gives the same result as && for
            // booleans. opName must be non-empty and must differ from the literal names compared
            // here; "china" is matched without regard to case.
            if ((AppConfig.featureB) & (opName != null && !opName.equals("") && !opName.equals("中国") && !opName.toLowerCase().equals("china"))) {
                // Requires a non-empty first sniffed URL and a result file equal to "v".
                // getResultFile must not return null here.
                if (VideoTestManager.getInstance().getSniffedUrls() != null && VideoTestManager.getInstance().getSniffedUrls().length > 0 && !VideoTestManager.getInstance().getSniffedUrls()[0].equals("") && VideoTestManager.getInstance().getResultFile().equals("v")) {
                    is = true;
                }
            } else if (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && !VideoTestManager.getInstance().getResultTitle().equals("")) {
                String imsi = CellInfoCollector.getInstance().getOperatorCode(context);
                String sim = CellInfoCollector.getInstance().getNetworkOperatorName(context);
                // The operator code and operator name are compared against literal values. Either
                // match, together with a result file of "v" and a non-empty sniffed URL, turns the
                // result on.
                boolean isMobile = imsi != null && (imsi.equals("46001") || imsi.equals("46006"));
                boolean isUnicom = sim != null && sim.contains("联通");
                if (VideoTestManager.getInstance().getResultFile().equals("v") && (isMobile || isUnicom)) {
                    if (VideoTestManager.getInstance().getSniffedUrls() != null && VideoTestManager.getInstance().getSniffedUrls().length > 0 && !VideoTestManager.getInstance().getSniffedUrls()[0].equals("")) {
                        is = true;
                    }
                }
            }
        }
        // An error count of exactly 1 forces true, even when the local server flag is set.
        if (VideoTestManager.getInstance().getErrorCount() == 1) {
            is = true;
        }
        // Runs last, so it can undo any earlier true. On Wi-Fi, with a result title containing the
        // literal text and an error count other than 1, the result is false.
        if (AppConfig.featureB && VideoTestManager.getInstance().getResultTitle() != null && VideoTestManager.getInstance().getResultTitle().
                contains("山东") && isWifi && VideoTestManager.getInstance().getErrorCount() != 1) {
            is = false;
        }

        return is;
    }

    /**
     * Returns a constant false.
     */
    public static boolean isDisabledFeature() {
        return false;
    }

    /**
     * The feature flags short-circuit, so the run mode is read only when probeEdition or kqiMeterEdition is
     * on; when read, it must be non-null.
     */
    public static boolean isIbsOrProbeMode() {
        return (AppConfig.kqiMeterEdition || AppConfig.probeEdition) &&
                (VideoTestManager.getInstance().getRemoteController().equals(
                        "IBS") ||
                        VideoTestManager.getInstance().getRemoteController().equals(
                                "PROBE"));
    }

    public static boolean isAliMode() {

        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Returns true when the key has never been written.
        return setting.getBoolean(MainApplication.getInstance().getString(R.string.ali_mode_pref_key),
                true);
    }

    public static int getTestMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Returns 0, 1 or 2 as stored by savePreference, or 0 when nothing is stored.
        return setting.getInt("test_settings_pref_test_mode", 0);
    }

    public static boolean isFirstReachableHopMode() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // Returns true when the key has never been written.
        return setting.getBoolean(
                MainApplication.getInstance().getString(R.string.video_first_reachable_hop_mode_pref_key), true);
    }

    static public int getDouYinWebsite() {
        int ret = 0;
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        // When nothing is stored this returns 4, the value savePreference uses for
        // video_test_douyin.
        ret = setting.getInt("DouYinWebsiteSelectPrefKey", 4);
        return ret;
    }

    /**
     * The Migu site takes the user-defined initial buffer unless the video proxy simulates it (the
     * same rule the buffer monitor applies to Migu).
     */
    public static boolean isMiguUserDefinedBuffer() {
        // With nothing stored, isVideoProxySimulateMode defaults to true, so this returns false.
        return !isVideoProxySimulateMode();
    }

    /** Whether a YouTube test checks that the YouTube app itself moved traffic; off unless set. */
    public static boolean isYoutubeCheckEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getBoolean("YoutubeCheckPrefKey", false);
    }

    /** Whether finished tests are also handed to the stall test; off unless set. */
    public static boolean isStallTestEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getBoolean("StallTestPrefKey", false);
    }

    /** Whether YouTube tests play the preset video of the chosen quality; off unless set. */
    public static boolean isPresetVideoEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance()).getBoolean("PresetVideoPrefKey", false);
    }

    /** Called when a video page starts to be parsed; no setting changes then. */
    public static void onParseStart() {
    }

}
