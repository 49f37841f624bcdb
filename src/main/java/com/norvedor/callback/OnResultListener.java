/*
 * Callback that delivers an int state together with a DnsPingInfo.
 */
package com.norvedor.callback;

import com.norvedor.bitrate.DnsPingInfo;

public interface OnResultListener {
    public void onResult(int state, DnsPingInfo info);
}
