package com.taldevio.new_ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Hooks the group's check listener onto each button (also one nested in an added child) when it
 * is added, giving it an id if it has none, and takes it off again when it is removed. The
 * listener set by the group's user is called after that.
 */
class HierarchyChangeWrapper implements ViewGroup.OnHierarchyChangeListener {
    final CustomNestRadioGroup group;
    ViewGroup.OnHierarchyChangeListener wrappedListener;

    HierarchyChangeWrapper(CustomNestRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        CompoundButton button = CustomNestRadioGroup.findCheckedButton(child);
        if (parent == group && button != null) {
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(group.checkedChangeListener);
        }
        if (wrappedListener != null) {
            wrappedListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        CompoundButton button = CustomNestRadioGroup.findCheckedButton(child);
        if (parent == group && button != null) {
            button.setOnCheckedChangeListener(null);
        }
        if (wrappedListener != null) {
            wrappedListener.onChildViewRemoved(parent, child);
        }
    }
}
