package view;

/**
 * Starts the click-to-start pulse with the given label and arms the start touch (clickState 1):
 * any running pulse is stopped, then a new SecondDialTimerTask runs every clickToStartDuration ms.
 */
class ClickToStartThread extends Thread {
	final DialView dialView;
	final String label;

	ClickToStartThread(DialView dialView, String name, String label) {
		super(name);
		this.dialView = dialView;
		this.label = label;
	}

	@Override
	public void run() {
		dialView.stopPreparation();
		dialView.stopClickToStart();
		dialView.startClicked = false;
		dialView.clickState = 1;
		dialView.setShowClickToStartTimerTask(label);
		dialView.clickToStartTimer.schedule(dialView.clickToStartTask, 0, dialView.clickToStartDuration);
	}
}
