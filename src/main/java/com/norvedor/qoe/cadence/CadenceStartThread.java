package com.norvedor.qoe.cadence;

/**
 * Started by PlayCadenceController.start(): waits for the playback that recordEvent queues, makes
 * it the controller's callback and arms the init-start timeout.
 */
class CadenceStartThread extends Thread {
    final PlayCadenceController controller;

    CadenceStartThread(PlayCadenceController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.callback = controller.queue.take();
        } catch (InterruptedException e) {
            return;
        }
        PlayCadenceController.scheduleOnce(new InitStartTimeoutTask(this), PlayCadenceController.initStartTimeoutMs);
    }
}
