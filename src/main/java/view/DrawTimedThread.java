/*
 * One-shot background thread that draws a single dial frame for a target value once the dial's
 * surface is ready. It waits through at most ten 200 ms sleeps, then locks the dial's shared
 * canvas, clears it, applies the value, label and frame, and posts it. redrawPending is false
 * while it works.
 */
package view;

class DrawTimedThread extends Thread {
	/**
	 * Counts the 200 ms sleeps; at ten, about two seconds, run returns without drawing.
	 */
	public int waits = 0;
	final float targetValue;
	final String label;
	final DialView dialView;

	DrawTimedThread(final DialView dialView, final String name, final float targetValue, final String label) {
		super(name);
		this.dialView = dialView;
		this.targetValue = targetValue;
		this.label = label;
	}

	@Override
	public void run()
	{
		dialView.redrawPending = false;

		// Give up after ten waits for the surface
		while (!dialView.surfaceReady) {
			try {
				sleep(200);
				waits ++;
				if (waits >= 10)
					return;
			} catch (InterruptedException e) {


				e.printStackTrace();
			}
		}

		try {
			dialView.canvas = dialView.surfaceHolder.lockCanvas(dialView.clipBounds);

			if (dialView.canvas != null) {
				dialView.clearOverlay();
				dialView.canvas.drawColor(dialView.dialColor);
				dialView.currentValue = targetValue;
				dialView.setValue(dialView.currentValue);
				// minValue is copied from arcView.displayValue after setValue has run and before
				// updateArcView is called.
				dialView.minValue = dialView.arcView.displayValue;
				dialView.updateArcView();

				dialView.drawLabel(label, dialView.arcColor);
				dialView.drawFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting in finally releases the locked canvas even when a drawing call throws.
			if (dialView.canvas != null) {
				dialView.surfaceHolder.unlockCanvasAndPost(dialView.canvas);
			}
		}

		dialView.redrawPending = true;
	}
}
