/*
 * Keeps a process-wide stack of activities behind a lazily created singleton: addActivity pushes
 * an activity and clears exitFlag, and finishActivity removes it and calls finish on it. The stack
 * is static and is created only on the first add, so a finish before any add does nothing.
 */
package com.norvedor.bitrate;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public class ActivityStackManager {
    private static String TAG = "com.norvedor.d.aj";
    private static ActivityStackManager instance;
    protected static Stack<Activity> activityStack;
    public static boolean exitFlag = false;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        exitFlag = false;
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        Log.i(TAG, "add an activity:" + activity);
    }

    public void finishActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        // remove drops the first equal entry, if there is one; finish is called even when the
        // activity was never added.
        activityStack.remove(activity);
        Log.i(TAG, "one activity finished:" + activity);
        activity.finish();
    }

}
