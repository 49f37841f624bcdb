/*
 * Builds the localized title strings for a two-level settings list: five category titles, and one
 * group of item titles for each category. Both methods return five entries in a fixed order, so
 * the same index i can be used to look up a category's title in categoryTitles and its items in
 * itemTitles. Nothing is cached or shared between the methods, and they can be called in either
 * order.
 */
package com.taldevio.new_ui.settings;

import com.taldevio.MainApplication;

import mlab.android.speedvideo.pro.R;

/**
 * Every title here is looked up on each call, so MainApplication.getInstance() must already return a
 * usable instance by then. The strings are in the language in effect at that moment.
 */
public final class SettingsGroupData {
	/**
	 * Returns a new five-element array on every call, so a caller can change or reorder its copy
	 * without affecting later callers. Index 0 is the general category and index 4 is the last
	 * group. The item groups at the same positions in itemTitles depend on this order.
	 */
	public static String[] categoryTitles() { return new String[] {
			MainApplication.getInstance().getString(R.string.setting_category_normal),
			MainApplication.getInstance().getString(R.string.test_settings_pref_custom_title),
			MainApplication.getInstance().getString(R.string.test_settings_pref_openserver_title),
			MainApplication.getInstance().getString(R.string.setting_category_title_special_switch),
			MainApplication.getInstance().getString(R.string.setting_category_title_render_switch),
	}; }

	/**
	 * Returns a new jagged array whose inner lengths are 7, 3, 2, 11 and 2, so 25 strings in all,
	 * and callers must read each row's own length. Java ignores the trailing commas in the
	 * initializers, so they add no null or empty entries.
	 */
	public static String[][] itemTitles() { return new String[][] {
			{
					MainApplication.getInstance().getString(R.string.test_settings_pref_videotestcount_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_videotestduration_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_videotestdurationlive_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_youkuresolution_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_youtubeliveresolution_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_fix_video_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_test_mode_title)
			},
			{
					MainApplication.getInstance().getString(R.string.test_settings_pref_custom_switch),
					MainApplication.getInstance().getString(R.string.test_settings_pref_custom_guide),
					MainApplication.getInstance().getString(R.string.test_settings_pref_case_select),

			},

			{
					MainApplication.getInstance().getString(R.string.test_settings_pref_openserver_switch),
					MainApplication.getInstance().getString(R.string.test_settings_pref_openserver_select)

			},

			{
					MainApplication.getInstance().getString(R.string.test_settings_pref_website_switch_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_videoproxy_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_firsthop_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_videoinibuffer_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_videotimes_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_init_sync_files_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_ping_after_video_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_duration_not_include_ping_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_video_duration_30s_mode_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_video_presentation_mode_title),
					MainApplication.getInstance().getString(R.string.test_settings_pref_traffic_presentation_mode_title)

			},

			{
					MainApplication.getInstance().getString(R.string.test_settings_yt_initseg_title),
					MainApplication.getInstance().getString(R.string.test_settings_yt_use_ott_buffer_title),

			},

	}; }
}
