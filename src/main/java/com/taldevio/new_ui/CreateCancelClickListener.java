/*
 * Cancels the server form: a click finishes the ServerCreate activity without creating the
 * POServerselect entry that ServerCreateClickListener would save.
 */
package com.taldevio.new_ui;

import android.view.View;

class CreateCancelClickListener implements View.OnClickListener {
    final ServerCreate activity;

    CreateCancelClickListener(ServerCreate serverCreate) {
        this.activity = serverCreate;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
