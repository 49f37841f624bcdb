/*
 * Thread whose only job is to create a Timer and schedule one TimeoutTask 30000 ms later.
 */
package com.ralverix.uistatesImpl;

import java.util.Timer;

class TimeoutThread extends Thread {
    final PingPresenter presenter;

    TimeoutThread(PingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            Timer timer = new Timer();
            timer.schedule(new TimeoutTask(this), 30000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
