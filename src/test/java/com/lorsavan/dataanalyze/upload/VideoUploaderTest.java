package com.lorsavan.dataanalyze.upload;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.lorsavan.dataanalyze.export.CsvExporter;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;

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
public class VideoUploaderTest {

    /** The Send button's job: stored tests are cleaned into dataAnalyze.db, then exported as CSV. */
    @Test
    public void storedTestReachesExportOnceAcrossRepeatedSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        POVideo video = new POVideo();
        video.setStartcreatetime_millions(1600000000000L);
        video.setWebsiteName("youku");
        video.setImei("861234");
        video.setHeight(720);
        new DbHelper<POVideo>().create(video);

        new VideoUploader(context).uploadAll();
        new VideoUploader(context).uploadAll();
        new CsvExporter(context).exportAll();

        File csv = new File(Environment.getExternalStorageDirectory(), "revealer/data/video.csv");
        List<String[]> rows;
        try (Reader in = new InputStreamReader(new FileInputStream(csv), "utf-8")) {
            in.read();
            rows = new CSVReader(in).readAll();
        }
        // Two header rows and one record: the second send finds the test already stored.
        assertEquals(3, rows.size());
        String[] record = rows.get(2);
        assertEquals("'861234'", record[2]);
        assertEquals("youku", record[25]);
        assertEquals("720", record[47]);
    }
}
