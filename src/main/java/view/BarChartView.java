/*
 * Surface-backed bar chart whose drawing runs on short-lived threads. drawChart and resetChart
 * each start one thread, which waits for surfaceCreated to publish the geometry and set
 * surfaceReady, then locks the holder and draws. The findMax, findMin and findMinAboveThreshold
 * helpers supply the scaling those threads use, and each looks only at the first barCount values.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class BarChartView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	public static String TAG = "view.BarChartView";
	/**
	 * Volatile because the draw threads poll it while the surface callbacks change it on the UI
	 * thread.
	 */
	public volatile boolean surfaceReady = false;
	SurfaceHolder surfaceHolder;
	Canvas canvas;
	int chartHeight;
	private int chartWidth;
	Rect clipRect;	
	public int barColor;
	public int backgroundColor;
	public int barCount;
	public float defaultValue;
	public float gapRatio;
	public float minValue;
	private float paddingRatio;
	float barWidth;
	float barSpacing;
	float minBarHeight;
	
	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Places the surface above the window, so the chart shows over the other views.
		setZOrderOnTop(true);
		defaultValue = 5;
		barCount = 50;
		barColor = 0xFFFFFFFF;
		backgroundColor = 0xFF459CEA;
		gapRatio = 1.f;
		paddingRatio = 0.06f;
		minValue = 1.0f;
	}
	
	public void resetChart() {
		Thread t = new BarChartResetThread(this, "resetChart");
		try {
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void drawChart(List<Float> barValues) {
		// A null or empty list starts no thread, so the previous frame stays on screen.
		if (barValues == null || barValues.size() == 0) {
			return;
		}
		Thread t = new BarChartDrawThread(this, "drawChart", barValues);
		try {
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		chartHeight = getHeight();
		chartWidth = getWidth();
		clipRect = new Rect(0, 0, chartWidth, chartHeight);
		// Fits barCount bars and barCount-1 gaps, each gap gapRatio bar widths wide, into the
		// width. For width 990, 50 bars and ratio 1: barWidth = 990/99 = 10, and spacing is 10.
		barWidth = chartWidth / ((barCount - 1) * gapRatio + barCount);
		barSpacing = barWidth * gapRatio;
		minBarHeight = chartHeight * 0.01f;
		// Written last, so a thread that sees true also sees the geometry fields assigned above.
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	@Override
	public void run() {
	}

	public float findMax(List<Float> barValues) {
		// Starts at 0, so when every value is zero or negative the result is 0, and the draw
		// thread then substitutes defaultValue.
		float result = 0;		
		if (barValues != null && barValues.size() > 0) {
			int i = 0;
			for (float val : barValues) {
				if (i++ >= barCount) {
					return result;
				}
				if (val > result) {
					result = val;
				}
			}
		}
		return result;		
	}

	public float findMin(List<Float> barValues) {
		// Starts at 5.0, so values above 5 never become the minimum; when every value is above 5,
		// the result is 5.0.
		float result = 5.0f;		
		if (barValues != null && barValues.size() > 0) {
			int i = 0;
			for (float val : barValues) {
				if (i++ >= barCount) {
					return result;
				}
				if (val < result) {
					result = val;
				}
			}
		}
		return result;		
	}

	/**
	 * Returns the smallest of the first barCount values that is strictly above minValue and below
	 * 5.0, or 5.0 when none qualifies; BarChartDrawThread checks for that default.
	 */
	public float findMinAboveThreshold(List<Float> barValues) {
		float result = 5.0f;		
		if (barValues != null && barValues.size() > 0) {
			int i = 0;
			for (float val : barValues) {
				if (i++ >= barCount) {
					return result;
				}
				if (val < result && val > minValue) {
					result = val;
				}
			}
		}
		return result;		
	}
}
