/*
 * Timer body for PlaybackListener. Once the recorder is destroyed, it stops its own polling;
 * otherwise, while playing, it reports each change of player height to the recorder.
 */
package com.ralverix.uistatesImpl.ytplayer;

import java.util.TimerTask;

class QualityTimerTask extends TimerTask
{
    final PlaybackListener owner;

    QualityTimerTask(PlaybackListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.statsRecorder != null && owner.statsRecorder.isDestroyed())
        {
            if (owner.qualityTask != null)
                owner.qualityTask.cancel();
            if (owner.qualityTimer != null)
            {
                owner.qualityTimer.purge();
                owner.qualityTimer.cancel();
            }
        }
        else if (owner.playing)
        {
            int resolution = YtResolutionHelper.getResolution(owner.youTubePlayer);
            // Only a change is reported: with lastHeight 480 and a reading of 720, height becomes
            // 720 and one quality change is logged. The next tick at 720 does nothing.
            if (owner.lastHeight != resolution)
            {
                owner.lastHeight = resolution;
                owner.videoInfo.setHeight(resolution);
                owner.statsRecorder.videoLinkRecorder.onQualityChange(YtResolutionHelper.getResolutionLabel(owner.youTubePlayer), System.currentTimeMillis());
            }
        }
    }
}
