// Stand-in for the YouTube Android Player API (closed jar, not served; it drives the installed
// YouTube app, which a host does not have).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
