package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldevio.utils.phoneregister.PhoneRegisterLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MultiLanguageActivityTest {
  @After public void endStartUpWork() throws InterruptedException { StartUpWork.await(); }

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

    @Test
    public void everyScreenFollowsTheChosenLanguage() {
        String[][] languages = {{"2", "测试设置", "下一步"}, {"3", "Test settings", "Next"}};
        for (String[] language : languages) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("MULTILANGUAGE_NEW", Integer.parseInt(language[0])).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(language[1], ((TextView) ((ViewGroup) main.findViewById(R.id.test_settings)).getChildAt(0)).getText().toString());
            PhoneNumberRegisterActivity register = Robolectric.buildActivity(PhoneNumberRegisterActivity.class).setup().get();
            assertEquals(language[2], ((TextView) register.findViewById(PhoneRegisterLayout.ID_NEXT)).getText().toString());
        }
    }
}
