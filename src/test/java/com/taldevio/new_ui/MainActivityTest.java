package com.taldevio.new_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import java.security.Permission;
import mlab.android.speedvideo.pro.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @After public void endStartUpWork() throws InterruptedException { StartUpWork.await(); }

  /** The first start shows the guide hint; once it is confirmed, the next start shows none. */
  @Test public void guideHintShowsUntilConfirmed() {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(a.getString(R.string.hint_message), Shadows.shadowOf(hint).getMessage().toString());
    hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    Robolectric.buildActivity(MainActivity.class).setup();
    assertSame(hint, ShadowDialog.getLatestDialog());
  }

  /** The four bottom buttons switch the pages; a second back within 2 s closes every screen and exits. */
  @Test public void tabsSwitchAndBackTwiceExits() {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = (ViewPager) a.findViewById(R.id.streamPager1);
    int[] buttons = {R.id.radio_profile1, R.id.radio_profile2, R.id.radio_profile3, R.id.radio_file1};
    int[] pages = {1, 2, 3, 0};
    for (int i = 0; i < buttons.length; i++) {
      a.findViewById(buttons[i]).performClick();
      ShadowLooper.idleMainLooper();
      assertEquals(pages[i], pager.getCurrentItem());
    }

    assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(a.isFinishing());
    final int[] exitStatus = {-1};
    SecurityManager old = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission perm) { }
      @Override public void checkExit(int status) { exitStatus[0] = status; throw new SecurityException("exit"); }
    });
    try {
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    } catch (SecurityException expected) {
    } finally {
      System.setSecurityManager(old);
    }
    assertEquals(0, exitStatus[0]);
    assertTrue(a.isFinishing());
  }
}
