/*
 * Background thread that clears the BarChartView to its background color and draws barCount stub
 * bars of height chart.minBarHeight. It uses the same wait-for-surface step and the same lock,
 * draw and unlock path as BarChartDrawThread.
 */
package view;

import android.graphics.Paint;

class BarChartResetThread extends Thread {
	final BarChartView chart;
	public int waitCount = 0;

	BarChartResetThread(BarChartView chart, String threadName) {
		super(threadName);
		this.chart = chart;
	}

	@Override
	public void run() {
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
			float coordX = chart.barWidth / 2;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(chart.barColor);
			paint.setStrokeWidth(chart.barWidth);

			try {
				
				chart.canvas = chart.surfaceHolder.lockCanvas(chart.clipRect);
				
				chart.canvas.drawColor(chart.backgroundColor);

				for (int i = 0; i < chart.barCount; i++) {
					if (null == chart.canvas) 
						break;
					// Each stub spans 1% of the chart height, as set in
					// BarChartView.surfaceCreated.
					chart.canvas.drawLine(coordX, chart.chartHeight - chart.minBarHeight, coordX, chart.chartHeight, paint);
					coordX += (chart.barWidth + chart.barSpacing); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != chart.canvas) {
					chart.surfaceHolder.unlockCanvasAndPost(chart.canvas);
				}				
			}
	}
}
