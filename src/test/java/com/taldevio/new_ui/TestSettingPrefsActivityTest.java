package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TestSettingPrefsActivityTest {

    private TestSettingPrefsActivity activity;
    private ExpandableListView list;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(TestSettingPrefsActivity.class).setup().get();
        list = (ExpandableListView) activity.findViewById(R.id.expandable_list);
    }

    /** Expands the group (as a click on its row does) and returns the laid out row with this title. */
    private View row(int group, int titleId) {
        if (!list.isGroupExpanded(group)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        }
        assertTrue(list.isGroupExpanded(group));
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (i != group) assertFalse(list.isGroupExpanded(i));
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = (TextView) v.findViewById(R.id.expand_child_title);
            if (t != null && t.getText().toString().equals(activity.getString(titleId))) return v;
        }
        throw new AssertionError("no row " + activity.getString(titleId));
    }

    private void clickRow(View row) {
        int pos = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    /** Opens the row's input dialog, types the text and confirms; returns the shown value afterwards. */
    private String enter(int group, int titleId, String text) {
        clickRow(row(group, titleId));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = findEdit(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) row(group, titleId).findViewById(R.id.expand_child_value)).getText().toString();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Opens the row's choice dialog and picks the entry with this text. */
    private void choose(int group, int titleId, String entry) {
        clickRow(row(group, titleId));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void countIsValidatedStoredAndReadByTheTestManager() {
        assertEquals("1", enter(0, R.string.test_settings_pref_videotestcount_title, "0"));
        assertEquals("1", enter(0, R.string.test_settings_pref_videotestcount_title, "x"));
        assertEquals("3", enter(0, R.string.test_settings_pref_videotestcount_title, "3"));
        VideoTestManager.getInstance().initTestManager(MainApplication.getInstance());
        assertEquals(3, VideoTestManager.getInstance().getTotalTests());

        // Repeat times: 5 to 10 only.
        assertEquals("5", enter(3, R.string.test_settings_pref_videotimes_title, "11"));
        assertEquals("7", enter(3, R.string.test_settings_pref_videotimes_title, "7"));
        assertEquals("7", TestSettingPrefsActivity.getVideoTestTimes());
    }

    @Test
    public void durationsBelowTenAreDropped() {
        assertEquals("30", enter(0, R.string.test_settings_pref_videotestduration_title, "9"));
        assertEquals("10", enter(0, R.string.test_settings_pref_videotestduration_title, "10"));
        assertEquals(10, TestSettingPrefsActivity.getVideoTestDuration());
        assertEquals("60", enter(0, R.string.test_settings_pref_videotestdurationlive_title, "60"));
        assertEquals(60, TestSettingPrefsActivity.getVideoTestDurationLive());
        // Initial buffer: whole or half seconds from 1 to 15.
        assertEquals("4", enter(3, R.string.test_settings_pref_videoinibuffer_title, "4.25"));
        assertEquals("4.5", enter(3, R.string.test_settings_pref_videoinibuffer_title, "4.5"));
    }

    @Test
    public void resolutionChoiceDecidesAutoResolution() {
        assertFalse(TestSettingPrefsActivity.isAutoResolution());
        choose(0, R.string.test_settings_pref_youkuresolution_title, "Auto");
        assertEquals("Auto", TestSettingPrefsActivity.getYoukuTestResolution());
        assertTrue(TestSettingPrefsActivity.isAutoResolution());
        choose(0, R.string.test_settings_pref_youtubeliveresolution_title, "720P");
        assertEquals("720P", TestSettingPrefsActivity.getYoutubeLiveTestResolution());
        choose(0, R.string.test_settings_pref_fix_video_title, "7");
        assertEquals(2, TestSettingPrefsActivity.getFixVideoValue(9, 5));
    }

    @Test
    public void websiteAndTestModeChoicesAreStored() {
        assertEquals(4, TestSettingPrefsActivity.getDouYinWebsite());
        choose(3, R.string.test_settings_pref_website_switch_title, activity.getString(R.string.video_test_youtube));
        assertEquals(3, TestSettingPrefsActivity.getDouYinWebsite());
        assertEquals(activity.getString(R.string.video_test_youtube), ((TextView) row(3,
                R.string.test_settings_pref_website_switch_title).findViewById(R.id.expand_child_value)).getText().toString());
        choose(0, R.string.test_settings_pref_test_mode_title, activity.getString(R.string.all_test_presentation));
        assertEquals(2, TestSettingPrefsActivity.getTestMode());
    }

    @Test
    public void togglesAreStoredAndInitSegmentExcludesOttBuffer() {
        assertTrue(TestSettingPrefsActivity.isVideoProxySimulateMode());
        row(3, R.string.test_settings_pref_videoproxy_title).findViewById(R.id.expand_checkbox_value).performClick();
        assertFalse(TestSettingPrefsActivity.isVideoProxySimulateMode());

        // The local and the open server switch exclude each other.
        row(1, R.string.test_settings_pref_custom_switch).findViewById(R.id.expand_checkbox_value).performClick();
        assertTrue(TestSettingPrefsActivity.isLocalVideoServer());
        row(2, R.string.test_settings_pref_openserver_switch).findViewById(R.id.expand_checkbox_value).performClick();
        assertTrue(TestSettingPrefsActivity.isOpenVideoServerEnabled());
        assertFalse(TestSettingPrefsActivity.isLocalVideoServer());

        row(4, R.string.test_settings_yt_use_ott_buffer_title).findViewById(R.id.expand_checkbox_value).performClick();
        assertTrue(TestSettingPrefsActivity.isYtUseOttBuffer());
        CheckBox initSeg = (CheckBox) row(4, R.string.test_settings_yt_initseg_title).findViewById(R.id.expand_checkbox_value);
        initSeg.performClick();
        assertFalse(initSeg.isChecked());
        assertTrue(TestSettingPrefsActivity.isYtUseOttBuffer());
    }

    @Test
    public void inChineseTheCaseFileRowOpensTheCaseSelection() throws InterruptedException {
        // Settings → Language → 中文 restarts the main screen in Chinese; Test settings opened after it follow.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("MULTILANGUAGE_NEW", 2).commit();
        Robolectric.buildActivity(MainActivity.class).create();
        open();
        assertEquals("用例文件", activity.getString(R.string.test_settings_pref_case_select));
        clickRow(row(1, R.string.test_settings_pref_case_select));
        assertEquals(CaseSelect.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StartUpWork.await();
    }
}
