/*
 * Builds the video test settings screen from one of three preference layouts and keeps what it
 * shows consistent with the default SharedPreferences. onCreate loads the layout and calls
 * initPrefs, which binds fields, seeds summaries, narrows the resolution list by screen size and
 * build flags, and registers this fragment as a SharedPreferences listener that onDestroy removes.
 * Edits to registered preferences first pass onPreferenceChange, which can veto them. Stored
 * changes then reach onSharedPreferenceChanged, which refreshes summaries and, when the website
 * changes, rewrites the resolution and video lists and which preferences the video source category
 * contains. onResume refreshes the case and server screen summaries from stored strings.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.Iterator;

import com.taldevio.AppConfig;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.utils.config.SyncConfig;
import com.lorsavan.network.CellInfoCollector;
import com.norvedor.ui.dashtest.DashTestUtils;
import mlab.android.speedvideo.pro.R;

/**
 * Settings screen for the video test. It picks one of three XML layouts by featureU and probeEdition,
 * then keeps the summaries and the dependent preferences in step with SharedPreferences. It
 * validates user edits in onPreferenceChange and reacts to stored changes in
 * onSharedPreferenceChanged.
 */
public class TestSettingPrefsFragment extends PreferenceFragment 
implements SharedPreferences.OnSharedPreferenceChangeListener,
Preference.OnPreferenceChangeListener
{
	/**
	 * Tag for the lifecycle log lines written in onCreate and onDestroy.
	 */
	private static final String logTag =
	        "com.taldevio.new_ui.TestSettingPrefsFragment";
	/**
	 * Host activity captured in onCreate. It serves as the Context for the screen size lookup,
	 * toasts and SharedPreferences edits, so it is null until onCreate runs.
	 */
	Context activity;

	//setting category normal
	private EditTextPreference liveDurationPref;
	/**
	 * Looked up in initPrefs and used there without a null check, so each of the three layouts
	 * needs this key or initPrefs throws NullPointerException.
	 */
	private EditTextPreference testCountPref;
	/**
	 * Assigned only on the probeEdition path, in initVideoSourcePrefs; it stays null otherwise.
	 */
	private EditTextPreference testIntervalPref;
	/**
	 * Besides user edits, onSharedPreferenceChanged sets it to 45 when the resolution becomes Auto
	 * and to 30 when it leaves Auto.
	 */
	private EditTextPreference testDurationPref;
	/**
	 * Bound only when AppConfig.userInitialBufferEnabled is set and the layout has the key.
	 */
	private EditTextPreference iniBufferPref;
	/**
	 * Its entry list is replaced in several places: per website in initVideoSourcePrefs, then in
	 * applyDefaultResolutions and applyResolutionEntries, and again whenever the website value
	 * changes.
	 */
	private ListPreference resolutionPref;
	/**
	 * Assigned only in initVideoSourcePrefs, which takes it out of the normal category right after
	 * the lookup.
	 */
	private ListPreference customDurationPref;
	/**
	 * Looked up only without probeEdition. Its summary is kept equal to the selected entry label.
	 */
	private ListPreference youtubeLiveResolutionPref;
	/**
	 * Looked up only without probeEdition. It also routes edits through onPreferenceChange, which
	 * has no branch for its key and so accepts them.
	 */
	private ListPreference fixVideoPref;

	//setting category video source
	private ListPreference videoPref;
	/**
	 * Shown in the video source category only when the video value is custom or the website value
	 * is 4. When hidden, it is removed from the group but kept in this field so it can be added
	 * back.
	 */
	private EditTextPreference localUrlPref;
	/**
	 * Shown only for website value 4, together with durationPref.
	 */
	private EditTextPreference sizePref;
	private EditTextPreference durationPref;
	/**
	 * Its stored value is a numeric string that is parsed with Integer.parseInt on every use, so a
	 * non-numeric value would throw NumberFormatException.
	 */
	private ListPreference websitePref;

	/**
	 * onPreferenceChange can reject a toggle of this checkbox depending on the SyncConfig flags.
	 */
	private CheckBoxPreference proxySimulatePref;
	private CheckBoxPreference pingAfterVideoPref;
	private CheckBoxPreference aikanModePref;
	private CheckBoxPreference openVideoServerPref;
	private CheckBoxPreference localVideoServerPref;
	/**
	 * Looked up only without probeEdition, so it is null in the probeEdition layout.
	 */
	private CheckBoxPreference durationExcludesPingPref;
	private CheckBoxPreference yt8rttPref;
	private CheckBoxPreference ytOttBufferPref;
	/**
	 * Bound lazily, the first time its key changes in onSharedPreferenceChanged.
	 */
	private MultiSelectListPreference multiTestPref;

	/**
	 * This screen and caseNameScreen are looked up again on every onResume so their summaries show
	 * values stored while another screen was open.
	 */
	private PreferenceScreen serverScreen;
	private PreferenceScreen caseNameScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because it creates the fragment's PreferenceManager, which
		// addPreferencesFromResource needs.
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		
		// The three conditions cover every flag combination: neither flag, featureU alone, or
		// probeEdition with or without featureU.
		if(!AppConfig.featureU && !AppConfig.probeEdition)
			this.addPreferencesFromResource(R.xml.test_settings_prefs_pro_simplified);
		else if(AppConfig.featureU && !AppConfig.probeEdition)
			this.addPreferencesFromResource(R.xml.test_settings_prefs_cucc_spec);
		else if(AppConfig.probeEdition)
			this.addPreferencesFromResource(R.xml.test_settings_prefs_corp);
		Log.i(logTag, "TestSettingPrefsFragment onCreate");
		// Must follow the layout load because every findPreference in initPrefs searches the
		// inflated hierarchy.
		initPrefs();
	}
	
	
	/**
	 * Binds the fields to the loaded layout, seeds each summary from the stored text or entry
	 * label, and adds this fragment as change listener where values need checking. Required keys
	 * are dereferenced directly; keys that some layouts lack are null-checked.
	 */
	private void initPrefs() {
		// These two keys are literal strings, not resources, and either lookup can return null,
		// hence the checks below.
		openVideoServerPref = (CheckBoxPreference) findPreference("OpenVideoServer");
		localVideoServerPref = (CheckBoxPreference) findPreference("LocalVideoServer");
		if (openVideoServerPref != null) {
			openVideoServerPref.setOnPreferenceChangeListener(new LocalVideoServerPrefListener(this));
		}
		if (localVideoServerPref != null) {
			localVideoServerPref.setOnPreferenceChangeListener(new OpenVideoServerPrefListener(this));
		}
		
		// Count, single test duration and resolution are used without null checks, so all three
		// layouts must define them.
		testCountPref = (EditTextPreference) findPreference(
				this.getString(R.string.video_test_count_pref_key));
		testCountPref.setSummary(testCountPref.getText());
		// Edits are now checked by onPreferenceChange, which rejects any count that is not a
		// positive integer.
		testCountPref.setOnPreferenceChangeListener(this);

		testDurationPref = (EditTextPreference) findPreference(
				this.getString(R.string.video_test_duration_pref_key));
		testDurationPref.setSummary(testDurationPref.getText());
		// onPreferenceChange rejects text that does not parse as an int.
		testDurationPref.setOnPreferenceChangeListener(this);

		resolutionPref = (ListPreference) findPreference(
				this.getString(R.string.youku_test_resolution_pref_key));
		// The summary shows the entry label, not the stored value. ListPreference.getEntry returns
		// null when the stored value is not among the current entry values.
		resolutionPref.setSummary(resolutionPref.getEntry());
		
		// The live duration, fixed video and live resolution preferences are looked up only
		// without probeEdition and may be absent even then. That is why later uses check them for
		// null.
		if(!AppConfig.probeEdition)
		{
			liveDurationPref = (EditTextPreference) findPreference(
					this.getString(R.string.video_test_duration_live_pref_key));
			if(null != liveDurationPref)
			{
				liveDurationPref.setSummary(liveDurationPref.getText());
				liveDurationPref.setOnPreferenceChangeListener(this);
			}
			
			fixVideoPref = (ListPreference) findPreference(
					this.getString(R.string.fix_video_pref_key));
			if(null != fixVideoPref)
			{
				fixVideoPref.setSummary(fixVideoPref.getEntry());
				fixVideoPref.setOnPreferenceChangeListener(this);
			}
			
			youtubeLiveResolutionPref = (ListPreference) findPreference(
					this.getString(R.string.youtube_live_test_resolution_pref_key));
			if(null != youtubeLiveResolutionPref)
			{
				youtubeLiveResolutionPref.setSummary(youtubeLiveResolutionPref.getEntry());
			}
		}
		
		// The initial buffer preference is looked up only when the config enables it; otherwise
		// the field stays null.
		if(AppConfig.userInitialBufferEnabled)
		{
			iniBufferPref = (EditTextPreference) this.findPreference(
					this.getString(R.string.video_ini_buffer_pref_key));
			if(iniBufferPref != null)
			{
				iniBufferPref.setSummary(iniBufferPref.getText());
				// Edits are checked by onPreferenceChange to lie from 1 to 15 in steps of 0.5.
				iniBufferPref.setOnPreferenceChangeListener(this);
			}
		}
		
		// Only probeEdition builds the interval and video source preferences.
		if(AppConfig.probeEdition)
			initVideoSourcePrefs();

		// Runs after initVideoSourcePrefs, so on a screen whose short side is below 1080 it
		// replaces the website-specific resolution list set there. With probeEdition that list becomes
		// 720P, 480P and 360P.
		applyDefaultResolutions();
		// Must follow applyDefaultResolutions because it can overwrite the list set there. For
		// example, with no probeEdition, SDK 19 or higher and a short side of 720, the list goes from
		// {720P} to {720P, Auto}.
		applyResolutionEntries();
				
		// Must come after the initial buffer lookup above, because initProxyPrefs attaches its
		// click listener only if iniBufferPref is already set.
		initProxyPrefs();
		// Registered last so that every field used by onSharedPreferenceChanged is bound. The
		// matching unregister is in onDestroy.
		PreferenceManager.getDefaultSharedPreferences(this.getActivity())
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Binds the mode checkboxes and attaches listeners to each one present. Every lookup may
	 * return null, and each use is guarded.
	 */
	private void initProxyPrefs() {
		proxySimulatePref = (CheckBoxPreference) findPreference(
				getString(R.string.video_proxy_simulate_mode_pref_key));

		pingAfterVideoPref = (CheckBoxPreference) findPreference(
				getString(R.string.video_ping_after_video_mode_pref_key));

		aikanModePref = (CheckBoxPreference) findPreference(
				getString(R.string.aikan_mode_pref_key));
		
		// Without probeEdition this field is assigned; otherwise it stays null.
		if(!AppConfig.probeEdition)
			durationExcludesPingPref = (CheckBoxPreference) findPreference(
					getString(R.string.video_duration_not_include_ping_mode_pref_key));

		yt8rttPref = (CheckBoxPreference) findPreference(
				getString(R.string.video_yt_use_8rtt_pref_key));
		
		ytOttBufferPref = (CheckBoxPreference) findPreference(
				getString(R.string.video_yt_use_ott_buffer_pref_key));

		if (iniBufferPref != null) {
			// Each listener is constructed with this fragment.
			iniBufferPref.setOnPreferenceClickListener(new InitBufferToastListener(this));
		}
		if (proxySimulatePref != null) {
			proxySimulatePref.setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
			// The proxy checkbox gets both a click listener and this change listener, so its
			// toggles pass the SyncConfig checks in onPreferenceChange.
			proxySimulatePref.setOnPreferenceChangeListener(this);
		}
		

		if (yt8rttPref != null) {
			yt8rttPref.setOnPreferenceChangeListener(new Rtt8PrefChangeListener(this));
		}
		if (ytOttBufferPref != null) {
			ytOttBufferPref.setOnPreferenceChangeListener(new OttBufferPrefChangeListener(this));
		}

		// The probeEdition check matches the condition under which the field was looked up.
		if (!AppConfig.probeEdition && durationExcludesPingPref != null) {
			durationExcludesPingPref.setOnPreferenceChangeListener(new RttExcludePrefListener(this));
		}
	}
	
	/**
	 * Sets the resolution list from the screen's short side, the SDK level, the device model and
	 * the build flags. For example, without probeEdition, on SDK 21 with a short side of 1200, the
	 * list becomes 1080P, 720P, Auto with default 1080P. With a short side of 1440 or more, no
	 * branch matches and the list from the earlier steps stays.
	 */
	private void applyResolutionEntries()
	{
		int minSide = DashTestUtils.getScreenMinSide(activity);
		int versionCode = Build.VERSION.SDK_INT;
		// The model may be null; the featureT check below guards against that.
		String device = CellInfoCollector.getInstance().getDeviceInfo().getModel();
		String[] commonEntries;
		// Used only by the branch for a short side from 1080 to 1439.
		String[] commonAllResolutions = { "1080P", "720P", "Auto" };
		if(AppConfig.probeEdition)
		{
			commonEntries = new String[]{ "Auto","720P", "480P", "360P", "240P"};
			commonAllResolutions = new String[]{ "Auto", "1080P", "720P", "480P", "360P", "240P"};
		}
		else
			commonEntries = new String[]{ "720P", "Auto"};
			
		// probeEdition always takes this branch, and both inner cases require !probeEdition, so probeEdition
		// never changes the list here. Below SDK 19 without probeEdition, the short list is used
		// whatever the screen size.
		if (versionCode >= 19 || AppConfig.probeEdition) {
			// With featureT, a model name that contains either listed substring, compared in lower
			// case, returns early and leaves the list set by the earlier steps.
			if(device != null && AppConfig.featureT)
			{
				if(device.toLowerCase().contains("huawei crr") || 
						device.toLowerCase().contains("huawei nxt") )
					return;
			}
			// Range check on the short side: 1080 is included and 1440 is excluded.
			if(minSide < 1440 && minSide >= 1080 && !AppConfig.probeEdition)
			{
				resolutionPref.setEntries(commonAllResolutions);
				resolutionPref.setEntryValues(commonAllResolutions);
				// setDefaultValue matters only when nothing is stored yet for the key.
				resolutionPref.setDefaultValue("1080P");
				// Re-applies the current value after the lists change. The value itself stays the
				// same, so a value missing from the new list is kept and getEntry then returns
				// null.
				resolutionPref.setValue(resolutionPref.getValue());
				resolutionPref.setSummary(resolutionPref.getEntry());
			}
			else if( minSide < 1080 && !AppConfig.probeEdition)
			{
				resolutionPref.setEntries(commonEntries);
				resolutionPref.setEntryValues(commonEntries);
				resolutionPref.setDefaultValue("720P");
				resolutionPref.setValue(resolutionPref.getValue());
				resolutionPref.setSummary(resolutionPref.getEntry());
			}
		} else {
			// Reached only below SDK 19 without probeEdition.
			resolutionPref.setEntries(commonEntries);
			resolutionPref.setEntryValues(commonEntries);
			resolutionPref.setDefaultValue("720P");
			resolutionPref.setValue(resolutionPref.getValue());
			resolutionPref.setSummary(resolutionPref.getEntry());
		}
	}
	
	/**
	 * Caps the list to 720P, or to 720P, 480P and 360P with probeEdition, whenever the short side
	 * is below 1080. At 1080 or more it changes nothing.
	 */
	private void applyDefaultResolutions()
	{
		int minSide = DashTestUtils.getScreenMinSide(activity);
		String[] commonEntries = {"720P"};
		if(AppConfig.probeEdition)
		{
			commonEntries = new String[]{ "720P", "480P", "360P" };
		}
			
		if (minSide < 1080 ) {
			resolutionPref.setEntries(commonEntries);
			resolutionPref.setEntryValues(commonEntries);
			resolutionPref.setDefaultValue("720P");
			resolutionPref.setValue(resolutionPref.getValue());
			resolutionPref.setSummary(resolutionPref.getEntry());
		}
	}
	/**
	 * Runs only with probeEdition. It binds the interval and video source preferences, prunes the
	 * category through updateVideoSourceGroup, then sets the resolution list, video list and
	 * titles for the stored website value, and finally drops the custom duration preference.
	 */
	private void initVideoSourcePrefs() {
		testIntervalPref = (EditTextPreference) this.findPreference(
				this.getString(R.string.video_test_interval_pref_key));
		// Used without a null check, so the probeEdition layout must contain the interval key.
		testIntervalPref.setSummary(testIntervalPref.getText());
		testIntervalPref.setOnPreferenceChangeListener(this);

		//setting category video source
		localUrlPref = (EditTextPreference) this.findPreference(
				this.getString(R.string.video_test_local_pref_key));

		sizePref = (EditTextPreference) this.findPreference(
				this.getString(R.string.video_size_pref_key));

		durationPref = (EditTextPreference) this.findPreference(
				this.getString(R.string.video_duration_pref_key));
		
		websitePref = (ListPreference) this.findPreference(
				this.getString(R.string.website_test_video_pre_key));
		// websitePref and videoPref must be bound before updateVideoSourceGroup, which reads both
		// values.
		websitePref.setSummary(websitePref.getEntry());
		
		videoPref = (ListPreference) this.findPreference(
				this.getString(R.string.youku_test_video_pref_key));

		// Runs before the per-website lists are applied. Only the titles and lists change below,
		// not the category's membership.
		updateVideoSourceGroup();
		
		// Values 5 and 0 share the same lists. Value 4 sets no video list and instead wires the
		// size and duration preferences, while 9 and 10 change only the resolution list. Any other
		// value leaves the lists from the layout.
		if(Integer.parseInt(websitePref.getValue())==1){
			this.resolutionPref.setEntries(R.array.iqiyi_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.iqiyi_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			this.videoPref.setEntries(R.array.iqiyi_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.iqiyi_video_list_entryvalues_spec);
			this.videoPref.setSummary(videoPref.getEntry());
			
			this.videoPref.setTitle(R.string.test_settings_pref_iqiyivideo_title);
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestiqiyiurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==2){
			this.resolutionPref.setEntries(R.array.tencent_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.tencent_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			this.videoPref.setEntries(R.array.tencent_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.tencent_video_list_entryvalues_spec);
			this.videoPref.setSummary(videoPref.getEntry());
			
			this.videoPref.setTitle(R.string.test_settings_pref_tencentvideo_title);
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotesttencenturl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==4){
			this.resolutionPref.setEntries(R.array.custom_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.custom_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());

			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestlocalurl_title);
			this.sizePref.setSummary(sizePref.getText());
			// onPreferenceChange has no branch for the size or duration keys, so any edit to them
			// is accepted.
			this.sizePref.setOnPreferenceChangeListener(this);
			
			this.durationPref.setSummary(this.durationPref.getText());
			this.durationPref.setOnPreferenceChangeListener(this);
		}
		else if(Integer.parseInt(websitePref.getValue())==5 ||
				Integer.parseInt(websitePref.getValue())==0){
			this.resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());

			this.videoPref.setEntries(R.array.youku_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.youku_video_list_entryvalues_spec);
			this.videoPref.setSummary(videoPref.getEntry());
			this.videoPref.setTitle(R.string.test_settings_pref_youkuvideo_title);
			
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoukuurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==3){
			this.resolutionPref.setEntries(R.array.youtube_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.youtube_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			this.videoPref.setEntries(R.array.youtube_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.youtube_video_list_entryvalues_spec);
			this.videoPref.setSummary(videoPref.getEntry());
			this.videoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
			
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==8){
			this.resolutionPref.setEntries(R.array.youtube_live_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.youtube_live_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			this.videoPref.setEntries(R.array.youtube_live_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.youtube_live_video_list_entryvalues_spec);
			this.videoPref.setSummary(videoPref.getEntry());
			this.videoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
			
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==6){
			this.resolutionPref.setEntries(R.array.migu_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.migu_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			// The video list follows the current resolution entry: 480P and 720P have their own
			// lists, and any other entry, including 1080P, gets the third list.
			if(this.resolutionPref.getEntry().equals("480P"))
			{
				this.videoPref.setEntries(R.array.migu_video_list_entries_480_spec);
				this.videoPref.setEntryValues(R.array.migu_video_list_entryvalues_480_spec);	
			}
			else if(this.resolutionPref.getEntry().equals("720P"))
			{
				this.videoPref.setEntries(R.array.migu_video_list_entries_720_spec);
				this.videoPref.setEntryValues(R.array.migu_video_list_entryvalues_720_spec);	
			}
			else
			{
				this.videoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
				this.videoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);	
			}
			this.videoPref.setSummary(videoPref.getEntry());
			this.videoPref.setTitle(R.string.test_settings_pref_miguvideo_title);
			
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestmiguurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==7){
			this.resolutionPref.setEntries(R.array.inke_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.inke_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
			
			this.videoPref.setEntries(R.array.inke_video_list_entries_spec);
			this.videoPref.setEntryValues(R.array.inke_video_list_entryvalues_spec);	
			this.videoPref.setSummary(videoPref.getEntry());
			this.videoPref.setTitle(R.string.test_settings_pref_inkevideo_title);
			
			this.localUrlPref.setTitle(R.string.test_settings_pref_videotestinkeurl_title);
		}
		else if(Integer.parseInt(websitePref.getValue())==9 || Integer.parseInt(websitePref.getValue())==10 || Integer.parseInt(websitePref.getValue())==10){
			this.resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
			this.resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
			this.resolutionPref.setSummary(resolutionPref.getEntry());
		}

		// Remove custom test duration preference
		customDurationPref = (ListPreference) findPreference(
				getString(R.string.custom_test_duration_pref_key));
		// The normal category is found by its key, and the custom duration preference is removed
		// from it.
		PreferenceGroup category = (PreferenceGroup) findPreference(
				getString(R.string.setting_category_normal));
		// Only on the probeEdition path is the custom duration preference taken out of the normal
		// category.
		category.removePreference(customDurationPref);
	}

	/**
	 * Removes from the video source category what the current values don't need. For website 3
	 * with video random, it removes the local URL, size and duration preferences. For website 4 it
	 * keeps the local URL with its summary and listener, removes the video list, and keeps size
	 * and duration.
	 */
	private void updateVideoSourceGroup() {
		if (!videoPref.getValue().equals("custom") && Integer.parseInt(websitePref.getValue())!=4) {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.localUrlPref);
		} else {
			this.localUrlPref.setSummary(this.localUrlPref.getText());
			this.localUrlPref.setOnPreferenceChangeListener(this);
		}
		if (Integer.parseInt(websitePref.getValue())==4) {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.videoPref);
		} else {
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.sizePref);
			((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.durationPref);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initPrefs. getActivity is still non-null here because
		// onDestroy runs before the fragment detaches.
		PreferenceManager.getDefaultSharedPreferences(this.getActivity())
		.unregisterOnSharedPreferenceChangeListener(this);
		Log.i(logTag, "TestSettingPrefsFragment onDestroy");
	}

	/**
	 * Called before a new value is stored for each preference that registered this fragment.
	 * Returning false rejects the edit and keeps the stored value. Keys with no branch, and
	 * branches that do not return, end in true.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(getString(R.string.video_test_count_pref_key))) /*Count Test*/
		{
			// A parse failure leaves 0, so "3" is accepted while "0", "-2" and "abc" are rejected.
			int value = 0;
			try {
				value = Integer.parseInt(newValue.toString());
			} catch (Exception e) {
			}
			return value > 0;
		} 
		else if(preference.getKey().equals(getString(R.string.video_ini_buffer_pref_key)))/*Set initial buffer*/
		{
			// A parse failure leaves 0. For "2.5", 5 equals round(5) and lies in range, so it is
			// accepted. For "2.3", 4.6 differs from 5, so it is rejected. "abc" becomes 0, which
			// is below 1, and "16" is above 15, so both are rejected.
			float newBuffer = 0;
			try {
				newBuffer = Float.parseFloat(newValue.toString());
			} catch (Exception e) {
			}
			
			// initial buffer must lie within 1-15, in steps of 0.5
			if(newBuffer * 2 != Math.round(newBuffer * 2))
				return false;
			else if(newBuffer >= 1 && newBuffer <= 15)
				return true;
			else
				return false;
		} 
		else if (preference.getKey().equals(
				getString(R.string.youku_test_resolution_pref_key)))/*Resolution select for youku auto test*/
		{
			String resolution = newValue.toString();
			// Auto is rejected while disableYouTubeAdaptiveMode is set, and any other resolution
			// is rejected while disableYouTubeFixMode is set. Each rejection shows a toast. If
			// neither applies, the method ends in true.
			if (SyncConfig.disableYouTubeAdaptiveMode && resolution != null
					&& resolution.equals("Auto")) {
				Toast.makeText(activity, getString(R.string.hint_disable_youtube_adaptive),
						Toast.LENGTH_LONG).show();
				return false;
			} else if (SyncConfig.disableYouTubeFixMode && resolution != null 
					&& !resolution.equals("Auto")) {	
				Toast.makeText(activity, getString(R.string.hint_disable_youtube_fix),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		else if (preference.getKey().equals(
				getString(R.string.video_proxy_simulate_mode_pref_key)))/*Proxy simulate*/
		{
			// A CheckBoxPreference passes its new state as a Boolean. Turning it on is rejected
			// under disableYoukuHpd, and turning it off is rejected under disableYoukuHls.
			boolean selected = (Boolean) newValue;
			if (SyncConfig.disableYoukuHpd && selected) {
				Toast.makeText(activity,
						getString(R.string.hind_disable_youku_hpd),
						Toast.LENGTH_LONG).show();

				return false;
			} else if (SyncConfig.disableYoukuHls && !selected) {
				Toast.makeText(activity, getString(R.string.hint_disable_youku_hls),
						Toast.LENGTH_LONG).show();

				return false;
			}
		}
		else if(preference.getKey().equals(getString(R.string.video_test_duration_pref_key)))/*Single Test Time*/
		{
			// Only checks that the text parses as an int, so 0 and negative numbers are accepted
			// here.
			try{
				Integer.parseInt(newValue.toString());
			}catch(Exception e)
			{
				return false;
				
			}
			
		}
		return true;
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Summaries are refreshed on each resume so choices made on the case and server screens appear
	 * on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		caseNameScreen = (PreferenceScreen) findPreference("CaseNameSelect");
		SharedPreferences SP_TEST  =  PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Falls back to a sample file under AppPaths.videoUrlDir when no case name is stored.
		String temp = SP_TEST.getString("CASE_NAME", AppPaths.videoUrlDir + "youku_sample.txt");
		
		// Keeps the text after the last slash. "/a/b/case.txt" becomes "case.txt", and a name with
		// no slash is kept whole, since -1 + 1 is 0.
		temp = temp.substring(temp.lastIndexOf("/")+1);
		if(caseNameScreen!= null)
			caseNameScreen.setSummary(temp);

		serverScreen = (PreferenceScreen) findPreference("ServerSelect");
		if(serverScreen!= null)
			serverScreen.setSummary(SP_TEST.getString("SERVER_NAME", "Select"));
	}

	/**
	 * Called for every key written to the default SharedPreferences while registered, including
	 * writes made by this method. Text preferences set objectEt and destEt and fall through to the
	 * shared summary update at the end. List preferences update their own summary and return, and
	 * unknown keys return at once.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// In every branch here, objectEt and destEt point to the same preference.
		EditTextPreference objectEt;
		EditTextPreference destEt;
		ListPreference obj;
		if (getString(R.string.video_test_count_pref_key).equals(key)) {
			objectEt = testCountPref;
			destEt = testCountPref;
		} else if(getString(R.string.video_test_duration_pref_key).equals(key)){
			objectEt = testDurationPref;
			destEt = testDurationPref;
		} else if(getString(R.string.video_test_duration_live_pref_key).equals(key)){
			// The live duration preference exists only without probeEdition, so a change to its key is
			// ignored otherwise.
			if(null == liveDurationPref)
				return;
			objectEt = liveDurationPref;
			destEt = liveDurationPref;
		} else if (getString(R.string.video_test_interval_pref_key).equals(key)) {
			objectEt = testIntervalPref;
			destEt = testIntervalPref;
		} else if(getString(R.string.video_ini_buffer_pref_key).equals(key)){
			objectEt = iniBufferPref;
			destEt = iniBufferPref;
		}
		else if(getString(R.string.custom_test_duration_pref_key).equals(key)){
			obj = customDurationPref;
			obj.setSummary(customDurationPref.getEntry());
			return;
		} else if(getString(R.string.youku_test_resolution_pref_key).equals(key)){
			// The old summary is read before it is overwritten so the method can tell whether the
			// previous choice was Auto. Going from Auto to 720P sets the duration to 30; going
			// from 720P to 1080P leaves it unchanged.
			String oldResolution = resolutionPref.getSummary() == null ? null : resolutionPref.getSummary().toString();
			resolutionPref.setSummary(resolutionPref.getEntry());
			if(resolutionPref.getEntry().equals("Auto"))
			{
				Toast.makeText(activity, activity.getString(R.string.hint_adaptive_resolution), Toast.LENGTH_LONG).show();
				testDurationPref.setSummary("45");
				// setText already persists the value. The extra putString write triggers this
				// method again for the duration key, and the adapter notify redraws the list so
				// the new summary shows.
				testDurationPref.setText("45");
				PreferenceManager.getDefaultSharedPreferences(
						activity).edit()
						.putString(activity.getString(R.string.video_test_duration_pref_key), "45").apply();
				((BaseAdapter)this.getPreferenceScreen().getRootAdapter())
                .notifyDataSetChanged();
			}
			else
			{
				if(oldResolution != null && oldResolution.equals("Auto"))
				{
					testDurationPref.setSummary("30");
					testDurationPref.setText("30");
					PreferenceManager.getDefaultSharedPreferences(
							activity).edit()
							.putString(activity.getString(R.string.video_test_duration_pref_key), "30").apply();
					((BaseAdapter)this.getPreferenceScreen().getRootAdapter())
                    .notifyDataSetChanged();
				}
			}
			
			// Same resolution-to-video-list mapping as in initVideoSourcePrefs, so the video list
			// follows a new resolution for website value 6.
			if(AppConfig.probeEdition && Integer.parseInt(websitePref.getValue())==6)
            {
                if(resolutionPref.getEntry().equals("480P")) {
                    videoPref.setEntries(R.array.migu_video_list_entries_480_spec);
                    videoPref.setEntryValues(R.array.migu_video_list_entryvalues_480_spec);
                } else if(resolutionPref.getEntry().equals("720P")) {
                    videoPref.setEntries(R.array.migu_video_list_entries_720_spec);
                    videoPref.setEntryValues(R.array.migu_video_list_entryvalues_720_spec);
                } else {
                    videoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
                    videoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);
                }
                videoPref.setSummary(videoPref.getEntry());
            }

			return;
		} else if(getString(R.string.youtube_live_test_resolution_pref_key).equals(key)){
			obj = youtubeLiveResolutionPref;
			obj.setSummary(youtubeLiveResolutionPref.getEntry());
			return;
		} else if(getString(R.string.fix_video_pref_key).equals(key)){
			obj = fixVideoPref;
			obj.setSummary(fixVideoPref.getEntry());
			return;
		} else if (getString(R.string.youku_test_video_pref_key).equals(key)) {
			videoPref.setSummary(videoPref.getEntry());
			// A non-custom video hides the local URL preference and returns. Choosing custom adds
			// it back and falls through so its summary shows the stored text.
			if (!videoPref.getValue().equals("custom")) {
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.localUrlPref);
				return;
			} else {
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(this.localUrlPref);
				objectEt = localUrlPref;
				destEt = localUrlPref;
			}

		} else if (getString(R.string.video_test_local_pref_key).equals(key)){
			objectEt = localUrlPref;
			destEt = localUrlPref;
		} else if(getString(R.string.video_size_pref_key).equals(key)){
			objectEt = sizePref;
			destEt = sizePref;
		} else if(getString(R.string.video_duration_pref_key).equals(key)){
			objectEt = durationPref;
			destEt = durationPref;
		}
		else if(getString(R.string.website_test_video_pre_key).equals(key)){
			// Unlike initVideoSourcePrefs, a website switch also resets the values: resolution to
			// that website's default, video to random, and the local URL to a default text. Each
			// setValue or setText writes to SharedPreferences and can call this method again for
			// those keys. For example, leaving Auto this way also resets the duration to 30.
			websitePref.setSummary(websitePref.getEntry());
			if(Integer.parseInt(websitePref.getValue())==1){
				this.resolutionPref.setEntries(R.array.iqiyi_resolution_list_co_spec);
				this.resolutionPref.setEntryValues(R.array.iqiyi_resolution_list_co_spec);
				this.resolutionPref.setValue("720P");
				this.resolutionPref.setSummary(resolutionPref.getEntry());
				
				this.videoPref.setEntries(R.array.iqiyi_video_list_entries_spec);
				this.videoPref.setEntryValues(R.array.iqiyi_video_list_entryvalues_spec);
				this.videoPref.setValue("random");
				this.videoPref.setSummary(videoPref.getEntry());
				this.videoPref.setTitle(R.string.test_settings_pref_iqiyivideo_title);
	
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestiqiyiurl_title);
				this.localUrlPref.setText("http://www.iqiyi.com/v_19rrl9cr5s.html");
			}
			else if(Integer.parseInt(websitePref.getValue())==2){
				this.resolutionPref.setEntries(R.array.tencent_resolution_list_co_spec);
				this.resolutionPref.setEntryValues(R.array.tencent_resolution_list_co_spec);
				this.resolutionPref.setValue("720P");
				this.resolutionPref.setSummary(resolutionPref.getEntry());
				
				this.videoPref.setEntries(R.array.tencent_video_list_entries_spec);
				this.videoPref.setEntryValues(R.array.tencent_video_list_entryvalues_spec);
				this.videoPref.setValue("random");
				this.videoPref.setSummary(videoPref.getEntry());
				this.videoPref.setTitle(R.string.test_settings_pref_tencentvideo_title);
		
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotesttencenturl_title);
				this.localUrlPref.setText("http://v.qq.com/cover/o/omcczahf3t2sye4/t00194us8np.html");
			} 
			
			else if(Integer.parseInt(websitePref.getValue())==4){
				resolutionPref.setEntries(R.array.custom_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.custom_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				localUrlPref.setTitle(R.string.test_settings_pref_videotestlocalurl_title);
				localUrlPref.setText("media.example:9090/cloud/static/sample/1080.mp4");
				sizePref.setSummary(sizePref.getText());
				durationPref.setSummary(durationPref.getText());
			}
			
			else if(Integer.parseInt(websitePref.getValue())==5 ||
					Integer.parseInt(websitePref.getValue())==0){
				resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				videoPref.setEntries(R.array.youku_video_list_entries_spec);
				videoPref.setEntryValues(R.array.youku_video_list_entryvalues_spec);
				videoPref.setValue("random");
				videoPref.setSummary(videoPref.getEntry());
				this.videoPref.setTitle(R.string.test_settings_pref_youkuvideo_title);

				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoukuurl_title);
				this.localUrlPref.setText("http://v.youku.com/v_show/id_XMTU3OTQzMjQ0NA.html");
			} 
			else if(Integer.parseInt(websitePref.getValue())==3){
				resolutionPref.setEntries(R.array.youtube_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youtube_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				
				videoPref.setEntries(R.array.youtube_video_list_entries_spec);
				videoPref.setEntryValues(R.array.youtube_video_list_entryvalues_spec);
				videoPref.setValue("random");
				videoPref.setSummary(videoPref.getEntry());
				videoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
				
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
				this.localUrlPref.setText("https://www.youtube.com/watch?v=ym5ybqkCVX8");
			}
			else if(Integer.parseInt(websitePref.getValue())==8){
				resolutionPref.setEntries(R.array.youtube_live_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youtube_live_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				
				videoPref.setEntries(R.array.youtube_live_video_list_entries_spec);
				videoPref.setEntryValues(R.array.youtube_live_video_list_entryvalues_spec);
				videoPref.setValue("random");
				videoPref.setSummary(videoPref.getEntry());
				videoPref.setTitle(R.string.test_settings_pref_youtubevideo_title);
				
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestyoutubeurl_title);
				this.localUrlPref.setText("https://www.youtube.com/watch?v=J0022wscx0k");
			}
			else if(Integer.parseInt(websitePref.getValue())==6){
				resolutionPref.setEntries(R.array.migu_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.migu_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				
				videoPref.setEntries(R.array.migu_video_list_entries_1080_spec);
				videoPref.setEntryValues(R.array.migu_video_list_entryvalues_1080_spec);
				videoPref.setValue("random");
				videoPref.setSummary(videoPref.getEntry());
				videoPref.setTitle(R.string.test_settings_pref_miguvideo_title);
				
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestmiguurl_title);
				this.localUrlPref.setText("depository/asset/zhengshi/5100/049/745/5100049745/media/5100049745_5000212441_63.mp4");
			}
			else if(Integer.parseInt(websitePref.getValue())==7){
				resolutionPref.setEntries(R.array.inke_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.inke_resolution_list_co_spec);
				resolutionPref.setValue("480P");
				resolutionPref.setSummary(resolutionPref.getEntry());
				
				videoPref.setEntries(R.array.inke_video_list_entries_spec);
				videoPref.setEntryValues(R.array.inke_video_list_entryvalues_spec);
				videoPref.setValue("random");
				videoPref.setSummary(videoPref.getEntry());
				videoPref.setTitle(R.string.test_settings_pref_inkevideo_title);
				
				this.localUrlPref.setTitle(R.string.test_settings_pref_videotestinkeurl_title);
				this.localUrlPref.setText("http://www.inke.cn/live.html?uid=5273183&id=1488874967428541");
			}
			
			else if(Integer.parseInt(websitePref.getValue())==9 || Integer.parseInt(websitePref.getValue())==10 || 
					Integer.parseInt(websitePref.getValue())==10){
				resolutionPref.setEntries(R.array.youku_resolution_list_co_spec);
				resolutionPref.setEntryValues(R.array.youku_resolution_list_co_spec);
				resolutionPref.setValue("1080P");
				resolutionPref.setSummary(resolutionPref.getEntry());
			}
			// Website 4 shows size, duration and local URL and hides the video list. Every other
			// value shows the video list and hides the other three, which matches the video value
			// just reset to random.
			if(Integer.parseInt(websitePref.getValue())==4){
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.videoPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(this.sizePref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(this.durationPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(this.localUrlPref);
			}
			else{
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.sizePref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.durationPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).addPreference(this.videoPref);
				((PreferenceGroup) findPreference(getString(R.string.setting_category_title_videosource))).removePreference(this.localUrlPref);
			}
			return;
		}
		else if(getString(R.string.website_multi_test_pref_key).equals(key)){
			// The summary joins the selected values, each followed by a space, in the set's
			// iteration order. An empty selection leaves the previous summary in place.
			String summary = "";
			multiTestPref = (MultiSelectListPreference) findPreference(
					getString(R.string.website_multi_test_pref_key));
			Iterator<String> multiTestPrefSelected = multiTestPref.getValues().iterator();
			while(multiTestPrefSelected.hasNext()){
				summary = summary + multiTestPrefSelected.next()+" ";
			}
			if(!summary.equals(""))  multiTestPref.setSummary(summary);	
			// The count text parses because onPreferenceChange accepts only positive integers.
			int count = Integer.parseInt(testCountPref.getText());
			if(count < 2)
			{
				// With fewer than 2 runs, the count is raised to 2. commit writes synchronously,
				// so the read below returns "2", and its default "1" is not used.
				PreferenceManager.getDefaultSharedPreferences(
						activity).edit()
						.putString(activity.getString(R.string.video_test_count_pref_key), "2").commit();
				testCountPref.setText(
						PreferenceManager.getDefaultSharedPreferences(
								activity).getString(activity.getString(R.string.video_test_count_pref_key), "1"));
				objectEt = testCountPref;
				destEt = testCountPref;
			}
			else
				return;
		}
		else {
			return;
		}
		// Shared tail for the text preference branches: the summary shows the stored text.
		objectEt.setSummary(destEt.getText());
	}
}
