/*
 * One video test step: entered through setCurrentState, receives UI events via handleRequest, and
 * exposes serializable request and result data.
 */
package com.ralverix;

import com.taldevio.ui.event.UiEvent;

import java.io.Serializable;

public interface VideoTestState {

    /**
     * 当状态从其他状态切换至该状态时候，调用enter方法
     */
    public void enter();

    public void handleRequest(VideoTestEngine engine, UiEvent request);


    public Serializable getRequestData();
    public Serializable getResultData();

    
}
