/*
 * Writes a resolution label such as 720P, adding the encoding on a second line in brackets when
 * one is known, and in video presentation mode also stores the resolution in the current test
 * record.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.externInterfaces.chiba.TestManager;
import com.taldevio.new_ui.TestSettingPrefsActivity;

class ResolutionLabelUpdater implements Runnable {
    final ResultScreen owner;
    final int resolution;

    ResolutionLabelUpdater(ResultScreen owner, int i) {
        this.owner = owner;
        this.resolution = i;
    }

    public void run() {
        // Zero or negative resolutions change nothing, neither label nor record.
        if (this.resolution > 0) {
            String videoEncoding = this.owner.videoInfo.getVideoEncoding();
            // An encoding that is null or the text "null" is left out, giving just the number and
            // P.
            if (!(videoEncoding == null || videoEncoding.equals("null"))) {
                this.owner.resolutionText.setText(this.resolution + "P\n(" + videoEncoding + ")");
            } else {
                this.owner.resolutionText.setText(this.resolution + "P");
            }
            if (TestSettingPrefsActivity.isVideoPresentationMode()) {
                TestManager.getInstance().getRecord().setResolution(this.resolution);
            }
        }
    }
}
