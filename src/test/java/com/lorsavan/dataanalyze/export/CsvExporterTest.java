package com.lorsavan.dataanalyze.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.Dao;
import com.lorsavan.dataanalyze.AnalyzeDatabaseHelper;
import com.lorsavan.dataanalyze.database.VideoCleanTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import au.com.bytecode.opencsv.CSVReader;

@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dao<VideoCleanTable, Integer> dao = new AnalyzeDatabaseHelper(context).getVideoCleanDao();
        String insert = "insert into videoinfocollection (StartCreateTime, WebsiteName, IMEI, VMOSUserDefined, InitialBufferSizeUserDefined) values (?,?,?,?,?)";
        dao.executeRaw(insert, "1500000000000", "youku", "861234", "3.5", "0");
        dao.executeRaw(insert, "1600000000000", "youtube", "861235", "4.1", "5");
    }

    private List<String[]> export() throws Exception {
        new CsvExporter(context).exportAll();
        File csv = new File(Environment.getExternalStorageDirectory(), "revealer/data/video.csv");
        try (Reader in = new InputStreamReader(new FileInputStream(csv), "utf-8")) {
            assertEquals(0xFEFF, in.read());
            return new CSVReader(in).readAll();
        }
    }

    @Test
    public void exportsNewestRecordsFirstUnderDictionaryHeaders() throws Exception {
        List<String[]> rows = export();

        assertEquals(4, rows.size());
        assertEquals("Test Data:", rows.get(0)[0]);
        String[] header = rows.get(1);
        assertEquals("Website Name", header[25]);
        assertEquals("Test Time(Local)", header[0]);
        assertEquals(header.length, rows.get(2).length);

        assertEquals("youtube", rows.get(2)[25]);
        assertEquals("'861235'", rows.get(2)[2]);
        assertEquals("4.1", rows.get(2)[19]);
        assertEquals("5", rows.get(2)[header.length - 1]);
        assertEquals("youku", rows.get(3)[25]);
        // An unset minimum buffer size is exported as 2 seconds.
        assertEquals("2", rows.get(3)[header.length - 1]);
    }

    @Test
    public void chineseLanguageSettingGivesChineseHeaders() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("MULTILANGUAGE_NEW", 2).commit();
        List<String[]> rows = export();

        assertEquals("测试数据:", rows.get(0)[0]);
        assertEquals("网站名称", rows.get(1)[25]);
        assertTrue(rows.get(2).length > 25);
    }
}
