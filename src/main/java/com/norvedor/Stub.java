/*
 * Shows the path, websiteName, videoSize and videoFormat string extras from the launching intent
 * in a single text view. It then starts a StubWorker, passing the activity itself.
 */
package com.norvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

public class Stub extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub);
        Intent intent = this.getIntent();
        // getStringExtra gives null for a missing extra, and string concatenation then prints the
        // word null instead of failing.
        String path = intent.getStringExtra("path");
        String websiteName = intent.getStringExtra("websiteName");
        String videoSize = intent.getStringExtra("videoSize");
        String videoFormat = intent.getStringExtra("videoFormat");
        ((TextView)this.findViewById(R.id.stubTextView)).setText(" path " + path + "\n websiteName " + websiteName
        		                                                 + "\n videoSize " + videoSize+"\n videoFormat"+videoFormat);

        // The worker is started only after the text view has been filled.
        new StubWorker(this).start();
    }

}
