/*
 * Computes a video quality score with the vMOS library and keeps the latest results in fields.
 * Both calculate overloads hand VideoFullInfo entries to mCalcVMOSValue_Full; the first overload
 * builds a single entry from its arguments. Any NaN in the result becomes -1. Indices 0 to 3 go
 * through MathUtil.round with 2 into the overall, bitrate, resolution and codec fields, and the
 * overall value is returned. The getters report -1 until a calculate call has run.
 */
package com.norvedor.scoring;

import com.huawei.mlab.VideoFullInfo;
import com.huawei.mlab.vMOS;
import com.norvedor.video.url.MathUtil;

public class QualityScorer {


	private static final String TAG = "com.norvedor.b.f.f";
    private double bitrateScore = -1;
    private double codecScore = -1;
    private double resolutionScore = -1;
    private double mos = -1;

    public double getBitrateScore() {
        return bitrateScore;
    }

    public double calculate(double initialBufferTime, double playDuration, double stallingRatio, double bitrate,
            int resolution, int codec, int codecProfile) {
        double[] score = null;
        vMOS vmos = new vMOS();
        VideoFullInfo[] playinfo = new VideoFullInfo[1];
        // The loop makes one pass and builds the single entry, matching the count of 1 passed
        // below.
        for (int i = 0; i < 1; i++) {
            VideoFullInfo input = new VideoFullInfo();
            input.setInitialBufferTime(initialBufferTime);
            input.setVideoPlayDuration(playDuration);
            input.setStallingRatio(stallingRatio);
            input.setVideoBitrate(bitrate);
            input.setVideoResolution(resolution);
            input.setVideoCode(codec);
            input.setVideoCodeProfile(codecProfile);
            playinfo[i] = input;
        }
        score = vmos.mCalcVMOSValue_Full(playinfo, 1);
        for (int i = 0; i < score.length; i++) {
            // Double.toString yields "NaN" only for NaN values, so exactly those entries become
            // -1, the same marker the fields start with.
            if (Double.toString(score[i]).contains("NaN")) {
                score[i] = -1;
            }
        }

        // The returned array must hold at least four entries, read in the order overall, bitrate,
        // resolution, codec.
        mos = MathUtil.round(score[0],2);
        bitrateScore = MathUtil.round(score[1],2);
        resolutionScore = MathUtil.round(score[2],2);
        codecScore = MathUtil.round(score[3],2);

        return mos;
    }


    public double calculate(VideoFullInfo[] ins){
        double[] score = null;
        vMOS vmos = new vMOS();
        // Every entry of ins is passed in one call, and the fields then take indices 0 to 3 of the
        // single array that comes back.
        score = vmos.mCalcVMOSValue_Full(ins, ins.length);
        for (int i = 0; i < score.length; i++) {
            if (Double.toString(score[i]).contains("NaN")) {
                score[i] = -1;
            }
        }

        mos = MathUtil.round(score[0],2);
        bitrateScore = MathUtil.round(score[1],2);
        resolutionScore = MathUtil.round(score[2],2);
        codecScore = MathUtil.round(score[3],2);

        return mos;
    }

    public double getCodecScore() {
        return codecScore;
    }

    public double getResolutionScore() {
        return resolutionScore;
    }

    public double getMos() {
        return mos;
    }

}
