/*
 * Preference entry that opens YTResolutionSettingActivity when tapped, starting it from the
 * preference's own context. Its three constructors forward to Preference, so it can be inflated
 * from XML with or without a style, or created in code.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class YTResolutionSettingPreference extends Preference {
    private Context context;
    private final static String TAG = YTResolutionSettingPreference.class.getName();

    public YTResolutionSettingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YTResolutionSettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YTResolutionSettingPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {

        // Uses getContext rather than the field set in onCreateView, which is still null if no
        // view has been created yet.
        Intent intent = new Intent(getContext(), YTResolutionSettingActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Records the hosting view's context before the default preference view is built.
        context = parent.getContext();

        return super.onCreateView(parent);
    }


    @Override
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }
}
