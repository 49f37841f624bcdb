package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import mlab.android.speedvideo.pro.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {
  @After public void endStartUpWork() throws InterruptedException { StartUpWork.await(); }

  static POVideo video(int flag, String site, int stalls, double dlPeak) {
    POVideo v = new POVideo();
    v.setTestFlag(flag);
    v.setWebsiteName(site);
    v.setCount_buffer_times(stalls);
    v.setDownloadDLPeakSpeed(dlPeak);
    v.setNetworkType("LTE");
    v.setLatGaode("31.23041");
    v.setLonGaode("121.47371");
    v.setLatitude("31.23041");
    v.setLongtitude("121.47371");
    return v;
  }

  static ListView waitForRows(Activity a, int rows) throws Exception {
    ListView list = (ListView) a.findViewById(R.id.result);
    for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != rows); i++) {
      Thread.sleep(30);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(rows, list.getAdapter().getCount());
    return list;
  }

  static String rowText(ListView list, int row, int id) {
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
  }

  static Intent clickRow(Activity a, ListView list, int row) {
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    return shadowOf(a).getNextStartedActivity();
  }

  /** Stored tests show in the Douyin, other and speed tabs; rows open their details; export. */
  @Test public void storedTestsShowOpenAndClear() throws Exception {
    DbHelper<POVideo> db = new DbHelper<POVideo>();
    db.create(video(0, "douyin", 3, 0));
    db.create(video(0, "youku", 5, 0));
    db.create(video(1, "speed", 0, 55.5));

    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(a).getNextStartedActivity();
    a.findViewById(R.id.radio_profile1).performClick();
    ListView list = waitForRows(a, 1);
    assertEquals("3", rowText(list, 0, R.id.StallingNum));
    String vmos = rowText(list, 0, R.id.vMOS);
    Intent detail = clickRow(a, list, 0);
    assertEquals(ResultDetailvMOS.class.getName(), detail.getComponent().getClassName());
    Activity d = Robolectric.buildActivity(ResultDetailvMOS.class, detail).setup().get();
    assertEquals("3", ((TextView) d.findViewById(R.id.countBufferTimes)).getText().toString());
    assertEquals(vmos, ((TextView) d.findViewById(R.id.vMOS)).getText().toString());
    assertEquals("31.23/121.474", ((TextView) d.findViewById(R.id.latitude_longitude)).getText().toString());

    a.findViewById(R.id.radio_other).performClick();
    list = waitForRows(a, 1);
    assertEquals("5", rowText(list, 0, R.id.StallingNum));

    a.findViewById(R.id.radio_speed).performClick();
    list = waitForRows(a, 1);
    assertEquals("55.5", rowText(list, 0, R.id.initialBufferDelay));
    detail = clickRow(a, list, 0);
    assertEquals(SpeedResultDetail.class.getName(), detail.getComponent().getClassName());
    d = Robolectric.buildActivity(SpeedResultDetail.class, detail).setup().get();
    assertEquals("55.5", ((TextView) d.findViewById(R.id.peakDLSpeed)).getText().toString());

    // The export button shows (clearing is under Settings) and opens the data send screen.
    assertTrue(a.findViewById(R.id.image_export).isShown());
    a.findViewById(R.id.image_export).performClick();
    assertEquals(DataSendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }
}
