package com.ralverix.externInterfaces.chiba;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

/**
 * Floating overlay whose four buttons set the number of background download workers: 0, 3, 20 or
 * 40. A second, fixed view is shown alongside it.
 */
public class ChibaFloatingService extends Service implements View.OnClickListener {
    WindowManager windowManager;
    private Handler uiHandler;
    private LinearLayout overlayView, screenOnView;
    private TextView normalButton, level1Button, level2Button, level3Button;
    private boolean running;
    private DownloadManager downloader;
    double lastSpeed = 0;

    public ChibaFloatingService() {
        downloader = new DownloadManager();
    }

    /**
     * Adds the view at (10,10) from the top-left as a non-focusable overlay, so key input still
     * reaches the app below. TYPE_SYSTEM_ALERT requires the overlay permission.
     */
    public void addOverlayView(View mView, boolean parseTouchEvent) {
        getApplication();
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flags,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 10;
        params.y = 10;

        if (mView.getParent() != null) { // a view that already has a parent cannot be added again
            windowManager.removeView(mView);
        }
        windowManager.addView(mView, params);

        // Only views added with parseTouchEvent set can be dragged.
        if (parseTouchEvent) {
            mView.setOnTouchListener(new WindowDragListener(this, params, mView));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    /**
     * Bold italic marks the active level. Each click rebuilds the worker pool at that level.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.network_setting_normal: {
                    normalButton.setTypeface(null, Typeface.BOLD_ITALIC);
                    level1Button.setTypeface(null, Typeface.NORMAL);
                    level2Button.setTypeface(null, Typeface.NORMAL);
                    level3Button.setTypeface(null, Typeface.NORMAL);
                    downloader.setConcurrency(0);
                    break;
                }
                case R.id.network_setting_level1: {
                    normalButton.setTypeface(null, Typeface.NORMAL);
                    level1Button.setTypeface(null, Typeface.BOLD_ITALIC);
                    level2Button.setTypeface(null, Typeface.NORMAL);
                    level3Button.setTypeface(null, Typeface.NORMAL);
                    downloader.setConcurrency(1);
                    break;
                }
                case R.id.network_setting_level2: {
                    normalButton.setTypeface(null, Typeface.NORMAL);
                    level1Button.setTypeface(null, Typeface.NORMAL);
                    level2Button.setTypeface(null, Typeface.BOLD_ITALIC);
                    level3Button.setTypeface(null, Typeface.NORMAL);
                    downloader.setConcurrency(2);
                    break;
                }
                case R.id.network_setting_level3: {
                    normalButton.setTypeface(null, Typeface.NORMAL);
                    level1Button.setTypeface(null, Typeface.NORMAL);
                    level2Button.setTypeface(null, Typeface.NORMAL);
                    level3Button.setTypeface(null, Typeface.BOLD_ITALIC);
                    downloader.setConcurrency(3);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uiHandler = new Handler();
        overlayView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.overlay_pokemongo, null);
        screenOnView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.screenon_pokemongo, null);

        normalButton = (TextView)overlayView.findViewById((R.id.network_setting_normal));
        level1Button = (TextView)overlayView.findViewById(R.id.network_setting_level1);
        level2Button = (TextView)overlayView.findViewById(R.id.network_setting_level2);
        level3Button = (TextView)overlayView.findViewById(R.id.network_setting_level3);

        normalButton.setOnClickListener(this);
        level1Button.setOnClickListener(this);
        level2Button.setOnClickListener(this);
        level3Button.setOnClickListener(this);

        // start hands setup to a separate thread so onCreate returns at once.
        downloader.start(this);
    }

    @Override
    public void onDestroy() {
        running = false;
        // the download load ends with the overlay
        downloader.setConcurrency(0);
        // Each view is removed only while attached, since removing a detached view throws.
        if (overlayView != null && windowManager != null) {
            if (overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
            }
        }
        if (screenOnView != null && windowManager != null) {
            if (screenOnView.getParent() != null) {
                windowManager.removeView(screenOnView);
            }
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start. addOverlayView detaches an attached view first, so repeated starts
        // do not throw. Returning 0 is START_STICKY_COMPATIBILITY.
        addOverlayView(overlayView, true);
        addOverlayView(screenOnView, false);
        running = true;
        return 0;
    }
}
