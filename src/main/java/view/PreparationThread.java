package view;

/**
 * Starts the preparation pulse with the given label: any running pulse is stopped, then a new
 * FadeDialTimerTask runs every preparationDuration ms.
 */
class PreparationThread extends Thread {
	final DialView dialView;
	final String label;

	PreparationThread(DialView dialView, String name, String label) {
		super(name);
		this.dialView = dialView;
		this.label = label;
	}

	@Override
	public void run() {
		dialView.stopClickToStart();
		dialView.stopPreparation();
		dialView.setShowPreparationTimerTask(label);
		dialView.preparationTimer.schedule(dialView.preparationTask, 0, dialView.preparationDuration);
	}
}
