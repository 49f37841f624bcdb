package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.norvedor.entity.POVideo;
import java.io.File;
import mlab.android.speedvideo.pro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDetailTest {

  /** Clicks the share view, checks the chooser gets the picture's path and that the picture gets drawn. */
  static void shareAndCheck(Activity a, int shareId) throws Exception {
    a.findViewById(shareId).performClick();
    Intent chooser = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
    File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    Bitmap b = null;
    for (int i = 0; i < 300 && b == null; i++) {
      Thread.sleep(20);
      byte[] png = picture.exists() ? java.nio.file.Files.readAllBytes(picture.toPath()) : new byte[0];
      b = BitmapFactory.decodeByteArray(png, 0, png.length);
    }
    assertNotNull(b);
    assertTrue(b.getWidth() > 0 && b.getHeight() > 0);
    picture.delete();
  }

  @Test public void shareFromVideoAndSpeedDetailsDrawsAndHandsOver() throws Exception {
    POVideo v = new POVideo();
    v.setWebsiteName("youku");
    v.setLatGaode("31.23041");
    v.setLonGaode("121.47371");
    v.setLatitude("31.23041");
    v.setLongtitude("121.47371");
    ResultDetailvMOS.defaultVideo = v;
    Activity detail = Robolectric.buildActivity(ResultDetailvMOS.class).setup().get();
    detail.findViewById(R.id.image_share).performClick();
    Intent next = shadowOf(detail).getNextStartedActivity();
    assertEquals(ShareDetailActivity.class.getName(), next.getComponent().getClassName());
    shareAndCheck(Robolectric.buildActivity(ShareDetailActivity.class, next).setup().get(), R.id.button_share_detail);

    v.setDownloadDLPeakSpeed(42.5);
    SpeedResultDetail.lastVideo = v;
    detail = Robolectric.buildActivity(SpeedResultDetail.class).setup().get();
    detail.findViewById(R.id.image_share).performClick();
    next = shadowOf(detail).getNextStartedActivity();
    assertEquals(ShareSpeedDetail.class.getName(), next.getComponent().getClassName());
    shareAndCheck(Robolectric.buildActivity(ShareSpeedDetail.class, next).setup().get(), R.id.image_share);
  }
}
