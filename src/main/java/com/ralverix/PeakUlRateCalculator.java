package com.ralverix;

import android.util.Log;

/**
 * Parses newline-separated lines of comma-separated fields and reports the highest upload rate
 * over sliding 10-line windows.
 */
public class PeakUlRateCalculator {

  private String data;
  private static final String TAG = "com.ralverix.b";

  public PeakUlRateCalculator(String data) {
    this.data = data;
  }

  /**
   * Calculate the peak rate over every window of 10 consecutive samples, taking the byte count from column 5.
   * @return Peak rate over all sampling windows.
   */
  public double calcPeakUlSpeed() {

    // Input shorter than 100 characters returns 0 before any splitting.
    if (data == null || data.length() < 100) {
      Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed");
      return 0;
    }

    String[] samples = data.split("\n");
    if (samples.length < 11) {
      Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed: "
              + samples.length);
      return 0;
    }
    final int kWindowSize = 10;
    long timestamp;
    int x = 0, y = 0;
    int totalBytes = 0; // bytes transmitted during the period
    long timeTransmittingUl = 0; // Time transmitting during the sampling window.
    int maxRx = 0;

    // Calculate the rate for each window, stopping at the first short sample.
    for (x = kWindowSize; x < samples.length; x++) {
      String[] parts = samples[x].split(",");
      // Only the newest line of a window is length-checked; an older line with too few fields adds
      // 0 bytes and 0 time through the catch.
      if (parts.length < 7) {
        break;
      }

      timeTransmittingUl = 0;
      totalBytes = 0;

      for (y = x - (kWindowSize - 1); y <= x; y++) {
        parts = samples[y].split(",");
        timestamp = 0;

        int txBytes = 0;
        // Get the byte count and the duration.
        try {
          // Bytes are parsed before the duration, so if column 1 fails to parse, that line's bytes
          // still count with zero time.
          txBytes = Integer.parseInt(parts[5]);
          timestamp = Integer.parseInt(parts[1]);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Duration that uploading.
        timeTransmittingUl += timestamp;
        totalBytes += txBytes;
      }

      int rx = 0;
      // A window whose total time is 0 rates 0. For example, 128000 bytes over 2000 ms gives 1000
      // kbit / 2.0 s = 500. The int product totalBytes * 8 wraps above 268435455 bytes.
      if (timeTransmittingUl > 0) {
        // kbits per second; the byte-to-kbit conversion uses integer division
        rx = (int) ((totalBytes * 8 / 1024) / (timeTransmittingUl / 1000.0));
      }
      if (maxRx < rx) {
        maxRx = rx;
      }
    }
    // The int peak is widened to double. It is 0 when no window had positive time.
    return maxRx;
  }

  /**
   * Calculate the peak rate over every window of 10 consecutive samples, taking the byte count from column 3.
   * @return Peak rate over all sampling windows.
   */
  public double calcPeakUlSpeedAlt() {

    if (data == null || data.length() < 100) {
      Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed");
      return 0;
    }

    String[] samples = data.split("\n");
    if (samples.length < 11) {
      Log.d(TAG, "PeakULRateCalculatorOffline calcPeakULSpeed data set too small, cannot calculate peak ul speed: "
              + samples.length);
      return 0;
    }
    final int kWindowSize = 10;
    long timestamp;
    int x = 0, y = 0;
    int totalBytes = 0; // bytes transmitted during the period
    long timeTransmittingUl = 0; // Time transmitting during the sampling window.
    int maxRx = 0;

    // Calculate the rate for each window, stopping at the first short sample.
    for (x = kWindowSize; x < samples.length; x++) {
      String[] parts = samples[x].split(",");
      if (parts.length < 7) {
        break;
      }

      timeTransmittingUl = 0;
      totalBytes = 0;

      for (y = x - (kWindowSize - 1); y <= x; y++) {
        parts = samples[y].split(",");
        timestamp = 0;

        int txBytes = 0;
        // Get the byte count and the duration.
        try {
          // Same as calcPeakUlSpeed except that bytes come from column 3.
          txBytes = Integer.parseInt(parts[3]);
          timestamp = Integer.parseInt(parts[1]);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Duration that uploading.
        timeTransmittingUl += timestamp;
        totalBytes += txBytes;
      }

      int rx = 0;
      if (timeTransmittingUl > 0) {
        // kbits per second; the byte-to-kbit conversion uses integer division
        rx = (int) ((totalBytes * 8 / 1024) / (timeTransmittingUl / 1000.0));
      }
      if (maxRx < rx) {
        maxRx = rx;
      }
    }
    return maxRx;
  }
}
