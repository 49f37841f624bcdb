package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.lorsavan.sync.SyncFileHelper;
import com.norvedor.entity.POVideo;
import com.norvedor.entity.db.DbHelper;
import com.taldevio.ui.AuthCodeActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import mlab.android.speedvideo.pro.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.Services;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
  @After public void endStartUpWork() throws InterruptedException { StartUpWork.await(); }

  MainActivity a;

  @Before public void start() throws Exception {
    StubServer.start();
    ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    a = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(a).getNextStartedActivity();
    ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the guide hint of the first start
    a.findViewById(R.id.radio_profile3).performClick();
    ShadowLooper.idleMainLooper();
  }

  Intent click(int row) {
    a.findViewById(row).performClick();
    ShadowLooper.idleMainLooper();
    return shadowOf(a).getNextStartedActivity();
  }

  static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 200 && !done.call(); i++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.call());
  }

  /** Each row opens its screen, the lab centre page, packs the log or brings the config files. */
  @Test public void rowsOpenTheirTargets() throws Exception {
    int[] rows = {R.id.multi_language, R.id.privacy, R.id.about, R.id.ExpReason, R.id.qr, R.id.test_settings, R.id.user_center};
    Class<?>[] screens = {MultiLanguageActivity.class, Privacy.class, About.class, ExpReason.class, AuthCodeActivity.class,
        TestSettingPrefsActivity.class, PhoneNumberRegisterActivity.class};
    for (int i = 0; i < rows.length; i++) {
      assertEquals(screens[i].getName(), click(rows[i]).getComponent().getClassName());
    }
    Intent centre = click(R.id.mLAB_center);
    assertEquals(Intent.ACTION_VIEW, centre.getAction());
    assertEquals("www.center.example", centre.getData().getHost());

    click(R.id.upload_log);
    final String uploaded = a.getString(R.string.log_upload_success);
    waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));

    Services.configVersionCode = 7;
    click(R.id.config_update);
    final File config = new File(SyncFileHelper.syncDir, "config.properties");
    waitFor(() -> config.exists()
        && new String(Files.readAllBytes(config.toPath()), StandardCharsets.ISO_8859_1).contains("configVersionCode=7"));
  }

  /** The update row asks the version server; a newer version there opens the update dialog with it. */
  @Test public void updateCheckShowsServersAnswer() throws Exception {
    Services.latestVersionCode = 9999;
    Services.latestVersionName = "9.9.9";
    try {
      click(R.id.update);
      waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      String version = ((TextView) d.findViewById(R.id.version_id)).getText().toString();
      assertTrue(version, version.contains("9.9.9"));
      assertNotNull(d.getButton(DialogInterface.BUTTON_NEGATIVE));
    } finally {
      Services.latestVersionCode = -1;
      Services.latestVersionName = "";
    }
  }

  /** Clear results, once confirmed, empties the stored tests and the data folder. */
  @Test public void clearResultsEmptiesStore() throws Exception {
    DbHelper<POVideo> db = new DbHelper<POVideo>();
    db.create(new POVideo());
    File data = new File(android.os.Environment.getExternalStorageDirectory(), "revealer/data/video.csv");
    data.getParentFile().mkdirs();
    Files.write(data.toPath(), "x".getBytes());
    click(R.id.results_clear);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(0, db.queryForAll(POVideo.class).size());
    assertFalse(data.getParentFile().exists());
  }
}
