package com.taldevio;

import android.app.Activity;
import android.content.Context;

import com.norvedor.bitrate.ActivityStackManager;

/**
 * The app's open screens: the same stack as ActivityStackManager, with push/remove and exitApp,
 * which finishes every screen on it.
 */
public class ActivityStack extends ActivityStackManager {

    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
        }
    }

    public void exitApp(Context context) {
        exitFlag = true;
        if (activityStack == null) {
            return;
        }
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
