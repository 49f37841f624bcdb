package com.ralverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import com.ralverix.uistatesImpl.NetworkCheckState;
import com.ralverix.uistatesImpl.StartUiState;
import com.taldevio.new_ui.MainActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The test page's state machine on MainActivity's page 0, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTestFlowTest {
  private MainActivity main;
  private VideoTestEngine engine;

  @Before public void start() throws Exception {
    stubserver.StubServer.start();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof VideoTestFragment) engine = ReflectionHelpers.getField(f, "engine");
    }
  }

  /** Runs the main looper at the pace of the clock until the current state is of the given class. */
  private VideoTestState await(Class<?> state, long seconds) throws InterruptedException {
    for (long t = 0; t < seconds * 10 && !state.isInstance(engine.getCurrentState()); t++) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(100);
    }
    assertEquals(state, engine.getCurrentState().getClass());
    return engine.getCurrentState();
  }

  private void setOnline(boolean online) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo.State s = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
    NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, s);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
    shadowOf(cm).setActiveNetworkInfo(online ? info : null);
  }

  /** The prepare screen hands over to the start dial; offline it goes to the network check, which returns when online. */
  @Test public void prepareHandsOverToDialOrNetworkCheck() throws Exception {
    await(StartUiState.class, 20);

    setOnline(false);
    engine = new VideoTestEngine(engine.getFragment());
    await(NetworkCheckState.class, 20);
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertTrue(engine.getCurrentState() instanceof NetworkCheckState);
    setOnline(true);
    await(StartUiState.class, 5);
  }
}
