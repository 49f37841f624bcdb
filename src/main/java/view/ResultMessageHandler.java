/*
 * Applies result panel updates on the thread whose Looper the handler was bound to, switching on
 * the message codes that ResultPanelView defines. Each test area has a start case that highlights
 * its label and swaps the icon for a value or chart, a fade case that reapplies the current alpha,
 * and a result case that shows the final value. Codes 11 and 12 trade the dial's height against
 * the result layout's height. Every field it touches belongs to the panel.
 */
package view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mlab.android.speedvideo.pro.R;

class ResultMessageHandler extends Handler {

	final ResultPanelView panel;

	ResultMessageHandler(final ResultPanelView panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Ping start resets the alpha, shows the solid icon, and creates a fresh Timer and
			// task before scheduling it with no delay, once every refreshPeriod ms.
			panel.pingAlpha = panel.fullAlpha;
			panel.pingFading = false;
			panel.pingImage.setAlpha(panel.pingAlpha);
			panel.pingText.setTextColor(panel.brightColor);
			panel.pingLayout.setVisibility(LinearLayout.GONE);
			panel.pingImage.setImageResource(panel.pingSolidIcon);
			panel.pingImage.setVisibility(ImageView.VISIBLE);
			// A new Timer is needed each time because stopShowTimer cancels the old one, and a
			// cancelled Timer cannot schedule again.
			panel.startShowTimer();

			if (panel.showTask != null) {
				panel.showTimer.schedule(panel.showTask, 0, panel.refreshPeriod);
			}

			panel.pingImage.setAlpha(panel.pingAlpha);
			break;
		case 1:
			// Fade messages only copy the current alpha onto the image; the alpha value itself is
			// not changed here.
			panel.pingImage.setAlpha(panel.pingAlpha);
			break;
		case 2:
			// Stops the timer before showing the result, so the ping task no longer runs. arg1 is
			// shown as the average round trip, or "--" when it is 0 or negative.
			panel.stopShowTimer();
			panel.pingAlpha = panel.fullAlpha;
			panel.pingFading = false;

			if (panel.pingImage != null) {
				panel.pingImage.setVisibility(ImageView.GONE);
			}

			int avgRTT = msg.arg1;
			if (panel.pingValue != null) {
				if (avgRTT > 0) {
					panel.pingValue.setText("" + msg.arg1);
				} else {
					panel.pingValue.setText("--");
				}
				panel.pingValue.setTextColor(panel.brightColor);
			}

			if (panel.pingText != null) {
				panel.pingText.setTextColor(panel.dimColor);
			}
			if (panel.pingLayout != null) {
				panel.pingLayout.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case 3:
			// vMOS start hides both the icon and the value and shows the bar chart in their place.
			panel.vmosAlpha = panel.fullAlpha;
			panel.vmosFading = false;
			panel.vmosImage.setAlpha(panel.vmosAlpha);
			panel.vmosText.setTextColor(panel.brightColor);
			panel.vmosValue.setVisibility(TextView.GONE);
			panel.vmosImage.setImageResource(panel.vmosSolidIcon);
			panel.vmosImage.setVisibility(ImageView.GONE);
			panel.vmosChart.setVisibility(BarChartView.VISIBLE);
			break;
		case 4:
			panel.vmosImage.setAlpha(panel.vmosAlpha);
			break;
		case 6:
			panel.downloadAlpha = panel.fullAlpha;
			panel.downloadFading = false;
			// Value and unit are drawn white at the current download alpha, e.g. alpha 255 gives
			// opaque white.
			int argbTemp = Color.argb(panel.downloadAlpha, 0xFF, 0xFF, 0xFF);
			
			panel.downloadValue.setTextColor(argbTemp);
			panel.downloadUnit.setTextColor(argbTemp);
			panel.downloadText.setTextColor(panel.brightColor);
			panel.downloadText.setText(panel.getResources().getString(R.string.current_dl));
			panel.downloadImage.setVisibility(ImageView.GONE);
			panel.downloadLayout.setVisibility(LinearLayout.VISIBLE);
			// return ends handling here just as break would.
			return;
		case 7:
			argbTemp = Color.argb(panel.downloadAlpha, 0xFF, 0xFF, 0xFF);
			panel.downloadValue.setTextColor(argbTemp);
			panel.downloadUnit.setTextColor(argbTemp);
			break;
		case 8:
			panel.downloadAlpha = panel.fullAlpha;
			panel.downloadFading = false;
			// msg.obj must be a Double, as sendDownloadMax boxes it; 12.5 shows as "12.5", and 0
			// or less shows "--".
			if (0 < (Double) msg.obj) {
				panel.downloadValue.setText("" + msg.obj);
			} else {
				panel.downloadValue.setText("--");
			}
			
			panel.downloadValue.setTextColor(panel.brightColor);
			panel.downloadUnit.setTextColor(panel.brightColor);
			panel.downloadText.setTextColor(panel.dimColor);
			panel.downloadText.setText(panel.getResources().getString(R.string.max_dl));
			panel.downloadImage.setVisibility(ImageView.GONE);
			panel.downloadValue.setVisibility(TextView.VISIBLE);

			panel.vmosText.setTextColor(panel.dimColor);
			break;
		case 9:
			// Live rate updates show the boxed double's text directly, with no dash fallback.
			panel.downloadValue.setText("" + msg.obj);
			break;
		case 10:
			panel.resetPingPanel();
			panel.resetVmosPanel();
			panel.resetDownloadPanel();
			break;
		case 11:
			DialView dial = (DialView) msg.obj;
			// The clickable flag stops the dial from shrinking twice: it loses the result layout's
			// height only once, e.g. 1200 to 900 for a 300-pixel layout, and case 12 adds back the
			// layout's height at that time.
			if (dial != null && true == dial.clickable) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dial.getLayoutParams();
				int result_layout_height = panel.resultLayout.getBottom() - panel.resultLayout.getTop();
				params.height = params.height - result_layout_height;
				dial.setLayoutParams(params);
				dial.clickable = false;
			}
			panel.resultLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		case 12:
			dial = (DialView) msg.obj;
			if (dial != null && !dial.clickable) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dial.getLayoutParams();
				int result_layout_height = panel.resultLayout.getBottom() - panel.resultLayout.getTop();
				params.height = params.height + result_layout_height;
				dial.setLayoutParams(params);
				dial.clickable = true;
			}
			panel.resultLayout.setVisibility(LinearLayout.GONE);
			break;
		case 13:
			panel.vmosImage.setVisibility(ImageView.GONE);
			panel.vmosChart.setVisibility(BarChartView.VISIBLE);
			break;
		}
	}
}
