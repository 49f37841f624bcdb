/*
 * Arms playback timeouts according to the player state. setState records the state; on state 2 it
 * schedules a one-shot initial-buffer timeout, and on the first state 3 it schedules a segment
 * timeout whose length comes from the test settings. The init timeout tasks read the shared state,
 * timedOut, callback and meter fields when they fire, so a timer left over from an earlier state
 * does nothing. start launches a CadenceStartThread on this controller, and recordEvent resets the
 * state to 1 and queues a callback.
 */
package com.norvedor.qoe.cadence;

import android.content.SharedPreferences;

import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.AppConfig;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.lorsavan.adapter.kqimeter.ProbeData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

public class PlayCadenceController {
    static final String TAG = "com.norvedor.b.e.b";


    /**
     * Both init timeouts default to 15 s, and the static block raises them to 30 s when
     * AppConfig.longInitTimeout is set.
     */
    static int initStartTimeoutMs = 15000;
    PlaybackCallback callback;
    LinkedBlockingQueue<PlaybackCallback> queue = new LinkedBlockingQueue();
    int state = 1;
    boolean timedOut = false;
    private static int initBufferTimeoutMs = 15000;
    private static int segmentTimeoutMs = 30000;
    /**
     * Accepts only unsigned decimals such as 12 or 12.5. Signs, exponents, a leading dot and null
     * all fail, so Double.parseDouble below only sees plain numbers.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        return str != null && pattern.matcher(str).matches();
    }

    /**
     * Each call creates its own Timer, and the finally block cancels it after the single run, even
     * when the task throws, so the timer thread does not outlive the task.
     */
    public static void scheduleOnce(final TimerTask task, long delayMs) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delayMs);
    }


    static {
        if (AppConfig.longInitTimeout) {
            initStartTimeoutMs = 30 * 1000;
            initBufferTimeoutMs = 30 * 1000;
        }
    }

    private boolean segmentTimerStarted = false;
    ProbeData meter = new ProbeData();
    private SharedPreferences prefs = null;

    public void start() {
        Thread cadenceStartThread = new CadenceStartThread(this);
        cadenceStartThread.start();
    }

    public void setState(int state) {
        // States 5, 7 and 8 are ignored entirely: neither the state field nor any timer changes.
        if (state == 5
                || state == 7
                || state == 8) {
            return;
        }
        this.state = state;
        switch (state) {
            case 2:
                scheduleOnce(new InitBufferTimeoutTask(this), initBufferTimeoutMs);
                break;
            case 3:
                if (!this.segmentTimerStarted) {

                    if(AppConfig.customPlayTimeout){
                        String timeout = VideoTestManager.getInstance().getTestDuration();
                        // When getDouYinWebsite() returns 4 and both server options are off, the
                        // duration is forced to 1000 s, which is 1000000 ms and inside the
                        // accepted range.
                        if(TestSettingPrefsActivity.getDouYinWebsite() == 4 && !TestSettingPrefsActivity.isOpenVideoServerEnabled() && !TestSettingPrefsActivity.isLocalVideoServer()){
                            timeout ="1000";
                        }
                        // The test duration is taken as seconds, and only values from 10 to 18000 s
                        // (10000 to 18000000 ms) are accepted.
                        if(timeout!=null&&!timeout.equals("")&&isNumeric(timeout)) {
                            if ((int) (Double.parseDouble(timeout) * 1000) >= 10000 && (int) (Double.parseDouble(timeout) * 1000) <= 18000000) {
                                segmentTimeoutMs = (int) (Double.parseDouble(timeout) * 1000);
                            }
                        }
                    }

                    // When this applies, it overrides the test-duration value, because it is assigned
                    // later. The same range is enforced.
                    if (AppConfig.serverTimeoutConfig || ((AppConfig.kqiMeterEdition || AppConfig.probeEdition) && (VideoTestManager.getInstance().getRemoteController().equals("IBS") || VideoTestManager.getInstance().getRemoteController().equals("PROBE")))) {
                        String timeoutSeconds = VideoTestManager.getInstance().getTimeoutSeconds();
                        if(isNumeric(timeoutSeconds)&&(int) (Double.parseDouble(timeoutSeconds)*1000)>=10000  && (int) (Double.parseDouble(timeoutSeconds)*1000)<=18000000){
                            segmentTimeoutMs = (int) (Double.parseDouble(timeoutSeconds)*1000);
                        }
                    }
                    scheduleOnce(new SegmentTimeoutTask(this), segmentTimeoutMs);
                }
                // The flag stops later state-3 calls from arming a second segment timer. Resetting
                // to 30000 ms means each computation starts from the default. Example: a test
                // duration of "5" gives 5000 ms, which is below the 10000 floor, so 30000 stays.
                segmentTimerStarted = true;
                segmentTimeoutMs = 30000;

        }
    }

    public void recordEvent(PlaybackCallback cb) {
        // Returning to state 1 makes any pending init-buffer task, which checks for state 2, do
        // nothing.
        this.state = 1;
        this.queue.add(cb);
    }
}
