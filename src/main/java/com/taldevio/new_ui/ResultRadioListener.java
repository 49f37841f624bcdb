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
        if (radioGroup.getCheckedRadioButtonId() == this.outer.douyinButton.getId() || radioGroup.getCheckedRadioButtonId() == this.outer.otherButton.getId()) {
            // All three labels are reset to their plain text, whichever button ends up checked.
            if (this.outer.douyinButton != null) {
                this.outer.douyinButton.setText(this.outer.context.getString(R.string.video_test_douyin));
            }
            if (this.outer.otherButton != null) {
                this.outer.otherButton.setText(this.outer.context.getString(R.string.video_test_other));
            }
            if (this.outer.speedButton != null) {
                this.outer.speedButton.setText(this.outer.context.getString(R.string.video_test_speed));
            }
            ResultFragment.switchTab(this.outer, radioGroup.getCheckedRadioButtonId() == this.outer.douyinButton.getId() ? 0 : 1);
            return;
        }
        if (this.outer.douyinButton != null) {
            this.outer.douyinButton.setText(this.outer.context.getString(R.string.video_test_douyin));
        }
        if (this.outer.otherButton != null) {
            this.outer.otherButton.setText(this.outer.context.getString(R.string.video_test_other));
        }
        if (this.outer.speedButton != null) {
            this.outer.speedButton.setText(this.outer.context.getString(R.string.video_test_speed));
        }
        this.outer.updateSelection();
    }
}
