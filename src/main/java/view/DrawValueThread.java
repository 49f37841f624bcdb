/*
 * One-shot background thread that redraws the dial at a new minimum value with a label and a
 * sub-label. Unlike the timed thread, it polls surfaceReady every 200 ms with no limit. It then
 * locks the shared canvas, clears and draws it, and posts it in finally so the lock is released
 * even if drawing throws.
 */
package view;

class DrawValueThread extends Thread {
	final float targetValue;
	final String label;
	final String subLabel;

	final DialView dialView;

	DrawValueThread(final DialView dialView, final String name, final float targetValue, final String label, final String subLabel) {
		super(name);
		this.dialView = dialView;
		this.targetValue = targetValue;
		this.label = label;
		this.subLabel = subLabel;
	}

	@Override
	public void run() {
		dialView.redrawPending = false;

		while (!dialView.surfaceReady) {
			try {
				// An interrupt is only logged, and the loop keeps waiting until the surface is
				// ready.
				sleep(200);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		try {
			dialView.canvas = dialView.surfaceHolder.lockCanvas(dialView.clipBounds);

			if (dialView.canvas != null) {
				dialView.clearOverlay();
				dialView.canvas.drawColor(dialView.dialColor);
				// targetValue goes straight into minValue before updateArcView runs.
				dialView.minValue = targetValue;
				dialView.updateArcView();

				dialView.drawSubLabel(subLabel, dialView.shaftColor);
				dialView.drawLabel(label, dialView.arcColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dialView.canvas != null) {
				dialView.surfaceHolder.unlockCanvasAndPost(dialView.canvas);
			}
		}

		dialView.redrawPending = true;
	}
}
