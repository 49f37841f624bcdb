package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.norvedor.ui.profile.ProfileVideoInfo;
import com.norvedor.video.url.UrlListParser;
import com.storage.files.CaseFileDecoder;
import com.taldevio.new_ui.profiles.AppPaths;
import com.taldevio.new_ui.profiles.CaseListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CaseSelectTest {

    private static void write(String name, String text) throws Exception {
        File dir = new File(AppPaths.videoUrlDir);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void caseFilesAreListedAndTheChosenOneIsTheTestFlowsCase() throws Exception {
        // AppPaths keeps the storage path of the first test that used it, with the files earlier tests left there.
        File[] left = new File(AppPaths.videoUrlDir).listFiles();
        for (int i = 0; left != null && i < left.length; i++) left[i].delete();
        write("a_cases.txt", "http://v.example/a.html\n");
        write("b_cases.txt", "http://v.example/b1.html\n\nhttp://v.example/b2.html\n");
        write("notes.md", "not a case file");

        CaseSelect select = Robolectric.buildActivity(CaseSelect.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.entryListView);
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("b_cases.txt", ((TextView) list.getChildAt(1).findViewById(R.id.profileName)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(select.isFinishing());

        String casePath = PreferenceManager.getDefaultSharedPreferences(select).getString("CASE_NAME", null);
        assertEquals(new File(AppPaths.videoUrlDir, "b_cases.txt").getAbsolutePath(), casePath);
        // The test flow builds its video queue from the stored case file in this way.
        ArrayList<ProfileVideoInfo> videos = UrlListParser.parseVideoLines(
                CaseListParser.parseCaseList(CaseFileDecoder.decode(casePath)));
        assertEquals(2, videos.size());

        // The test settings list shows the chosen file's name.
        TestSettingPrefsActivity settings = Robolectric.buildActivity(TestSettingPrefsActivity.class).setup().get();
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) settings.findViewById(R.id.expandable_list);
        groups.expandGroup(1);
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 4000);
        boolean shown = false;
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView value = (TextView) groups.getChildAt(i).findViewById(R.id.expand_child_value);
            shown |= value != null && value.getText().toString().equals("b_cases.txt");
        }
        assertTrue(shown);
    }
}
