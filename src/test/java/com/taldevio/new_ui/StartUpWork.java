package com.taldevio.new_ui;

import org.robolectric.shadows.ShadowLooper;

/**
 * The test page's start-up work (PreparePresenter's thread, at least 2 s) ends in the test that started MainActivity,
 * so that its state change is not carried into the next test, whose fresh settings would start a Douyin run.
 */
class StartUpWork {
  static void await() throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().startsWith("PreparePresenter")) t.join(20000);
    }
    ShadowLooper.idleMainLooper();
  }
}
