package com.ralverix;

import android.net.TrafficStats;
import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The device's receive counter, which the host lacks (Robolectric's TrafficStats answers -1): the stream bytes that
 * the server stand-in sent, plus what the download speed test saved (speeddownload/). Use with
 * {@code @Config(shadows = ReceivedBytes.class)}; buffering, speeds and vMOS are measured from this counter.
 */
@Implements(TrafficStats.class)
public class ReceivedBytes extends ShadowTrafficStats {
  @Implementation protected static long getUidRxBytes(int uid) {
    long n = stubserver.VideoSites.SENT.get();
    File[] files = new File(Environment.getExternalStorageDirectory(), "speeddownload").listFiles();
    for (int i = 0; files != null && i < files.length; i++) n += files[i].length();
    return n;
  }

  @Implementation protected static long getTotalRxBytes() {
    return getUidRxBytes(0);
  }
}
