/*
 * Timer task that advances and draws one frame of the preparation indicator's ripple animation on
 * each run. While preparationActive is set it only counts ticks in vmosProgress up to
 * clickToStartDuration, which gives a pause between cycles. After that, if the dial is visible and
 * its surface is ready, it grows the middle ring, grows the inner ring once the middle ring passes
 * middleRadius, and draws the frame. Its state lives on the shared DialView, including the
 * animating flag and currentAngle, which here serves as the inner ring's alpha.
 */
package view;

import android.view.View;

import java.util.TimerTask;

class FadeDialTimerTask extends TimerTask {

	final String label;

	final DialView dialView;

	FadeDialTimerTask(final DialView dialView, final String label) {
		super();
		this.dialView = dialView;
		this.label = label;
	}

	@Override
	public void run() {
		dialView.redrawPending = false;

		// The pause counter advances only while preparationActive is set; once it reaches
		// clickToStartDuration the else branch draws and clears the flag.
		if (true == dialView.preparationActive &&
				dialView.vmosProgress < dialView.clickToStartDuration) {
			dialView.vmosProgress++;   //increase the pause counter
		} else {
			// An invisible view or an unready surface skips the frame and leaves the counter and
			// flags unchanged, so the next run tries again.
			if (dialView.getVisibility() != View.VISIBLE) {
			} else if (!dialView.surfaceReady) {
			} else {

				dialView.vmosProgress = 0; //reset the pause counter
				dialView.preparationActive = false;
				try {
					dialView.canvas = dialView.surfaceHolder.lockCanvas(dialView.clipBounds);

					if (dialView.canvas != null) {   //Only paint the canvas, when canvas is not null
						dialView.clearOverlay();
						dialView.canvas.drawColor(dialView.dialColor);

						dialView.preparationDisplay.centerX = dialView.centerX;
						// The indicator's vertical centre is taken from labelRadius, not from
						// centerY.
						dialView.preparationDisplay.centerY = dialView.labelRadius;

						// The middle ring grows one radiusStep and loses valueStep alpha per tick,
						// clamped at 0, until it reaches maxRadius. It then snaps back to the
						// inner radius at full alpha, and animating is set, which stops further
						// growth until the inner ring's cycle resets the flag.
						if ((dialView.preparationDisplay.animMiddleRadius < dialView.preparationDisplay.maxRadius) && (dialView.animating == false)) {
							dialView.preparationDisplay.animMiddleRadius = dialView.preparationDisplay.animMiddleRadius + dialView.preparationDisplay.radiusStep;
							dialView.preparationDisplay.animMiddleAlpha = dialView.preparationDisplay.animMiddleAlpha - dialView.preparationDisplay.valueStep;

							if (dialView.preparationDisplay.animMiddleAlpha < 0) {
								dialView.preparationDisplay.animMiddleAlpha = 0;
							}
						} else {  //Reset the middle ring
							dialView.preparationDisplay.animMiddleRadius = dialView.preparationDisplay.innerRadius;
							dialView.preparationDisplay.animMiddleAlpha = dialView.preparationDisplay.maxValue;

							dialView.animating = true;
						}

						// The inner ring starts growing only after the middle ring is past
						// middleRadius, or keeps growing once it is itself past middleRadius; with
						// the 1080 example that is about (286.2 - 232.2) / 3 = 18 ticks in.
						if (((dialView.preparationDisplay.animInnerRadius) < dialView.preparationDisplay.maxRadius)
								&& (dialView.preparationDisplay.animMiddleRadius > dialView.preparationDisplay.middleRadius) ||
								((dialView.preparationDisplay.animInnerRadius) < dialView.preparationDisplay.maxRadius)
										&& (dialView.preparationDisplay.animInnerRadius > dialView.preparationDisplay.middleRadius)) {

							dialView.preparationDisplay.animInnerRadius = dialView.preparationDisplay.animInnerRadius + dialView.preparationDisplay.radiusStep;
							dialView.currentAngle = dialView.currentAngle - dialView.preparationDisplay.valueStep;
							// currentAngle drops by valueStep per tick and becomes the inner
							// ring's alpha: from 100 with step 2 it reaches 0 after 50 ticks.
							dialView.preparationDisplay.animInnerAlpha = dialView.currentAngle;
							//restart the animation once the inner ring has faded out or reached the max radius
							if (dialView.currentAngle <= dialView.preparationDisplay.minValue || dialView.preparationDisplay.animInnerRadius >= dialView.preparationDisplay.maxRadius) {

								// Setting preparationActive restarts the tick pause before the
								// next cycle, and the inner ring goes back to the inner radius at
								// full alpha.
								dialView.preparationActive = true;

								//Initialize the values
								dialView.currentAngle = dialView.preparationDisplay.maxValue;
								dialView.preparationDisplay.animInnerRadius = dialView.preparationDisplay.innerRadius;
								dialView.preparationDisplay.animInnerAlpha = dialView.preparationDisplay.maxValue;

								dialView.animating = false;
							}
						}

						dialView.preparationDisplay.drawDial(dialView.canvas, label);
					} else {
						// A null canvas means nothing was locked, so nothing is posted; the flag
						// is restored before returning.
						dialView.redrawPending = true;
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dialView.canvas != null) {
						dialView.surfaceHolder.unlockCanvasAndPost(dialView.canvas);
					}
				}
				dialView.redrawPending = true;
				return;
			}
		}

		dialView.redrawPending = true;
	}
}
