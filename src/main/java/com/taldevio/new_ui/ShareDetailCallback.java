package com.taldevio.new_ui;

import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Result of the share started by ShareDetailActivity; the outcome is only logged.
 */
class ShareDetailCallback implements PlatformActionListener {
    static final String TAG = "ShareDetailCallback";
    final ShareDetailActivity activity;

    ShareDetailCallback(ShareDetailActivity activity) {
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
