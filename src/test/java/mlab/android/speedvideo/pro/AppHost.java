package mlab.android.speedvideo.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import com.ralverix.ReceivedBytes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start driver (the host's part, no test): starts the manifest's launcher Activity in Robolectric, runs a
 * script of steps and follows the Activity on top. Run: see README.md. Steps, one a line:
 * click ID | tap TEXT | type ID TEXT | input TEXT | item ID N | back | key CODE | wait MS | dump | dialog | shot FILE.png
 * (ID: an id name, android:id/NAME, or a number; views of a showing dialog come first; tap: a view whose text or
 * description is TEXT; input: the showing dialog's text field)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReceivedBytes.class) // the phone's receive counter
public class AppHost {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  @Test public void run() throws Exception {
    try { Class.forName("stubserver.StubServer").getMethod("start").invoke(null); } catch (ClassNotFoundException e) { }
    // a phone whose user allows what the app asks for, with its storage mounted
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    android.telephony.TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class);
    Shadows.shadowOf(phone).setNetworkOperator("46000"); // a SIM of a Chinese operator
    Shadows.shadowOf(phone).setNetworkOperatorName("China Mobile");
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
    open(main.setClassName(RuntimeEnvironment.getApplication(), launcher));
    String script = System.getProperty("host.script");
    for (String line : script == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(script))) {
      String[] w = line.trim().split(" ", 3);
      if (w[0].isEmpty() || w[0].startsWith("#")) continue;
      System.out.println("> " + line.trim());
      Activity a = top();
      switch (w[0]) {
        case "click": { View v = find(a, w[1]); int[] n = {w.length > 2 ? Integer.parseInt(w[2]) : 0};
          (w.length > 2 ? first(a.getWindow().getDecorView(), f -> f.getId() == v.getId() && n[0]-- == 0) : v).performClick(); break; }
        case "tap": { String t = line.trim().substring(4); View v = byText(dialogView(), t); if (v == null) v = byText(a.getWindow().getDecorView(), t);
          if (v == null) throw new IllegalArgumentException("no view \"" + t + "\" on " + a.getClass().getName());
          while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
          v.performClick(); break; }
        case "type": ((TextView) find(a, w[1])).setText(w.length > 2 ? w[2] : ""); break;
        case "input": { View v = first(dialogView(), f -> f instanceof android.widget.EditText); if (v == null) throw new IllegalArgumentException("no dialog text field"); ((TextView) v).setText(line.trim().substring(5).trim()); break; }
        case "item": { android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) find(a, w[1]); int i = Integer.parseInt(w[2]);
          View row = l.getChildAt(i - l.getFirstVisiblePosition()); if (row == null) row = l.getAdapter().getView(i, null, l);
          l.performItemClick(row, i, l.getItemIdAtPosition(i)); break; }
        case "dialog": { View d = dialogView(); if (d != null) dump(d, "  "); break; }
        case "back": a.onBackPressed(); break;
        case "key": a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(w[1]))); break;
        case "wait": // the clock and the app's background threads move on together, 100 ms at a time
          for (long t = 0; t < Long.parseLong(w[1]); t += 100) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(100); }
          break;
        case "dump": dump(a.getWindow().getDecorView(), ""); break;
        case "shot": shot(a, w[1]); break;
        default: System.out.println("unknown step " + w[0]);
      }
      ShadowLooper.idleMainLooper();
      follow();
    }
    System.out.println("on top: " + (stack.isEmpty() ? "nothing (app closed)" : top().getClass().getName()));
  }

  private Activity top() { return stack.peek().get(); }

  private void open(Intent intent) throws Exception {
    if (!stack.isEmpty()) stack.peek().pause().stop(); // the one underneath leaves the screen
    @SuppressWarnings("unchecked")
    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    stack.push(Robolectric.buildActivity(c, intent).setup());
    System.out.println("started " + c.getName());
    follow();
  }

  /** Opens what the top Activity started and drops the ones that finished. */
  private void follow() throws Exception {
    while (!stack.isEmpty()) {
      Activity a = top();
      Intent next = Shadows.shadowOf(a).getNextStartedActivity();
      if (next != null && next.getComponent() != null) { open(next); continue; }
      if (a.isFinishing()) { stack.pop().pause().stop().destroy(); System.out.println("finished " + a.getClass().getName());
        if (!stack.isEmpty()) stack.peek().restart().resume(); // the one underneath comes back
        continue; }
      break;
    }
  }

  private View find(Activity a, String idName) {
    int id = idName.matches("\\d+") ? Integer.parseInt(idName) : a.getResources().getIdentifier(idName, "id", a.getPackageName());
    View v = id == 0 ? null : a.findViewById(id);
    android.app.Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing() && id != 0 && d.findViewById(id) != null) v = d.findViewById(id);
    if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getName());
    return v;
  }

  private View dialogView() {
    android.app.Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
  }

  /** The first shown view under v whose text or description is the given one. */
  private View byText(View v, String text) {
    return first(v, f -> f instanceof TextView && text.equals(String.valueOf(((TextView) f).getText())) || text.equals(String.valueOf(f.getContentDescription())));
  }

  /** The first shown view under v, depth first, that the test accepts (click ID N: the N-th with that id, 0 first). */
  private View first(View v, java.util.function.Predicate<View> test) {
    if (v == null || v.getVisibility() != View.VISIBLE) return null;
    if (test.test(v)) return v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = first(((ViewGroup) v).getChildAt(i), test); if (f != null) return f; }
    return null;
  }

  private void dump(View v, String ind) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (v.getId() > 0) try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
    System.out.println(ind + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
  }

  private void shot(Activity a, String file) throws Exception {
    View root = a.getWindow().getDecorView();
    Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (FileOutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    System.out.println("saved " + file);
  }
}
