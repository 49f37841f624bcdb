package com.ralverix.uistatesImpl;

import com.taldevio.ui.event.UiEvent;

/**
 * Asks the owner's engine for a state change with a new UiEvent, naming the download view as the
 * current state.
 */
class StartTestRunnable implements Runnable {
    final DelayedStartHandler handler;

    StartTestRunnable(DelayedStartHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.owner.container.requestStateChange(new UiEvent(), this.handler.owner);
    }
}
