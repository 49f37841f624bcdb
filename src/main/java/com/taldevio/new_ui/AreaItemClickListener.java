/*
 * Handles a tap in the area picker. The tapped string is stored in default shared preferences
 * under a key chosen by the dialog's mode, then reported to the static AreaDialog.sharedDialog
 * when one is set, and the dialog is dismissed. Mode 0 picks a province and also stores a derived
 * city, mode 2 picks a country, and every other mode picks a city.
 */
package com.taldevio.new_ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.taldevio.MainApplication;
import com.norvedor.bitrate.CityDataLoader;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AreaDialog dialog;

    AreaItemClickListener(AreaDialog areaDialog) {
        this.dialog = areaDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast requires every adapter item to be a String.
        String str = (String) this.dialog.adapter.getItem(position);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        if (this.dialog.mode == 0) {
            // commit() writes synchronously, so the stored value is in place before the callback
            // below runs.
            defaultSharedPreferences.edit().putString("AREA_PROVINCE_NAME", str).commit();
            // Takes the first city listed for the province. A name absent from the map throws
            // here, before anything below runs.
            String cityName = CityDataLoader.getInstance().getCityMap().get(str)[0];
            // Municipalities are their own city
            if (str != null && (str.contains("上海") || str.contains("北京") || str.contains("天津") || str.contains("重庆"))) {
                cityName = str;
            }
            defaultSharedPreferences.edit().putString("AREA_CITY_NAME", cityName).commit();
            if (AreaDialog.sharedDialog != null) {
                // Slots not chosen in a mode are passed as empty strings; in mode 0 both the
                // province and its city are filled.
                AreaDialog.sharedDialog.onAddressResult(this.dialog.mode, "", str, cityName);
            }
        } else if (this.dialog.mode == 2) {
            defaultSharedPreferences.edit().putString("AREA_COUNTRY_NAME", str).commit();
            if (AreaDialog.sharedDialog != null) {
                AreaDialog.sharedDialog.onAddressResult(this.dialog.mode, str, "", "");
            }
        } else {
            defaultSharedPreferences.edit().putString("AREA_CITY_NAME", str).commit();
            if (AreaDialog.sharedDialog != null) {
                AreaDialog.sharedDialog.onAddressResult(this.dialog.mode, "", "", str);
            }
        }
        // Runs for every mode, after the preferences are saved.
        this.dialog.dismiss();
    }
}
