/*
 * Runs when the user confirms clearing data. It removes every stored POVideo record, then deletes
 * all rows of the analysis video table, then deletes the fragment's data directory on external
 * storage.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

import com.lorsavan.dataanalyze.AnalyzeDatabaseHelper;
import com.norvedor.entity.POVideo;

import java.io.File;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment settingFragment;

    ClearDataConfirmListener(final SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        settingFragment.dbHelper.removeAll(POVideo.class);

        AnalyzeDatabaseHelper analyzeHelper = null;
        // A failure in the analysis database is only printed, and the directory deletion below
        // still runs; finally closes the helper whenever it was created.
        try {
            analyzeHelper = new AnalyzeDatabaseHelper(settingFragment.context);
            analyzeHelper.getVideoCleanDao().delete(analyzeHelper.getVideoCleanDao().queryForAll());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (analyzeHelper != null) {
                analyzeHelper.close();
            }
        }

        File f = new File(settingFragment.dataDirPath);
        settingFragment.deleteRecursively(f);
    }
}
