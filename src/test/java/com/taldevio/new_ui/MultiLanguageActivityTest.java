package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MultiLanguageActivityTest {

    @Test
    public void choosingChineseRestartsTheMainScreenInChinese() {
        MultiLanguageActivity languages = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        assertTrue(((RadioButton) languages.findViewById(R.id.radioButton1)).isChecked());
        languages.findViewById(R.id.radioButton2).performClick();

        assertTrue(((RadioButton) languages.findViewById(R.id.radioButton2)).isChecked());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(languages).getInt("MULTILANGUAGE_NEW", 1));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertEquals("zh", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("设置", ((RadioButton) main.findViewById(R.id.radio_profile3)).getText().toString());
    }
}
