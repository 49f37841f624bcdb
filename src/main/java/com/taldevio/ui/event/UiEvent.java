package com.taldevio.ui.event;

/**
 * A request to the test state machine (VideoTestEngine.requestStateChange): a request code and an
 * optional payload (the asked resolution, e.g. "1080", "1440", "uq").
 */
public class UiEvent {

    public int requestCode;

    public Object data;

    public UiEvent() {
    }

    public UiEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public UiEvent(int requestCode, Object data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
