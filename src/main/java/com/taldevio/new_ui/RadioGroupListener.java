/*
 * Listens to a CustomNestRadioGroup and saves the language that matches the checked button
 * (default, cn or en) through MultiLanguageActivity.saveLanguage. It keeps the three buttons so it
 * can compare their ids with the checked id.
 */
package com.taldevio.new_ui;

import android.widget.RadioButton;

import mlab.android.speedvideo.pro.R;

class RadioGroupListener implements RadioGroupCheckListener {
    final RadioButton cnButton;
    final RadioButton defaultButton;
    final RadioButton enButton;
    final MultiLanguageActivity activity;

    RadioGroupListener(MultiLanguageActivity activity, RadioButton defaultButton,
                       RadioButton cnButton, RadioButton enButton) {
        this.activity = activity;
        this.defaultButton = defaultButton;
        this.cnButton = cnButton;
        this.enButton = enButton;
    }

    @Override
    public void onCheckedChanged(CustomNestRadioGroup group, int checkedId) {
        // The group is checked explicitly before saving, so the visible selection follows the id
        // reported in the callback.
        group.check(checkedId);
        // Only the group with id radioGroup1 is handled; any other group, or an id that matches
        // none of the three buttons, saves nothing.
        switch (group.getId()) {
            case R.id.radioGroup1:
                if (checkedId == this.defaultButton.getId()) {
                    this.activity.saveLanguage("default");
                    return;
                } else if (checkedId == this.cnButton.getId()) {
                    this.activity.saveLanguage("cn");
                    return;
                } else if (checkedId == this.enButton.getId()) {
                    this.activity.saveLanguage("en");
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
