/*
 * Timer task that runs the click-to-start ripple animation, one frame per run. It follows the
 * preparation animation's steps but uses clickToStartDisplay, pingProgress and clickToStartActive.
 * While clickToStartActive is set it only counts ticks up to clickToStartDuration. After that, if
 * the dial is visible and its surface is ready, it advances the rings and draws them with the
 * label. It shares the animating flag and currentAngle on the DialView with the other timer task.
 */
package view;

import android.view.View;

import java.util.TimerTask;

class SecondDialTimerTask extends TimerTask {

	final String label;

	final DialView dialView;

	SecondDialTimerTask(final DialView dialView, final String label) {
		super();
		this.dialView = dialView;
		this.label = label;
	}

	@Override
	public void run() {
		dialView.redrawPending = false;

		// Ticks are only counted while clickToStartActive is set, which pauses the animation
		// between cycles.
		if (true == dialView.clickToStartActive && dialView.pingProgress < dialView.clickToStartDuration) {
			dialView.pingProgress++;   //increase the pause counter
		} else {
			// An invisible view or an unready surface skips the frame without touching the
			// counter, so drawing resumes on a later run.
			if (dialView.getVisibility() != View.VISIBLE) {
			} else if (!dialView.surfaceReady) {
			} else {
				dialView.pingProgress = 0; //reset the pause counter
				dialView.clickToStartActive = false;
				try {
					dialView.canvas = dialView.surfaceHolder.lockCanvas(dialView.clipBounds);

					if (dialView.canvas != null) {   //Only paint the canvas, when canvas is not null
						dialView.clearOverlay();
						dialView.canvas.drawColor(dialView.dialColor);

						dialView.clickToStartDisplay.centerX = dialView.centerX;
						// The vertical centre comes from labelOffset rather than centerY.
						dialView.clickToStartDisplay.centerY = dialView.labelOffset;

						// The middle ring grows one radiusStep per tick and its alpha falls by
						// valueStep, clamped at minValue (0 by default). At maxRadius it resets
						// and sets animating, which holds it at the inner radius until the inner
						// ring's cycle clears the flag.
						if ((dialView.clickToStartDisplay.animMiddleRadius < dialView.clickToStartDisplay.maxRadius) && (dialView.animating == false)) {
							dialView.clickToStartDisplay.animMiddleRadius = dialView.clickToStartDisplay.animMiddleRadius + dialView.clickToStartDisplay.radiusStep;
							dialView.clickToStartDisplay.animMiddleAlpha = dialView.clickToStartDisplay.animMiddleAlpha - dialView.clickToStartDisplay.valueStep;

							if (dialView.clickToStartDisplay.animMiddleAlpha < dialView.clickToStartDisplay.minValue) {
								dialView.clickToStartDisplay.animMiddleAlpha = dialView.clickToStartDisplay.minValue;
							}
						} else {  //Reset the middle ring
							dialView.clickToStartDisplay.animMiddleRadius = dialView.clickToStartDisplay.innerRadius;
							dialView.clickToStartDisplay.animMiddleAlpha = dialView.clickToStartDisplay.maxValue;

							dialView.animating = true;
						}

						// The inner ring's own test uses >=, so a ring sitting exactly on
						// middleRadius keeps growing.
						if (((dialView.clickToStartDisplay.animInnerRadius) < dialView.clickToStartDisplay.maxRadius)
								&& (dialView.clickToStartDisplay.animMiddleRadius > dialView.clickToStartDisplay.middleRadius) ||
								((dialView.clickToStartDisplay.animInnerRadius) < dialView.clickToStartDisplay.maxRadius)
										&& (dialView.clickToStartDisplay.animInnerRadius >= dialView.clickToStartDisplay.middleRadius)) {
							dialView.clickToStartDisplay.animInnerRadius = dialView.clickToStartDisplay.animInnerRadius + dialView.clickToStartDisplay.radiusStep;
							// currentAngle falls by valueStep per tick and is used directly as the
							// inner ring's alpha; from 100 with step 2 it reaches 0 after 50
							// ticks, while 36 ticks of 3.0 pixels reach maxRadius first in the
							// 1080 example.
							dialView.currentAngle = dialView.currentAngle - dialView.clickToStartDisplay.valueStep;
							dialView.clickToStartDisplay.animInnerAlpha = dialView.currentAngle;
							//restart the animation once the inner ring has faded out or reached the max radius
							if (dialView.currentAngle <= dialView.clickToStartDisplay.minValue || dialView.clickToStartDisplay.animInnerRadius >= dialView.clickToStartDisplay.maxRadius) {

								// Setting clickToStartActive restarts the tick pause before the
								// next cycle begins.
								dialView.clickToStartActive = true;

								//Initialize the values
								dialView.currentAngle = dialView.clickToStartDisplay.maxValue;
								dialView.clickToStartDisplay.animInnerRadius = dialView.clickToStartDisplay.innerRadius;
								dialView.clickToStartDisplay.animInnerAlpha = dialView.clickToStartDisplay.maxValue;

								dialView.animating = false;
							}
						}

						dialView.clickToStartDisplay.drawDial(dialView.canvas, label);
					} else {
						// A null canvas means nothing was locked, so the task restores the flag
						// and returns without posting.
						dialView.redrawPending = true;

						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The holder is checked as well as the canvas before the locked canvas is
					// posted.
					if (dialView.canvas != null && dialView.surfaceHolder != null) {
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
