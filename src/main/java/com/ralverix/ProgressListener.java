/*
 * Callback that receives an integer progress value through its single method.
 */
package com.ralverix;

public interface ProgressListener {
  public void onProgress(int progress);
}
