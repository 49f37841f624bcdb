/*
 * Wraps an inflated result panel. The constructor finds the ping, vMOS and download widgets inside
 * the given view and sets the colour, alpha and timing defaults. Public send methods only post
 * Messages to handler, so callers on any thread can request updates while ResultMessageHandler
 * changes the widgets on the handler's thread. Package fields are shared with that handler, and
 * startShowTimer must run before showTask is scheduled.
 */
package view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevio.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

import mlab.android.speedvideo.pro.R;

public class ResultPanelView extends View {
	/**
	 * Both are recreated by each startShowTimer call and cancelled by stopShowTimer.
	 */
	TimerTask showTask;
	Timer showTimer;

	public View view = null;
	LinearLayout pingLayout = null;
	ImageView pingImage = null;
	TextView pingText = null;
	TextView pingValue = null;
	ImageView vmosImage = null;
	TextView vmosText = null;
	TextView vmosValue = null;
	LinearLayout downloadLayout = null;
	ImageView downloadImage = null;
	TextView downloadText = null;
	TextView downloadValue = null;
	TextView downloadUnit = null;
	LinearLayout resultLayout = null;
	BarChartView vmosChart = null;

	/**
	 * Message codes; ResultMessageHandler switches on these same numbers and has no case for 5.
	 */
	private final int msgPingStart = 0;
	private final int msgPingFade = 1;
	private final int msgPingResult = 2;
	private final int msgVmosStart = 3;
	private final int msgVmosFade = 4;
	private final int msgUnused5 = 5;
	private final int msgDownloadStart = 6;
	private final int msgDownloadFade = 7;
	private final int msgDownloadMax = 8;
	private final int msgDownloadValue = 9;
	private final int msgResetPanels = 10;
	private final int msgShowResult = 11;
	private final int msgHideResult = 12;
	private final int msgShowChart = 13;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the panel.
	 */
	public Handler handler = new ResultMessageHandler(this);

	private int pingHollowIcon;
	int pingSolidIcon;
	
	private int vmosHollowIcon;
	int vmosSolidIcon;

	private int downloadHollowIcon;
	private int downloadSolidIcon;

	/**
	 * ARGB colours: dimColor is used for labels once a result is shown, brightColor for active
	 * labels and for values.
	 */
	public int dimColor;
	public int brightColor;
	public int initialValue;
	/**
	 * Alphas run from 0 to 255, and each area starts fully opaque and not fading.
	 */
	public int fullAlpha;
	public int fadeStep;
	int pingAlpha;
	boolean pingFading;
	int vmosAlpha;
	boolean vmosFading;
	int downloadAlpha;
	boolean downloadFading;
	/**
	 * Period between timer runs in ms; 41 ms is about 24 runs per second.
	 */
	int refreshPeriod;

	public ResultPanelView(View view) {
		super(view.getContext());
		this.view = view;
		// Each lookup expects its id to exist in the given view, because the reset methods call
		// these fields without null checks.
		pingLayout = (LinearLayout) this.view.findViewById(R.id.pingValueLayout);
		pingImage = (ImageView) this.view.findViewById(R.id.pingImg);
		pingHollowIcon = R.drawable.ping_hollow;
		pingSolidIcon = R.drawable.ping_solid;
		pingText = (TextView) this.view.findViewById(R.id.pingText);
		pingValue = (TextView) this.view.findViewById(R.id.pingValue);
		vmosImage = (ImageView) this.view.findViewById(R.id.vmosImg);
		vmosHollowIcon = R.drawable.vmos_hollow;
		vmosSolidIcon = R.drawable.vmos_solid;
		vmosText = (TextView) this.view.findViewById(R.id.vmosText);
		// When the config flag is set, the vMOS label text is replaced.
		if (AppConfig.uVmosEnabled) {
			vmosText.setText("U-vMOS");
		}
		vmosValue = (TextView) this.view.findViewById(R.id.vmosValue);
		downloadLayout = (LinearLayout) this.view.findViewById(R.id.downloadValueLayout);
		downloadImage = (ImageView) this.view.findViewById(R.id.downloadImg);
		downloadHollowIcon = R.drawable.download_hollow;
		downloadSolidIcon = R.drawable.download_solid;
		downloadText = (TextView) this.view.findViewById(R.id.downloadText);
		downloadValue = (TextView) this.view.findViewById(R.id.downloadValue);
		downloadUnit = (TextView) this.view.findViewById(R.id.downloadValueUnit);
		vmosChart = (BarChartView) this.view.findViewById(R.id.vmosBarChart);
		resultLayout = (LinearLayout) this.view.findViewById(R.id.resultLayout);
		dimColor = 0xFFC0F7FF;
		brightColor = 0xFFFFFFFF;
		initialValue = 50;
		fullAlpha = 255;
		fadeStep = 8;
		pingAlpha = fullAlpha;
		pingFading = false;
		vmosAlpha = fullAlpha;
		vmosFading = false;
		downloadAlpha = fullAlpha;
		downloadFading = false;
		refreshPeriod = 41;
	}

	/**
	 * Returns the ping area to its idle look: the value is hidden and reset to "0", and the hollow
	 * icon is shown fully opaque.
	 */
	final void resetPingPanel() {
		pingLayout.setVisibility(LinearLayout.GONE);
		pingValue.setText("0");
		pingText.setTextColor(dimColor);
		pingValue.setTextColor(brightColor);
		pingImage.setImageResource(pingHollowIcon);
		pingImage.setAlpha(fullAlpha);
		pingImage.setVisibility(ImageView.VISIBLE);
	}

	final void resetVmosPanel() {
		vmosValue.setVisibility(TextView.GONE);
		vmosValue.setText("0");
		vmosText.setTextColor(dimColor);
		vmosValue.setTextColor(brightColor);
		vmosImage.setImageResource(vmosHollowIcon);
		vmosImage.setAlpha(fullAlpha);
		vmosImage.setVisibility(ImageView.VISIBLE);
	}

	final void resetDownloadPanel() {
		downloadLayout.setVisibility(LinearLayout.GONE);
		downloadValue.setText("0");
		downloadText.setTextColor(dimColor);
		downloadValue.setTextColor(brightColor);
		downloadUnit.setTextColor(brightColor);
		downloadImage.setImageResource(downloadHollowIcon);
		downloadImage.setAlpha(fullAlpha);
		downloadImage.setVisibility(ImageView.VISIBLE);
	}

	/**
	 * Only creates the timer and task; the ping start case schedules them.
	 */
	final void startShowTimer() {
		showTimer = new Timer("ShowDoingPingTimer");
		showTask = new ShowDoingPingTask(this);
	}

	/**
	 * Cancels the task, removes cancelled tasks from the queue and stops the timer thread; the
	 * null checks allow a call before any start.
	 */
	final void stopShowTimer() {
		if (showTask != null) {
			showTask.cancel();
		}
		if (showTimer != null) {
			showTimer.purge();
			showTimer.cancel();
		}
	}

	/**
	 * Each sender builds a new Message with the matching code, puts any payload in obj or arg1,
	 * and queues it.
	 */
	public void sendPingStart() {
		Message msg = new Message();
		msg.what = msgPingStart;
		handler.sendMessage(msg);
	}

	/**
	 * The double is boxed into a Double in obj, which the handler reads back as text.
	 */
	public void sendDownloadValue(double rate) {
		Message msg = new Message();
		msg.what = msgDownloadValue;
		msg.obj = rate;
		handler.sendMessage(msg);
	}

	/**
	 * arg1 carries the average round trip, and 0 or negative displays as "--".
	 */
	public void sendPingResult(int avgRTT) {
		Message msg = new Message();
		msg.arg1 = avgRTT;
		msg.what = msgPingResult;
		handler.sendMessage(msg);
	}

	/**
	 * obj carries the dial whose height is reduced to make room for the result layout.
	 */
	public void sendShowResult(DialView dial) {
		Message msg = new Message();
		msg.obj = dial;
		msg.what = msgShowResult;
		handler.sendMessage(msg);
	}

	public void sendVmosStart() {
		Message msg = new Message();
		msg.what = msgVmosStart;
		handler.sendMessage(msg);
	}

	/**
	 * The handler casts obj back to Double and compares it with 0 to choose between the number and
	 * "--".
	 */
	public void sendDownloadMax(double rate) {
		Message msg = new Message();
		msg.obj = rate;
		msg.what = msgDownloadMax;
		handler.sendMessage(msg);
	}

	public void sendDownloadStart() {
		Message msg = new Message();
		msg.what = msgDownloadStart;
		handler.sendMessage(msg);
	}
}
