package com.norvedor.debug;

/**
 * Called by the VideoView just before it opens the media source.
 */
public interface PrepareCallback {
    void onPrepared();
}
