/*
 * Surface view that paints a bitmap dial with a rotated pointer, a white center circle labelled
 * vMOS or U-vMOS, and value and label text, all scaled from the screen width. surfaceCreated
 * computes the layout from three shared bitmaps, then sets surfaceReady and redrawPending. The
 * show methods start helper threads that draw on the shared canvas field. stopPreparation and
 * stopClickToStart reset the indicator animation state and cancel their timers. setValue maps a
 * value to a needle angle through piecewise ranges, and a touch inside the click-to-start box sets
 * startClicked while clickState is 1.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.taldevio.AppConfig;
import com.taldevio.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

import mlab.android.speedvideo.pro.R;

public class DialView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	final static String TAG = "view.DialView";
	final private static Bitmap dialBitmap;
	final private static Bitmap pointerBitmap;
	final private static Bitmap shaftBitmap;
	static {
		dialBitmap = BitmapFactory.decodeResource(MainApplication.getInstance()
				.getResources(), R.drawable.dial);
		pointerBitmap = BitmapFactory.decodeResource(MainApplication
				.getInstance().getResources(), R.drawable.pointer);
		shaftBitmap = BitmapFactory.decodeResource(MainApplication.getInstance()
				.getResources(), R.drawable.shaft);
	}
	private int dialLeft;
	private int dialTop;
	private int scaledDialHeight;
	private int dialSize;
	private int pointerHeight;
	private int pointerWidth;
	private int shaftHeight;
	private int shaftWidth;
	private int circleRadius;
	private int dialRectLeft;
	private int dialRectTop;
	private int dialRectRight;
	private int dialRectBottom;
	private int pointerRectLeft;
	private int pointerRectTop;
	private int pointerRectRight;
	private int pointerRectBottom;
	private int shaftRectLeft;
	private int shaftRectTop;
	private int shaftRectRight;
	private int shaftRectBottom;
	int centerX;
	private int centerY;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Factor from bitmap pixels to screen pixels, set in surfaceCreated.
	 */
	public float dialScale;
	/**
	 * Rotation in degrees applied to the pointer bitmap around the dial center, produced by
	 * angleForValue.
	 */
	public int needleAngle;
	/**
	 * The value passed to the arc as its progress.
	 */
	public float minValue = 0;
	/**
	 * The current value represented by the dial.
	 */
	public float currentValue = 0;
	/**
	 * An offset between the dial's start/end angles and the pointer's start/end positions.
	 */
	public int angleOffset = 90;
	/**
	 * The start/end angles of the dial for each value range
	 */
	public int angleRanges[][] = { { -30, 30 }, { 30, 210 } };
	/**
	 * The start/end values of the dial for each value range
	 */
	public float valueRanges[][] = { { 0.f, 2.f }, { 2.f, 5.f } };
	WindowManager windowManager;
	/**
	 * The width of the device screen in pixels
	 */
	public int screenWidth;
	/**
	 * The height of the device screen in pixels
	 */
	public int screenHeight;
	/**
	 * The fraction of screen width to use for drawing the dial.
	 */
	public float dialRatio = 0.7f;
	/**
	 * Fractions of the screen height used by ResultHandler when it fits the dial above a result
	 * panel: the dial's height with the outer or the inner ring, the background's height, and the
	 * least room that must stay for the dial.
	 */
	public float outerRingRatio = 0.5f;
	public float innerRingRatio = 0.45f;
	public float needleRatio = 0.55f;
	public float tickRatio = 0.2f;
	/**
	 * The color used for drawing the dial.
	 */
	public int dialColor = 0xFF459CEA;
	/**
	 * The color used for drawing the value text
	 */
	public int textColor = 0xFF32B11A;
	/**
	 * The color used for drawing the arc track
	 */
	public int ticksColor = 0xFF92CBF3;
	/**
	 * The color used for drawing the arc progress
	 */
	public int needleColor = 0xFFffffff;
	public int arcColor = 0xFFB2F5FE;
	public int shaftColor = 0xFFffffff;
	/**
	 * The color used for drawing the label
	 */
	public int labelColor = 0xFF999999;
	/**
	 * The last used label
	 */
	private String lastLabel = "";
	/**
	 * Text sizes as fractions of shaftHeight, except vmosTextRatio, which is a fraction of
	 * circleRadius.
	 */
	private float valueTextRatio = 0.35f;
	private float labelTextRatio = 0.125f;
	private float subLabelTextRatio = 0.138f;
	private float vmosTextRatio = 0.23f;
	/**
	 * The text shown while testing
	 */
	public String testingLabel = "测试中…";
	private Context context;
	private Paint paint;
	/**
	 * The canvas the dial is drawn on.
	 */
	Canvas canvas;
	/**
	 * The arc drawn around the dial.
	 */
	public ArcProgressView arcView;
	/**
	 * The indicator shown during preparation.
	 */
	public DialIndicatorGray preparationDisplay;
	/**
	 * The indicator that is touched to start.
	 */
	public DialIndicatorBlue clickToStartDisplay;
	int preparationDuration;
	int clickToStartDuration;
	/**
	 * Whether or not the click-to-start indicator is currently enabled.
	 */
	boolean clickToStartActive;
	/**
	 * Whether or not the preparation indicator is currently enabled.
	 */
	boolean preparationActive;
	/**
	 * Animation state shared with the timer tasks. Both set...TimerTask methods and both stop
	 * methods reset currentAngle to the indicator's maxValue and set animating to false.
	 */
	boolean animating;
	float currentAngle;
	/**
	 * A timer used for preparation
	 */
	Timer preparationTimer;
	/**
	 * A timer task used for preparation.
	 */
	TimerTask preparationTask;
	/**
	 * A timer used for the click-to-start animation
	 */
	Timer clickToStartTimer;
	/**
	 * A timer task used for the click-to-start animation.
	 */
	TimerTask clickToStartTask;

	/**
	 * Set by the surface callbacks; setValue ignores values while it is false.
	 */
	public boolean surfaceReady = false;
	SurfaceHolder surfaceHolder;
	private final int baseScale;
	float centerRatio;
	float innerRatio;
	float verticalCenterRatio;
	float strokeRatio;
	public Handler handler;
	/**
	 * Volatile request for a repaint, raised after layout and after either indicator is stopped.
	 */
	public volatile boolean redrawPending;
	public boolean clickable;
	
	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// If the display reports a width that is not positive, surfaceCreated falls back to the
		// view's own width.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		baseScale = 1;
		centerRatio = 0.5f;
		innerRatio = 0.375f;
		verticalCenterRatio = 0.5016f;
		strokeRatio = 0.0165f;
		handler = new ResultHandler(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// A translucent format together with setZOrderOnTop lets areas outside the dial bitmap
		// show what lies beneath instead of an opaque fill.
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(dialColor);
		paint.setTextSize(22);
		this.context = context;

		arcView = new ArcProgressView(context);
		preparationDisplay = new DialIndicatorGray(context);
		clickToStartDisplay = new DialIndicatorBlue(context);
		setZOrderOnTop(true);
		startClicked = false;
		preparationDuration = 41;
		clickToStartDuration = 25;
		clickToStartActive = false;
		preparationActive = false;
		pingProgress = 0;
		vmosProgress = 0;
		redrawPending = false;
		clickable = false;
	}
	
	/**
	 * Creates a fresh Timer and task but does not schedule them; the caller must schedule
	 * clickToStartTask on clickToStartTimer. A new Timer is required because stopClickToStart
	 * cancels the old one, and a cancelled Timer cannot schedule again.
	 */
	final void setShowClickToStartTimerTask(String label) {
		currentAngle = clickToStartDisplay.maxValue;
		animating = false;
		clickToStartTimer = new Timer();
		clickToStartTask = new SecondDialTimerTask(this, label);
	}

	/**
	 * Same as above for the preparation indicator, paired with stopPreparation.
	 */
	final void setShowPreparationTimerTask(String label) {
		currentAngle = preparationDisplay.maxValue;
		animating = false;
		preparationTimer = new Timer();
		preparationTask = new FadeDialTimerTask(this, label);
	}
	
	/**
	 * Maps a value linearly within the range that contains it, then subtracts angleOffset. With
	 * the defaults, 3.5 lies in [2,5]: (1.5/3)*180+30 = 120, minus 90 gives 30. The value 2 fits
	 * both ranges; the later range wins, but both give -60. Values outside every range get -30
	 * minus angleOffset (-120), whatever angleRanges holds.
	 */
	public int angleForValue(float val) {
		int result = -30 - angleOffset;
		int i = 0;
		for (float[] range : valueRanges) {
			if (val >= range[0] && val <= range[1]) {
				result = (int) ((val - range[0]) / (range[1] - range[0])
						* (angleRanges[i][1] - angleRanges[i][0])
						+ angleRanges[i][0])
						- angleOffset;
			}
			i++;
		}
		return result;
	}

	@Override
	public void run() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Falls back to the view's width when the screen width could not be read.
		if (screenWidth <= 0) {
			screenWidth = getWidth();
		}
        
		viewHeight = getHeight();
		viewWidth = getWidth();		
		// Example: a 1080-pixel screen, ratio 0.7 and a 600-pixel bitmap give scale 1.26 and a
		// dialSize of 756.
		dialScale = screenWidth * dialRatio / dialBitmap.getWidth();
		scaledDialHeight = (int) (dialBitmap.getHeight() * dialScale);
		dialSize = (int) (dialBitmap.getWidth() * dialScale);
		pointerHeight = (int) (pointerBitmap.getHeight() * dialScale);
		pointerWidth = (int) (pointerBitmap.getWidth() * dialScale);
		shaftHeight = (int) (shaftBitmap.getHeight() * dialScale);
		shaftWidth = (int) (shaftBitmap.getWidth() * dialScale);
		// The center circle's radius is 20.2% of the dial width.
		circleRadius = (int) (dialSize * 0.202f);
		// Centered on the screen width, not the view width; the top margin is 6% of dialSize.
		dialLeft = (screenWidth - dialSize) / 2;

		dialTop = (int) (dialSize * 0.06f);
		dialRectLeft = dialLeft;
		dialRectTop = dialTop;
		dialRectRight = dialLeft + dialSize;
		dialRectBottom = dialTop + scaledDialHeight;
		// The pointer's bottom edge sits on the dial center, so rotating about the center swings
		// its tip around the dial.
		pointerRectLeft = dialLeft + dialSize / 2 - pointerWidth / 2;
		pointerRectTop = dialTop + dialSize / 2 - pointerHeight;
		pointerRectRight = dialLeft + dialSize / 2 + pointerWidth / 2;
		pointerRectBottom = dialTop + dialSize / 2;
		shaftRectLeft = dialLeft + dialSize / 2 - shaftWidth / 2;
		shaftRectTop = dialTop + dialSize / 2 - shaftHeight / 2;
		shaftRectRight = dialLeft + dialSize / 2 + shaftWidth / 2;
		shaftRectBottom = dialTop + dialSize / 2 + shaftHeight / 2;
		centerX = dialLeft + dialSize / 2;
		// Uses dialSize (the width) rather than scaledDialHeight, so the center is half the dial's
		// width below its top.
		centerY = dialTop + dialSize / 2;
		labelRadius = (int)(dialSize * 0.654f);
		labelOffset = (int)(dialSize / dialRatio * 0.341f);
		
		// redrawPending is volatile and written last, so a thread that reads it sees all the
		// layout fields above.
		surfaceReady = true;
		redrawPending = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG, "sufacechanged format: " + format + ", width: " + width + ", height:" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		Log.d(TAG, "surfaceDestroyed");
	}
	
	/**
	 * Needs a canvas already locked by the caller and a completed surfaceCreated. save and restore
	 * limit the rotation to the pointer bitmap.
	 */
	public void drawFrame() {
		canvas.drawBitmap(dialBitmap, null, new Rect(dialRectLeft,
				dialRectTop, dialRectRight, dialRectBottom), paint);
		canvas.save();
		canvas.rotate(this.needleAngle, dialSize / 2 + dialLeft, dialSize / 2+ dialTop);
		canvas.drawBitmap(pointerBitmap, null, new Rect(pointerRectLeft,
				pointerRectTop, pointerRectRight, pointerRectBottom), paint);
		canvas.restore();
		drawVmosLabel();
		// Zero or negative values show "--".
		String value = "--";
		if (0f < currentValue) 
			value = "" + currentValue;
		drawValueText(value);
	}

	/**
	 * Only stores the angle and value; drawing happens on the next frame. Before the surface
	 * exists, the call is dropped and the old state stays.
	 */
	public void setValue(float value) {
		if (this.surfaceReady) {
			this.needleAngle = this.angleForValue(value);
			this.currentValue = value;
		}
	}

	public void setViewHeight(View v, int viewHeight) {
		Thread t = new ViewHeightThread(this, "setViewHeight", v, viewHeight);
		t.start();
	}

	public void drawValueText(String text) {
		if (null == text) {
			text = "";
		}
		
		Paint textPaint = new Paint();
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(valueTextRatio * this.shaftHeight);
		textPaint.setColor(this.textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// Vertically centers the text in a dialSize square starting at dialTop. With font top -30
		// and bottom 8, the baseline is (dialSize-38)/2 + 30 + dialTop.
		int baseline = (this.dialSize - fontMetrics.bottom
				+ fontMetrics.top) / 2 - fontMetrics.top + dialTop;

		// Centered horizontally by half the text width, then nudged by 1.5% and 7% of shaftHeight.
		canvas.drawText(text, dialLeft + dialSize / 2 - bounds.width() / 2 - this.shaftHeight * 0.015f,
				baseline - this.shaftHeight * 0.07f, textPaint);
	}

	public void showVmos(String vmos, float newAngle) {
		Thread t = new DrawTimedThread(this, "showVmosThread", newAngle, vmos);
		try {
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawLabel(String label, int color) {
		if (null == label) {
			label = "";
		}
		
		Paint textPaint = new Paint();
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(labelTextRatio * this.shaftHeight);
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), bounds);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		int baseline = (this.dialSize - fontMetrics.bottom
				+ fontMetrics.top) / 2 - fontMetrics.top + dialTop;
		
		// Placed 0.75 shaftHeight below the centered baseline; the text is kept in lastLabel.
		canvas.drawText(label,
				dialLeft + dialSize / 2 - bounds.width() / 2,
				baseline + this.shaftHeight / 2 + this.shaftHeight * 0.25f,
				textPaint);
		lastLabel = label;
	}

	public void showPing(String ping, String hostName, float newAngle) {
		Thread t = new DrawValueThread(this, "showPingThread", newAngle, ping, hostName);
		t.start();
	}

	public void drawVmosLabel() {
		Paint vmosCirclePaint = new Paint();
		vmosCirclePaint.setAntiAlias(true);		
		vmosCirclePaint.setColor(Color.rgb(255, 255, 255));
		canvas.drawCircle(centerX, centerY, circleRadius, vmosCirclePaint);

		String label = "vMOS";
		// Reads the global flag on every draw, so a change shows on the next frame.
		if (AppConfig.uVmosEnabled) {
			label = "U-vMOS";
		}

		Paint textPaint = new Paint();
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(vmosTextRatio * circleRadius);
		textPaint.setColor(this.labelColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), bounds);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		int baseline = (this.dialSize - fontMetrics.bottom
				+ fontMetrics.top) / 2 - fontMetrics.top + dialTop;

		canvas.drawText(label, dialLeft + dialSize / 2 - bounds.width() / 2,
				baseline + this.shaftHeight * 0.22f, textPaint);
	}

	public void showPreparation(String currLabel) {
		Thread t = new PreparationThread(this, "showPreparationThread", currLabel);
		t.start();
	}

	public void drawSubLabel(String label, int color) {
		Paint textPaint = new Paint();
		textPaint.setStrokeWidth(3);		
		textPaint.setTextSize(subLabelTextRatio * this.shaftHeight);
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		Rect bounds = new Rect();
		textPaint.getTextBounds(label, 0, label.length(), bounds);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// Centers on scaledDialHeight rather than dialSize, unlike the other text methods, so the
		// text follows the bitmap's real height.
		int baseline = (this.scaledDialHeight - fontMetrics.bottom
				+ fontMetrics.top) / 2 - fontMetrics.top + dialTop;
		
		canvas.drawText(label,
				dialLeft + dialSize / 2 - bounds.width() / 2,
				baseline + this.shaftHeight * 0.2f,
				textPaint);
	}

	/**
	 * Copies the dial geometry into arcView and draws it on the current canvas. The arc box is 5%
	 * wider than the dial, and the progress is minValue, not currentValue, which ArcProgressView
	 * maps over its default range of 0 to 100.
	 */
	public void updateArcView() {
		arcView.startAngle = 150;
		arcView.sweepAngle = 240;
		arcView.centerX = centerX;
		arcView.centerY = centerY;
		arcView.arcSize = dialSize * 1.05f;
		arcView.progressStrokeWidth = dialSize * 0.015f;
		arcView.strokeWidth = dialSize * 0.0075f;
		arcView.progressColor = this.needleColor;
		arcView.trackColor = this.ticksColor;
		arcView.progress = minValue;
		arcView.drawProgress(canvas);
	}

	int pingProgress;
	int vmosProgress;
	int labelRadius;
	int labelOffset;
	Rect clipBounds;

	public void clearOverlay() {
	}

	public void showClickToStart(String label) {
		Thread t = new ClickToStartThread(this, "showClickToStartThread", label);
		t.start();
	}

	public boolean startClicked;
	public int clickState;
	
	/**
	 * Returns the indicator to its rest state, cancels the task and then the timer, and asks for a
	 * redraw. The null checks let it run before any timer was created. After this the timer cannot
	 * be reused, so setShowPreparationTimerTask builds a new one.
	 */
	public void stopPreparation() {
		currentAngle = preparationDisplay.maxValue;
		preparationDisplay.animInnerRadius = preparationDisplay.innerRadius;
		preparationDisplay.animInnerAlpha = preparationDisplay.maxValue;
		preparationDisplay.animMiddleRadius = preparationDisplay.innerRadius;
		preparationDisplay.animMiddleAlpha = preparationDisplay.maxValue;
		animating = false;
		preparationActive = false;
		if (null != preparationTask) {
			preparationTask.cancel();
		}
		if (null != preparationTimer) {
			preparationTimer.purge();
			preparationTimer.cancel();
		}
		redrawPending = true;
	}

	/**
	 * Same steps for the click-to-start indicator.
	 */
	public void stopClickToStart() {
		currentAngle = clickToStartDisplay.maxValue;
		clickToStartDisplay.animInnerRadius = clickToStartDisplay.innerRadius;
		clickToStartDisplay.animInnerAlpha = clickToStartDisplay.maxValue;
		clickToStartDisplay.animMiddleRadius = clickToStartDisplay.innerRadius;
		clickToStartDisplay.animMiddleAlpha = clickToStartDisplay.maxValue;
		animating = false;
		clickToStartActive = false;
		if (null != clickToStartTask) {
			clickToStartTask.cancel();
		}
		if (null != clickToStartTimer) {
			clickToStartTimer.purge();
			clickToStartTimer.cancel();
			Log.d(TAG, "showClickToStartTimer purge");
		}
		redrawPending = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only hit-tested while clickState is 1 and before the first hit; after construction, this
		// class never sets startClicked back to false.
		if (1 == clickState && !startClicked) {
			float x = event.getX();
			float y = event.getY();
			// Refreshes the indicator's box before the hit test, so the test uses its current
			// layout.
			clickToStartDisplay.updateBounds();
			if (x >= clickToStartDisplay.boxLeft && x <= clickToStartDisplay.boxRight && y >= clickToStartDisplay.boxTop && y <= clickToStartDisplay.boxBottom)
			{
				startClicked = true;
			}
		}
		// The event is always passed on, so the view's normal touch handling still runs.
		return super.onTouchEvent(event);	
	}
}
