package com.ralverix.uistatesImpl;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Result of a chart share (ResultViewState2, and the detail screens through their own callbacks);
 * the outcome is only logged.
 */
public class ShareCallback implements PlatformActionListener {
    static final String TAG = "ShareCallback";
    final Object owner;

    public ShareCallback(Object owner) {
        this.owner = owner;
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
