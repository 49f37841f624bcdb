package com.taldevio.new_ui;

/**
 * Told when the checked button of a CustomNestRadioGroup changes; checkedId is -1 when nothing is
 * checked.
 */
public interface RadioGroupCheckListener {
    void onCheckedChanged(CustomNestRadioGroup group, int checkedId);
}
