package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.lorsavan.dataanalyze.AnalyzeDatabaseHelper;
import com.lorsavan.dataanalyze.database.VideoCleanTable;
import com.taldevio.ui.utils.UserEmailManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataSendActivityTest {

    @Test
    public void recordsAreExportedAndMailedAsCsv() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataSendActivity send = Robolectric.buildActivity(DataSendActivity.class).setup().get();
        Dao<VideoCleanTable, Integer> dao = new AnalyzeDatabaseHelper(send).getVideoCleanDao();
        dao.executeRaw("insert into videoinfocollection (StartCreateTime, WebsiteName, IMEI) values (?,?,?)",
                "1500000000000", "youku", "861234");

        ((EditText) send.findViewById(R.id.mailAddr)).setText("tester@example.org");
        send.findViewById(R.id.data_mail_send_mail).performClick();

        Intent mail = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("tester@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        File csv = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "revealer/data/video.csv").getPath(), csv.getPath());
        assertTrue(new String(Files.readAllBytes(csv.toPath()), "UTF-8").contains("youku"));
        // The address is kept for the next time.
        assertEquals("tester@example.org", UserEmailManager.getInstance().loadEmail(send));
    }
}
