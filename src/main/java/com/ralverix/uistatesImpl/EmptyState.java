/*
 * Placeholder state whose enter does nothing; on a request it moves the engine to a network check
 * for request code 5 and to ResultViewState2 otherwise.
 */
package com.ralverix.uistatesImpl;

import com.ralverix.VideoTestEngine;
import com.ralverix.VideoTestState;
import com.taldevio.ui.event.UiEvent;

import java.io.Serializable;

public class EmptyState implements VideoTestState {
    private static final String TAG = "com.ralverix.uistatesImpl.dl";
    private Serializable state;

    @Override
    public void enter() {
    }

    @Override
    public void handleRequest(VideoTestEngine engine, UiEvent event) {
        // A null event does not count as code 5, so it leads to ResultViewState2.
        boolean useNetworkCheck = (event != null && 5 == event.requestCode);

        VideoTestState next;
        if (useNetworkCheck) {
            next = new NetworkCheckState(engine);
        } else {
            next = new ResultViewState2(engine);
        }
        engine.setCurrentState(next);
    }

    @Override
    public Serializable getRequestData() {
        // Nothing in this class assigns state, so this returns null.
        return state;
    }

    @Override
    public Serializable getResultData() {
        return null;
    }

} // End class EmptyState
