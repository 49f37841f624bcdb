/*
 * Shows the QR layout with only a back button wired up. It registers with ActivityStack in
 * onCreate, unregisters in onDestroy, and reports resume and pause to ActivityTracker. The back
 * listener calls onBackPressed, which under default handling finishes the activity.
 */
package com.taldevio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.taldevio.ActivityStack;
import com.stats.agent.ActivityTracker;

import mlab.android.speedvideo.pro.R;

public class QrActivity extends Activity{
    ImageButton backButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        setContentView(R.layout.qractivity);
        backButton = (ImageButton) findViewById(R.id.image_back);

        backButton.setOnClickListener(new QrBackClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
