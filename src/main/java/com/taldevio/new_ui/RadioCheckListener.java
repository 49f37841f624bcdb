/*
 * Keeps a single checked button across a nested radio group.
 */
package com.taldevio.new_ui;

import android.widget.CompoundButton;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CustomNestRadioGroup group;

    RadioCheckListener(CustomNestRadioGroup customNestRadioGroup) {
        this.group = customNestRadioGroup;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is set while the previous child is unchecked, because that change fires this
        // listener again; the nested call then returns without touching checkedId. checkedId -1
        // means nothing was checked yet.
        if (!this.group.suppressListener) {
            this.group.suppressListener = true;
            if (this.group.checkedId != -1) {
                this.group.setChildChecked(this.group.checkedId, false);
            }
            this.group.suppressListener = false;
            this.group.setCheckedId(compoundButton.getId());
        }
    }
}
