/*
 * Callback told the position of a group whenever it expands.
 */
package com.taldevio.new_ui.settings;

public interface OnGroupExpandListener {
    void onGroupExpand(int groupPosition);
}
