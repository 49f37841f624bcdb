/*
 * Callback that receives the file path of the case row the user taps.
 */
package com.taldevio.new_ui.profiles;

public interface CaseSelectListener {
    void onCaseSelected(String caseName);
}
