package com.ralverix.externInterfaces;

import android.view.View;

import com.norvedor.qoe.cadence.PlaybackCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

/**
 * A player made by PlayerFactory: set the listener and callback, then attachView plays the item
 * in the given FrameLayout; the finished VideoInfo goes to the VideoInfoCallback.
 */
public interface PlayerInterface extends PlaybackCallback {
    void attachView(View container, ProfileVideoInfo item);

    void setStatusListener(PlayProgressListener listener);

    void setCallback(VideoInfoCallback callback);
}
