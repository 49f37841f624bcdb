/*
 * Saves a new server entry from the ServerCreate form. If the address field is empty, a notice
 * dialog is shown and nothing is saved. Otherwise a POServerselect with the typed address is
 * written through dbHelper, with the activity's isEnabled flag as its public setting. A long toast
 * follows when isEnabled is true, and the activity closes.
 */
package com.taldevio.new_ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.taldevio.MainApplication;
import com.norvedor.entity.POServerselect;

import mlab.android.speedvideo.pro.R;

class ServerCreateClickListener implements View.OnClickListener {
    final ServerCreate activity;

    ServerCreateClickListener(ServerCreate serverCreate) {
        this.activity = serverCreate;
    }

    @Override
    public void onClick(View view) {
        // Null and zero-length text both count as empty; text made only of spaces passes.
        if (this.activity.caseTitleInput.getText() == null || this.activity.caseTitleInput.getText().length() == 0) {
            new AlertDialog.Builder(this.activity, 5).setTitle(R.string.notices).setMessage(R.string.notice_input_ip).setPositiveButton(R.string.sure, new IpEmptyDialogListener(this)).show();
            return;
        }
        POServerselect serverselect = new POServerselect();
        serverselect.setIp(this.activity.caseTitleInput.getText().toString());
        serverselect.setsSelectpublic(this.activity.isEnabled);
        this.activity.dbHelper.create(serverselect);
        if (this.activity.isEnabled) {
            // Uses the application context, so the toast can still show after finish() below
            // closes the activity.
            Toast.makeText(MainApplication.getInstance(), this.activity.getString(R.string.open_source_address_public), Toast.LENGTH_LONG).show();
        }
        this.activity.finish();
    }
}
