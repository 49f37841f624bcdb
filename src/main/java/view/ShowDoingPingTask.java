package view;

import java.util.TimerTask;

/**
 * Pulses the ping icon while the ping runs: each tick moves pingAlpha by fadeStep down to 0 and
 * back up to fullAlpha, then posts message 1, which applies the alpha on the handler's thread.
 */
class ShowDoingPingTask extends TimerTask {
	final ResultPanelView panel;

	ShowDoingPingTask(ResultPanelView panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.pingFading) {
			panel.pingAlpha += panel.fadeStep;
			if (panel.pingAlpha >= panel.fullAlpha) {
				panel.pingAlpha = panel.fullAlpha;
				panel.pingFading = false;
			}
		} else {
			panel.pingAlpha -= panel.fadeStep;
			if (panel.pingAlpha <= 0) {
				panel.pingAlpha = 0;
				panel.pingFading = true;
			}
		}
		panel.handler.sendEmptyMessage(1);
	}
}
