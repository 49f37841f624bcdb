package com.ralverix.externInterfaces.network;

/**
 * vMOS of the playback so far (VmosCalculator.buildSnapshot): the score, the bitrate used and the
 * score the same video would reach without loading time and stalls.
 */
class VmosSnapshot {
    final VmosCalculator owner;
    private double vmos;
    private double bitrate;
    private double optimalVmos;

    VmosSnapshot(VmosCalculator owner) {
        this.owner = owner;
    }

    public double getVmos() {
        return vmos;
    }

    public void setVmos(double vmos) {
        this.vmos = vmos;
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public double getOptimalVmos() {
        return optimalVmos;
    }

    public void setOptimalVmos(double optimalVmos) {
        this.optimalVmos = optimalVmos;
    }
}
