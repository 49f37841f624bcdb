// Stand-in for the closed analytics agent (page/activity enter and leave hooks, app exit).
// No analytics service is rebuilt: every hook is a no-op. One class for the whole agent family:
// the callers that named it com.analytics.agent/.pages/.tracking.ActivityTracker,
// com.tracking.agent.ActivityTracker, com.stats.agent.StatsAgent and com.stats.agent.QoEAgent
// call this class.
package com.stats.agent;

import android.content.Context;

public class ActivityTracker {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackResume(Context context) {
    }

    public static void trackPause(Context context) {
    }

    public static void trackBack(Context context) {
    }

    public static void onActivityResumed(Context context) {
    }

    public static void onActivityPaused(Context context) {
    }

    public static void onFragmentResume(String page) {
    }

    public static void onFragmentPause(String page) {
    }

    public static void trackEnter(String page) {
    }

    public static void trackExit(String page) {
    }

    public static void trackPageStart(String page) {
    }

    public static void trackPageEnd(String page) {
    }

    public static void trackUpdateConfirm(Context context) {
    }

    public static void onAppExit(Context context) {
    }
}
