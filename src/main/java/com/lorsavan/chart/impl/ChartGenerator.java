package com.lorsavan.chart.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the share picture: the screen the user shares from (with its charts and figures) is drawn
 * into a bitmap and written as PNG to revealer/taldevio/Screen_speed_chart_share.png on the
 * external storage, the file that the share screens hand to the share sheet.
 */
public class ChartGenerator {
    static final String TAG = "ChartGenerator";
    public static final String SHARE_FILE = "Screen_speed_chart_share.png";
    private static ChartGenerator instance;

    public static synchronized ChartGenerator getInstance() {
        if (instance == null) {
            instance = new ChartGenerator();
        }
        return instance;
    }

    /** The file the picture is written to. */
    public File getShareFile() {
        return new File(Environment.getExternalStorageDirectory(), "revealer/taldevio/" + SHARE_FILE);
    }

    /**
     * Draws the content of the activity's window and saves it; quality is the PNG quality hint
     * (PNG ignores it, so any value keeps the full picture). Returns the file, or null when the
     * activity has no laid-out view or the file cannot be written.
     */
    public File drawCharts(Activity activity, int quality) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            Log.w(TAG, "nothing to draw: the screen is not laid out");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = getShareFile();
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            return file;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
