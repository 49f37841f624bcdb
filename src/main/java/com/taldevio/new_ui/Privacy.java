/*
 * Shows the privacy layout with a back button handled by PrivacyBackListener, and reports pause
 * and resume to ActivityTracker.
 */
package com.taldevio.new_ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.stats.agent.ActivityTracker;

import mlab.android.speedvideo.pro.R;

public class Privacy extends Activity {


    ImageButton backButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_privacy);

        backButton = findViewById(R.id.image_back);
        backButton.setOnClickListener(new PrivacyBackListener(this));

    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.trackResume(this);
    }

}
