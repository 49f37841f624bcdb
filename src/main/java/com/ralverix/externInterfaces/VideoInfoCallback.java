/*
 * Callback receiving a VideoInfo object and, separately, an integer result status.
 */
package com.ralverix.externInterfaces;

import com.norvedor.entity.VideoInfo;

public interface VideoInfoCallback {
    public void onVideoInfo(VideoInfo videoInfo);
    public void onResult(int status);
}
