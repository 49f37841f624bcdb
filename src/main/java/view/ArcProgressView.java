/*
 * Draws a gauge arc on a canvas the caller supplies. A thin track covers the whole sweep, and a
 * thicker progress arc over it has a length equal to progress mapped linearly from [minValue,
 * maxValue] onto sweepAngle. Callers set the public fields first, then call drawProgress.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

public class ArcProgressView extends SurfaceView {
	public float  strokeWidth         = 2f;
	public float  progressStrokeWidth = 6f;
	public int    trackColor          = 0xFF888888;
	public int    progressColor       = 0xFFFF0000;
	public int    startAngle          = 150;
	public int    sweepAngle          = 240;
	
	private Paint progressPaint = null;
	private Paint trackPaint    = null;
	private Paint centerPaint   = null;
	private RectF arcRect       = null;
	
	public float  arcSize  = 1030;
	public float  centerX = 0;
	public float  centerY = 0;
	
	public float  minValue = 0f;
	public float  maxValue = 100f;
	public float  progress = 0f;
	/** The value the arc was last drawn for; DrawTimedThread starts the arc from it. */
	public float  displayValue = 0f;
	
	public ArcProgressView(Context context) {
		super(context);
	}
	
	/**
	 * Example: min 0, max 100, sweep 240 and value 25 give 60 degrees. Out-of-range values and an
	 * empty or inverted range give 0, so no progress is drawn rather than an arc that runs past
	 * the track.
	 */
	public float valueToSweep(float value) {
		if(value >= minValue && value <= maxValue && maxValue > minValue)
			return ((value - minValue) / (maxValue - minValue)) * sweepAngle;
		
		return 0;
	}
	
	public void drawProgress(Canvas canvas) {
		// Bounding square of side arcSize centered on (centerX, centerY). It is rebuilt on each
		// call so that changed fields take effect.
		arcRect = new RectF(
		  centerX - (arcSize/2),
		  centerY - (arcSize/2),
		  centerX + (arcSize/2),
		  centerY + (arcSize/2)
  	    );
		
		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setColor(trackColor);
		
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setColor(trackColor);
		
		// Angles are in degrees clockwise from the positive x axis. A start of 150 with a sweep of
		// 240 ends at 390 (30), which leaves the gap centered at the bottom.
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
		
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setColor(progressColor);
		
		canvas.drawArc(arcRect, startAngle, valueToSweep(progress), false, progressPaint);
	}
}
