package com.norvedor;

import android.widget.TextView;

import com.norvedor.callback.ParseCallback;
import com.norvedor.parser.ParserFactory;
import com.norvedor.parser.UrlParser;
import com.norvedor.ui.profile.ProfileVideoInfo;

import java.io.Serializable;

import mlab.android.speedvideo.pro.R;

/**
 * Resolves the Stub's launch extras (path, websiteName, videoSize, videoFormat) with the website's
 * parser and adds the parse state and the stream URL to the Stub's text.
 */
public class StubWorker extends Thread implements ParseCallback {
    private final Stub stub;

    public StubWorker(Stub stub) {
        this.stub = stub;
    }

    @Override
    public void run() {
        ProfileVideoInfo item = new ProfileVideoInfo();
        item.setOriginalUrl(stub.getIntent().getStringExtra("path"));
        item.setWebsiteName(stub.getIntent().getStringExtra("websiteName"));
        item.setSize(stub.getIntent().getStringExtra("videoSize"));
        item.setFormat(stub.getIntent().getStringExtra("videoFormat"));
        UrlParser parser = new ParserFactory().createParser(item.getWebsiteName());
        if (parser == null) {
            show("\n no parser for " + item.getWebsiteName());
            return;
        }
        parser.parse(item, this);
    }

    @Override
    public void onParseUrlResult(int state, ProfileVideoInfo item, Serializable payload) {
        // A failed parse may hand back no item.
        show("\n state " + state + (item == null ? "" : "\n realUrl " + item.getRealUrl() + "\n size " + item.getSize()));
    }

    private void show(final String text) {
        stub.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) stub.findViewById(R.id.stubTextView)).append(text);
            }
        });
    }
}
