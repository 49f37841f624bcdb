/*
 * Reacts to changes in ResultFragment's tab group. In both branches the three tab labels are reset
 * to their fixed strings first. If videoRadio or otherRadio is now checked, the fragment switches
 * mode; any other checked button, such as speedRadio, shows the default results.
 */
package com.taldevio.new_ui;

import android.widget.RadioGroup;

import mlab.android.speedvideo.pro.R;

class ResultRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ResultFragment outer;

    ResultRadioListener(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Example: checking otherRadio passes this test, and the ternary below then gives
        // switchMode 1; checking videoRadio gives 0.
        if (radioGroup.getCheckedRadioButtonId() == this.outer.videoRadio.getId() || radioGroup.getCheckedRadioButtonId() == this.outer.otherRadio.getId()) {
            if (this.outer.videoRadio != null) {
                this.outer.videoRadio.setText(this.outer.context.getString(R.string.video_test_douyin));
            }
            if (this.outer.otherRadio != null) {
                this.outer.otherRadio.setText(this.outer.context.getString(R.string.video_test_other));
            }
            if (this.outer.speedRadio != null) {
                this.outer.speedRadio.setText(this.outer.context.getString(R.string.video_test_speed));
            }
            this.outer.switchMode(radioGroup.getCheckedRadioButtonId() == this.outer.videoRadio.getId() ? 0 : 1);
            return;
        }
        // Reached for any checked id other than the two video tabs.
        if (this.outer.videoRadio != null) {
            this.outer.videoRadio.setText(this.outer.context.getString(R.string.video_test_douyin));
        }
        if (this.outer.otherRadio != null) {
            this.outer.otherRadio.setText(this.outer.context.getString(R.string.video_test_other));
        }
        if (this.outer.speedRadio != null) {
            this.outer.speedRadio.setText(this.outer.context.getString(R.string.video_test_speed));
        }
        this.outer.showDefaultResults();
    }
}
