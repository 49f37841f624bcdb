package com.taldevio.new_ui;

import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Result of the share started by ShareSpeedDetail; the outcome is only logged.
 */
class ShareSpeedCallback implements PlatformActionListener {
    static final String TAG = "ShareSpeedCallback";
    final ShareSpeedDetail activity;

    ShareSpeedCallback(ShareSpeedDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Log.i(TAG, "shared via " + platform.getName());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.w(TAG, "share failed via " + platform.getName(), t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "share cancelled");
    }
}
