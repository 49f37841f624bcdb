/*
 * Runs on the screen's handler. It stores the reported resolution as the video height and shows it
 * as a label such as 720P, with the encoding on a second line when one is known. In video
 * presentation mode it also writes the resolution to the test record.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.chiba.TestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;
import com.norvedor.entity.VideoInfo;

class ResolutionUpdateTask implements Runnable {
	final ResultScreen owner;
	final int resolution;
	final VideoInfo videoInfo;

	ResolutionUpdateTask(ResultScreen resultScreen, int resolution, VideoInfo videoInfo) {
		owner = resultScreen;
		this.resolution = resolution;
		this.videoInfo = videoInfo;
	}

	@Override
	public void run() {
		owner.videoInfo.setHeight(resolution);
		String encoding = videoInfo.getVideoEncoding();
		// The text "null" counts as no encoding. For example, 1080 with encoding "null" shows
		// plain 1080P and leaves the stored encoding unchanged.
		if (encoding != null && !encoding.equals("null")) {
			owner.resolutionText.setText(resolution + "P" + "\n(" + encoding + ")");
			owner.videoInfo.setVideoEncoding(encoding);
		} else
			owner.resolutionText.setText(resolution + "P");
		if (TestSettingPrefsActivity.isVideoPresentationMode())
			TestManager.getInstance().getRecord().setResolution(resolution);
	}
}
