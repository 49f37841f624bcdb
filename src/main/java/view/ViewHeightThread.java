package view;

import android.view.View;

/**
 * Waits until the given view has been laid out (at most about 2 s), then posts message 1 to the
 * dial's ResultHandler with the view as obj and viewHeight as arg1 (1 = outer ring height).
 */
class ViewHeightThread extends Thread {
	final DialView dialView;
	final View view;
	final int viewHeight;

	ViewHeightThread(DialView dialView, String name, View view, int viewHeight) {
		super(name);
		this.dialView = dialView;
		this.view = view;
		this.viewHeight = viewHeight;
	}

	@Override
	public void run() {
		for (int i = 0; i < 10 && view != null && view.getHeight() == 0; i++) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
		dialView.handler.obtainMessage(1, viewHeight, 0, view).sendToTarget();
	}
}
