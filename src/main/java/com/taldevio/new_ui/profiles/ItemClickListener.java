/*
 * Handles a tap on a profiles row. It logs the row's name and path, hands the path to the owner's
 * CaseSelectListener, then saves it in default preferences under "CASE_NAME". The path comes from
 * the tapped view's ViewHolder tag, while the logged name comes from the owner's entries at the
 * same position.
 */
package com.taldevio.new_ui.profiles;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AppPaths owner;
    ItemClickListener (AppPaths parent) {
        owner = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        output("点击了文件： " + owner.entries.get(position).get("fileName") + " 文件路径：" + ((ViewHolder) convertView.getTag()).filePath);
        // The owner's listener starts as null, so it must be set before any tap reaches here.
        owner.listener.onCaseSelected(((ViewHolder)convertView.getTag()).filePath);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(owner.context);
        // commit() writes synchronously and returns only after the value is stored.
        sp.edit().putString("CASE_NAME", ((ViewHolder)convertView.getTag()).filePath).commit();

    }


    private void output(String s) {
        Log.i(AppPaths.TAG, s);
    }
}
