/*
 * Draws the same ring-and-disc pulsing indicator as the blue variant, but with a light-blue disc,
 * gray text, a smaller text ratio and a text baseline tied to the inner radius. Sizes come from
 * the display width in the constructor. drawDial paints the current anim fields without changing
 * them, so the caller owns the animation state.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

public class DialIndicatorGray extends SurfaceView {
    public float centerX = 0.0f;
	public float centerY = 0.0f;
	public float maxRadius;
	public float innerRadius;
	public float middleRadius;
	public float outerRadius;
	public float radiusStep;
	public int textColor = 0xFF555555;
	public float animInnerRadius;
	public float animMiddleRadius;
	public float animInnerAlpha;
	public float animMiddleAlpha;
	public float valueStep;
	public int maxValue = 100;
	public int minValue = 0;
	public int steps = 36;
	public float textSize;
	public float innerRatio = 0.43f;
	public float middleRatio = 0.53f;
	public float outerRatio = 0.63f;
	/**
	 * Text size is 0.04 of the display width, e.g. 43.2 for a 1080-pixel display.
	 */
	public float textSizeRatio = 0.04f;

	public DialIndicatorGray(Context context) {
		super(context);

		float w = getScreenWidth();
		innerRadius = w * innerRatio / 2;
		middleRadius =  w * middleRatio / 2;
		outerRadius =  w * outerRatio / 2;
		textSize = (w * textSizeRatio);
		steps = 36;
		maxRadius = w * outerRatio / 2;
		// Example: a 1080 width gives (340.2 - 232.2) / 36 = 3.0 pixels of growth per tick.
		radiusStep = (outerRadius - innerRadius) / steps;
		// Integer division: alpha decrease per animation step
		valueStep = (maxValue - minValue) /steps;

		// Both rings start at the inner radius and alpha 100, hidden under the solid disc.
		animInnerRadius = innerRadius;
		animMiddleRadius = innerRadius;

		animMiddleAlpha = maxValue;
		animInnerAlpha = maxValue;
	}

	/**
	 * Order matters: the middle ring, then the inner ring, then the opaque disc on top, so only
	 * the rings' parts outside the inner radius show.
	 */
	public void drawDial(Canvas canvas, String speedString) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(Color.argb(Math.round(animMiddleAlpha), 255, 255, 255));
		canvas.drawCircle(centerX, centerY, animMiddleRadius, paint);

		paint.setColor(Color.argb(Math.round(animInnerAlpha), 255, 255, 255));
		canvas.drawCircle(centerX, centerY, animInnerRadius, paint);

		paint.setColor(0xFFBDE0EF);
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
		drawText(canvas, speedString, textColor);
	}

	/**
	 * Centres the text horizontally by subtracting half the measured width from centerX. The
	 * baseline is a fixed 5% of the inner radius below the centre, about 11.6 pixels for a 232.2
	 * radius, whatever the text height.
	 */
	public void drawText(Canvas canvas, String textValue, int textColor) {
        textValue = (textValue == null) ? "" : textValue;

        Paint paint = new Paint();

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        paint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        paint.getTextBounds(textValue, 0, textValue.length(), bounds);

        canvas.drawText(
        				textValue,
						(centerX - (bounds.width() / 2)),
						(centerY + (innerRadius * 0.05f) ),
        				paint);
}

	/**
	 * If the display reports a non-positive width, the view's own width is used, which is 0 before
	 * layout and then gives zero radii.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int w = display.getWidth();
		if(w <= 0){
			w = getWidth();
		}

		return w;
	}
}
