/*
 * Opens the ServerCreate form from ServerSelect. That form closes itself through
 * ServerCreateClickListener after saving, or through CreateCancelClickListener.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ServerSelectCreateListener implements View.OnClickListener {
    final ServerSelect activity;

    ServerSelectCreateListener(ServerSelect serverSelect) {
        this.activity = serverSelect;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ServerCreate.class));
    }
}
