/*
 * Replays a per-cycle download log against a constant-bitrate player to estimate stalls and
 * throughput. fillVideoInfo copies the bitrate and debug log from a VideoInfo, runs simulate, and
 * writes the SimulationResult values back onto that VideoInfo. simulate parses each line after the
 * first into a DownloadRecord and moves through three states: initial buffering, playing and
 * rebuffering.
 */
package com.ralverix.externInterfaces.network;

import com.norvedor.entity.VideoInfo;

public class PlaybackSimulator {
    /**
     * Only one result object exists per simulator. When simulate returns early, fillVideoInfo
     * copies whatever values it already held.
     */
    private SimulationResult result = new SimulationResult(this);
    private double bitrate;
    private String debugInfo;
    /**
     * A stall ends once the buffer exceeds 2.7 × bitrate. With rebufThreshold at 0, a stall starts
     * only when the buffer drops below zero.
     */
    private static double recoverFactor = 2.7;
    private static double rebufThreshold = 0;
    private static double bitrateScale = 4.0;

    private void simulate() {
        // This check also keeps the later divisions by bitrate from dividing by zero.
        if (bitrate <= 0) {
            return;
        }

        if (debugInfo == null || debugInfo.length() < 100) {
            return;
        }

        int maxBufferSize = (int) (bitrate * bitrateScale *1024 / 8);

        String[] records = debugInfo.split("\n");

        double playTime = 0;
        double clientBuffer = 0;
        boolean isStart = true;
        int firstLoadKbits = 0;
        int firstLoadBytes = 0;
        int rebufferLatency = 0;
        int rebufferTimes = 0;
        int playDownloadBytes = 0;
        boolean isRebuffering = false;

        // skip first line of header
        for (int idx = 1; idx < records.length; ++idx){
            DownloadRecord r = new DownloadRecord(this,records[idx]);
            //初缓冲播放，不消耗缓冲区
            if (isStart) {
                clientBuffer += r.cycleTraffic * 8 / 1024.0;
                firstLoadBytes += r.cycleDelay;
                // The running total is truncated on every cycle, so a cycle that adds less than 1
                // leaves it unchanged.
                firstLoadKbits = (int) (firstLoadKbits + r.cycleTraffic * 8 / 1024.0);
                if (clientBuffer > maxBufferSize * 8 / 1024.0) {
                    isStart = false;
                }
            } else if (!isRebuffering) {
                //计算bufferTimes，即初次播放以外的卡顿次数
                playDownloadBytes += r.cycleTraffic;
                playTime += r.cycleDelay;
                // For example, with a bitrate of 800, a cycleTraffic of 51200 (which adds 400) and
                // a cycleDelay of 1000, the buffer changes by 400 − 800 = −400.
                clientBuffer += r.cycleTraffic * 8 / 1024.0 - bitrate * r.cycleDelay / 1000.0;
                //若缓冲区不足，进入卡顿状态，累计一次卡顿次数
                if (clientBuffer < rebufThreshold * bitrate) {
                    rebufferTimes++;
                    isRebuffering = true;
                }
            } else {
                // stalled: the buffer only fills until it recovers
                playDownloadBytes += r.cycleTraffic;
                rebufferLatency += r.cycleDelay;
                clientBuffer += r.cycleTraffic * 8 / 1024.0;
                if (clientBuffer > recoverFactor * bitrate) {
                    isRebuffering = false;
                }
            }
        }
        // remaining buffer is converted into playback time
        double totalPlayDuration = playTime + clientBuffer / bitrate * 1000.0;
        double totalDuration = rebufferLatency + totalPlayDuration;
        result.dlSpeedForPlay = playDownloadBytes * 8.0 / 1024.0 * 1000.0 / totalDuration;
        result.totalPlayDuration = totalPlayDuration;
        result.countRebufTimes = rebufferTimes;
        result.totalRebufLatency = rebufferLatency;
        // The initial phase contributes firstLoadKbits to the numerator and the summed initial
        // cycleDelay to the denominator.
        result.dlSpeedForTotal = (playDownloadBytes * 8.0 / 1024.0 + firstLoadKbits) * 1000.0 / (totalDuration + firstLoadBytes);
    }

    public SimulationResult getResult() {
        return result;
    }

    public void fillVideoInfo(VideoInfo info) {
        this.bitrate = info.getBitrate();
        this.debugInfo = info.getHDVerifyDebugInfo();
        simulate();
        SimulationResult result = getResult();
        info.setSimuTotalRebufLatency(result.totalRebufLatency);
        info.setSimuCountRebufTimes(result.countRebufTimes);
        // The casts truncate, so 1234.9 becomes 1234.
        info.setSimuTotalPlayDuration((long) result.totalPlayDuration);
        info.setSimuDlSpeedForPlayUserPercept((int) result.dlSpeedForPlay);
        info.setSimuDLSpeedForTotalProcessFromCreateUserPercept((int) result.dlSpeedForTotal);
    }
}
