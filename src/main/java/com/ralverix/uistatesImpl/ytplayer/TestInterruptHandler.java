/*
 * Moves a stop request onto the handler's looper thread: message 1 ends the test through
 * endVideoPlay, and any other message is ignored.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.os.Handler;
import android.os.Message;

class TestInterruptHandler extends Handler
{

    private final YouTubePlayerState owner;

    TestInterruptHandler(YouTubePlayerState owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            owner.endVideoPlay();
        }
    }
}
