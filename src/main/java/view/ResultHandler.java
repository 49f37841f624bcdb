/*
 * Handler that lays out a result screen when it receives message 1 with the root view in obj. It
 * measures how much of the screen height the background takes and, if enough room is left, resizes
 * the dial and the background from ratios held on the DialView. In every case with a root view, it
 * then hides the image switch layout if that layout exists.
 */
package view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mlab.android.speedvideo.pro.R;

class ResultHandler extends Handler {
	final DialView dialView;

	ResultHandler(DialView dialView) {
		super();
		this.dialView = dialView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			View resultView = (View) msg.obj;
			// Without a root view nothing is resized or hidden.
			if (resultView == null) {
				break;
			}

			LinearLayout resultLayout = (LinearLayout) resultView
					.findViewById(R.id.resultLayout);
			DialView dialTemp = (DialView) resultView.findViewById(R.id.dialView);
			LinearLayout viewBackground = (LinearLayout) resultView
					.findViewById(R.id.viewBackground);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialTemp.getLayoutParams();
			RelativeLayout.LayoutParams paramsViewBg = (RelativeLayout.LayoutParams) viewBackground.getLayoutParams();

			if (dialView.screenHeight > 0) {
				// overlap is the background's current height as a fraction of the screen; e.g. 384
				// of 1920 pixels gives 0.2.
				float overlap = ((float) viewBackground.getBottom() - (float) viewBackground
						.getTop()) / dialView.screenHeight;

				// Resizing happens only when needleRatio minus that fraction exceeds tickRatio. An
				// arg1 of 1 picks the outer ring ratio for the dial height, and any other value
				// picks the inner one.
				if (dialView.needleRatio - overlap > dialView.tickRatio) {

					if (1 == msg.arg1)
					{
						params.height = (int) (dialView.screenHeight * dialView.outerRingRatio);
					} else {
						params.height = (int) (dialView.screenHeight * dialView.innerRingRatio);
					}

					paramsViewBg.height = (int) (dialView.screenHeight * dialView.needleRatio);

					dialTemp.setLayoutParams(params);
					viewBackground.setLayoutParams(paramsViewBg);
				}
			}

			LinearLayout backgroundImageLayout = (LinearLayout) resultView.findViewById(R.id.imageSwitchLayout);
			if (backgroundImageLayout != null) {
				backgroundImageLayout.setVisibility(View.GONE);
			}
		}
	}
}
