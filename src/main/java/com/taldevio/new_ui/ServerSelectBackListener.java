/*
 * Makes a view act as a back button by forwarding each click to ServerSelect's onBackPressed.
 */
package com.taldevio.new_ui;

import android.view.View;

class ServerSelectBackListener implements View.OnClickListener {
    final ServerSelect activity;

    ServerSelectBackListener(ServerSelect serverSelect) {
        this.activity = serverSelect;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
