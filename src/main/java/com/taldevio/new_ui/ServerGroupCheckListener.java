/*
 * Mirrors which of two radio buttons in ServerCreate's radioGroup1 is checked into the activity's
 * isEnabled flag. firstButton sets it true and secondButton sets it false.
 * ServerCreateClickListener saves that flag as the new entry's public setting.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;

import mlab.android.speedvideo.pro.R;

class ServerGroupCheckListener implements RadioGroupCheckListener {
    final ServerCreate activity;
    final RadioButton firstButton;
    final RadioButton secondButton;

    ServerGroupCheckListener(ServerCreate serverCreate, RadioButton radioButton, RadioButton radioButton2) {
        this.activity = serverCreate;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
    }

    @Override
    public void onCheckedChanged(CustomNestRadioGroup customNestRadioGroup, int i) {
        // The checked button is applied for any group. Only radioGroup1 then updates isEnabled,
        // and an id matching neither button leaves it unchanged.
        customNestRadioGroup.check(i);
        if (customNestRadioGroup.getId() == R.id.radioGroup1) {
            if (i == this.firstButton.getId()) {
                this.activity.isEnabled = true;
            } else if (i == this.secondButton.getId()) {
                this.activity.isEnabled = false;
            }
        }
    }
}
