/*
 * Fills a container with the language setting layout and shows the current language choice, read
 * from the default shared preferences. showCurrentLanguage replaces whatever views the container
 * held, so it must run before any code looks up views inside that container.
 */
package com.taldevio.new_ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

public class LanguageSettingView {
    LinearLayout container;
    Context context;

    private SharedPreferences preferences = null;

    public LanguageSettingView(LinearLayout container) {
        this.container = container;
        this.context = container.getContext();
    }

    /**
     * 获取当前languange并进行展示
     */
    public void showCurrentLanguage() {

        View vc_1 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.a_setting, null);
        LinearLayout.LayoutParams vc_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.removeAllViews();
        container.addView(vc_1, vc_params);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        TextView lastMsgText_new = (TextView) container.findViewById(R.id.lastmsgnew);


        // Stored value 1, also the default when nothing is stored, shows "follow system", and 2
        // shows Chinese. Any other value shows English, so a stored 3 displays English.
        if (preferences.getInt("MULTILANGUAGE_NEW", 1) == 1) {
            lastMsgText_new.setText(context.getResources().getString(R.string.follow_system));
        } else if (preferences.getInt("MULTILANGUAGE_NEW", 1) == 2) {

            lastMsgText_new.setText(context.getResources().getString(R.string.chinese));
        } else {

            lastMsgText_new.setText(context.getResources().getString(R.string.english));
        }
    }

}
