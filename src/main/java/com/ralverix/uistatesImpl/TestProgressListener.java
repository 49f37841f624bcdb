/*
 * Callbacks through which speed samples, progress stages, final video info and upload speed reach
 * the test screen.
 */
package com.ralverix.uistatesImpl;

import com.norvedor.entity.VideoInfo;

public interface TestProgressListener {
    void onSpeedSample(double d);

    void onStage(int i);

    void onVideoInfo(int i, VideoInfo videoInfo);

    void onUploadSpeed(double d);
}
