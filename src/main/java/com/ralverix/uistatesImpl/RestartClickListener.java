package com.ralverix.uistatesImpl;

import android.view.View;

import com.ralverix.VideoTestEngine;
import com.ralverix.externInterfaces.network.VideoTestManager;
import com.taldevio.ui.event.UiEvent;

class RestartClickListener implements View.OnClickListener {
    final PrepareUiState owner;
    final VideoTestEngine host;

    RestartClickListener(PrepareUiState prepareState, VideoTestEngine uiContext) {
        this.owner = prepareState;
        this.host = uiContext;
    }

    @Override
    public void onClick(View arg0) {
        this.owner.dialView.stopPreparation();
        // Event 7 is sent while tests remain, otherwise event 1.
        if (VideoTestManager.getInstance().hasRemainingTests()) {
            this.host.requestStateChange(new UiEvent(7), owner);
        } else {
            this.host.requestStateChange(new UiEvent(1), owner);
        }
    }
}
