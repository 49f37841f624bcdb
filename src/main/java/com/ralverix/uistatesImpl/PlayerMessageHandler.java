/*
 * Finishes a test on the thread whose looper the handler was created on, once message 1 arrives
 * carrying the result VideoInfo. In ping-after-video mode it scores the result and refreshes the
 * screen. When no errors were counted, it shows a success or fail toast. It then closes a running
 * stall test, trims the record and hands it to the presenter's upload unless the error count is 2.
 * Last, it tells the listener the test finished. Other message codes go straight to the base
 * Handler.
 */
package com.ralverix.uistatesImpl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralverix.externInterfaces.chiba.TestManager;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

class PlayerMessageHandler extends Handler {
		final VideoTestPresenter presenter;
		PlayerMessageHandler(VideoTestPresenter presenter) {
			this.presenter = presenter;
		}
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				VideoInfo videoInfo =
                    (VideoInfo)msg.obj;
                // With the ping after the video, VideoPlayResultHandler left the score to this point.
                if(TestSettingPrefsActivity.isPingAfterVideoMode())
                	videoInfo = videoInfo.addVMOSInfo(presenter.context);
                // The display is refreshed only with the score computed just above, so both checks
                // must use the same mode test.
                if(TestSettingPrefsActivity.isPingAfterVideoMode())
                	presenter.updateSpeedDisplay(videoInfo);
                if (VideoTestManager.getInstance().getErrorCount() == 0)
                {
                	// A vMOS of 1 or more counts as success; the number shown is
                	// getCompletedTests() plus one, so 4 completed tests show 5.
                	if(videoInfo.getVMOS() >= 1) {
                		Toast.makeText(presenter.context,
                            "Already Completed Tests:"
                                + (VideoTestManager
                                    .getInstance()
                                    .getCompletedTests() + 1)
                                + ": Test Success",
                            Toast.LENGTH_LONG).show();
                	}else {
                		Toast.makeText(presenter.context,
                                "Already Completed Tests:"
                                    + (VideoTestManager
                                        .getInstance()
                                        .getCompletedTests() + 1)
                                    + ": Test Fail",
                                Toast.LENGTH_LONG).show();
                	}
                }
                /*****************************卡顿测试******************************/
                if(TestSettingPrefsActivity.isStallTestEnabled() && TestManager.getInstance().isRunning()) {
                	// The record is written before stop(), so the stall test ends holding this
                	// result.
                	TestManager.getInstance().recordVideoInfoJson(videoInfo);
                	TestManager.getInstance().stop();
                }
               
                // Results from the local server are relabelled OpenServer only while the open
                // video server setting is on.
                if(videoInfo.getWebsiteName() != null && videoInfo.getWebsiteName().equals("local") && TestSettingPrefsActivity.isOpenVideoServerEnabled()) {
                	videoInfo.setWebsiteName("OpenServer");
                }
                
               // Caps the original URL at 500 characters: a 620-character URL keeps its first 500,
               // and a 500-character one is left unchanged.
               if(videoInfo != null && videoInfo.getOriginalUrl() != null && videoInfo.getOriginalUrl().length() > 500) {
                	videoInfo.setOriginalUrl(videoInfo.getOriginalUrl().substring(0, 500));
                }
               // An error count of exactly 2 skips the upload, but the finish call below still
               // runs.
               if(VideoTestManager.getInstance().getErrorCount() != 2) {
            	   presenter.sendVideoInfo(videoInfo);
               }
                

                // onFinished lets the engine move to its next state; without a listener the test
                // stops here with only a log line.
                if (presenter.listener != null)
                {
                    presenter.listener.onFinished();
                }else {
                	Log.i(VideoTestPresenter. TAG, "videoPlayerCallback is null, cannot go to next state");
                }
			}
			
			super.handleMessage(msg);
		}
	}
