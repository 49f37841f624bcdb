/*
 * Button handler for the notice ServerCreateClickListener shows when the address field is empty;
 * its body is empty, so the user stays on the form.
 */
package com.taldevio.new_ui;

import android.content.DialogInterface;

class IpEmptyDialogListener implements DialogInterface.OnClickListener {
    final ServerCreateClickListener outer;

    IpEmptyDialogListener(ServerCreateClickListener serverCreateClickListener) {
        this.outer = serverCreateClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
