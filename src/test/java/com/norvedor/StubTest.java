package com.norvedor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mlab.android.speedvideo.pro.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StubTest {

    /** A start with extras: the page is resolved by the website's parser and the result shown. */
    @Test
    public void extrasAreResolvedByTheWebsitesParser() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stub.class)
                .putExtra("path", "http://127.0.0.1:9090/dl/clip.mp4?size=65536")
                .putExtra("websiteName", "local")
                .putExtra("videoFormat", "mp4");
        Stub stub = Robolectric.buildActivity(Stub.class, intent).setup().get();
        TextView text = stub.findViewById(R.id.stubTextView);
        assertTrue(text.getText().toString().contains("websiteName local"));

        long end = System.currentTimeMillis() + 10000;
        while (!text.getText().toString().contains("state") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = text.getText().toString();
        assertTrue(shown, shown.contains("state 4"));
        assertTrue(shown, shown.contains("realUrl http://127.0.0.1:9090/dl/clip.mp4?size=65536"));
        assertTrue(shown, shown.contains("size 65536"));
    }
}
