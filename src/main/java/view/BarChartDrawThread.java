/*
 * Background thread that renders one frame of a BarChartView. It waits about two seconds at most
 * for the surface. It then scales a copy of the values between the smallest value above the
 * chart's threshold and the largest, and draws each value as a vertical line one bar wide, rising
 * from the chart's bottom edge. It writes chart.canvas and locks the chart's holder, the same
 * shared state BarChartResetThread uses.
 */
package view;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

class BarChartDrawThread extends Thread {
	final BarChartView chart;
	final List barValues;
	public int waitCount = 0;

	BarChartDrawThread(BarChartView chart, String threadName, List barValues) {
		super(threadName);
		this.chart = chart;
		this.barValues = barValues;
	}

	@Override
	public void run() {
		// Polls every 200 ms; after the eleventh sleep without a ready surface, the thread returns
		// without drawing.
		while (!chart.surfaceReady) {
			try {
				sleep(200);
				if (++waitCount > 10) {
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			// Works on a copy, so later changes to the caller's list do not affect this frame.
			List barValues = new ArrayList(this.barValues);
			float coordX = chart.barWidth / 2;
			float maxValue = chart.findMax(barValues);
			float minValue = chart.findMin(barValues);
			float minAboveThreshold = chart.findMinAboveThreshold(barValues);
			// 5.0 is findMinAboveThreshold's default, so this treats "no value above the
			// threshold" as a fall-back to the plain minimum.
			if (minAboveThreshold == 5.0f) {
				minAboveThreshold = minValue;
			}
			float valueRange = maxValue - minAboveThreshold;
			int barCount = barValues.size();
			if (0.0f >= maxValue) {
				maxValue = chart.defaultValue;
			}
			// Avoids dividing by a zero range. With one bar or all values equal, heights scale by
			// the maximum instead: values [3,3] give range 3, and each bar draws at full height.
			if (1 == barCount || 0.0f == valueRange) {
				valueRange = maxValue;
			}
			
			float valueDifference, currentValue, heightRatio, currHeight = 0;
			float currBarHeight;
			// Every drawn bar is at least 4% of the chart height, so the smallest values stay
			// visible.
			float minBarHeight = chart.chartHeight * 0.04f;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(chart.barColor);
			paint.setStrokeWidth(chart.barWidth);

			try {
				
				chart.canvas = chart.surfaceHolder.lockCanvas(chart.clipRect);
				
				chart.canvas.drawColor(chart.backgroundColor);

				int barIndex = 0;
				for (Object barValueObj : barValues) {
					// Draws at most chart.barCount bars, even when more values are given.
					if ( ++barIndex > chart.barCount) break;
					float barValue = (float) barValueObj;
					if (barValue < minAboveThreshold) {
						barValue = minAboveThreshold;
					}
					valueDifference = barValue - minAboveThreshold;
					if (1 == barCount || minAboveThreshold == maxValue) {
						valueDifference = barValue;
					}
					currentValue = valueDifference;					
					heightRatio = currentValue / valueRange;
					currBarHeight = chart.chartHeight * heightRatio;
					if (currBarHeight < minBarHeight) {
						currBarHeight = minBarHeight;
					}
					// y grows downward, so a larger value gives a smaller currHeight and a longer
					// line to the bottom edge.
					currHeight = chart.chartHeight - currBarHeight;
					chart.canvas.drawLine(coordX, currHeight, coordX, chart.chartHeight, paint);
					// Example: barWidth 10 and spacing 10 put the bar centers at 5, 25, 45 and so
					// on.
					coordX += (chart.barWidth + chart.barSpacing); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != chart.canvas) {
					chart.surfaceHolder.unlockCanvasAndPost(chart.canvas);
				}				
			}
			barValues.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
