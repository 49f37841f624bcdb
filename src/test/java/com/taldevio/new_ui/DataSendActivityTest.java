package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.taldevio.ui.utils.UserEmailManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import au.com.bytecode.opencsv.CSVReader;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import mlab.android.speedvideo.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataSendActivityTest {

    @Test
    public void recordsAreExportedAndMailedAsCsv() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataSendActivity send = Robolectric.buildActivity(DataSendActivity.class).setup().get();
        POVideo video = new POVideo();
        video.setStartcreatetime_millions(1500000000000L);
        video.setWebsiteName("youku");
        video.setModel("Pixel 9");
        video.setRelease_num("15");
        video.setCountry("China");
        video.setCity("Beijing");
        new DbHelper<POVideo>().create(video);

        ((EditText) send.findViewById(R.id.mailAddr)).setText("tester@example.org");
        send.findViewById(R.id.data_mail_send_mail).performClick();

        Intent mail = shadowOf(send).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("tester@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri csv = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", csv.getScheme());
        // The stored test's values stand under their headings, the ones named otherwise in the record too.
        List<String[]> rows = new CSVReader(new InputStreamReader(send.getContentResolver().openInputStream(csv), "UTF-8")).readAll();
        List<String> header = Arrays.asList(rows.get(1));
        String[] row = rows.get(2);
        assertEquals("youku", row[header.indexOf("Website Name")]);
        assertEquals("Pixel 9", row[header.indexOf("UE Model")]);
        assertEquals("15", row[header.indexOf("UE Operating System Version Number")]);
        assertEquals("China", row[header.indexOf("Country/Region")]);
        assertEquals("Beijing", row[header.indexOf("City")]);
        // The address is kept for the next time.
        assertEquals("tester@example.org", UserEmailManager.getInstance().loadEmail(send));
    }
}
