/*
 * Draws a pulsing circular indicator: two translucent white rings and a solid inner disc around
 * (centerX, centerY), with a text label centred on top. The constructor sizes every radius and the
 * text from the display width and precomputes the per-tick steps. drawDial only paints whatever
 * the public anim fields hold, so callers set the centre and advance radius and alpha between
 * frames.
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

public class DialIndicatorBlue extends SurfaceView {
    public float centerX = 0.0f;
    public float centerY = 0.0f;
    public float maxRadius;
    public float innerRadius;
    public float middleRadius;
    public float outerRadius;
    public float radiusStep;
    public float boxRight = 0.0f;
    public float boxLeft = 0.0f;
    public float boxTop = 0.0f;
    public float boxBottom = 0.0f;
    public int textColor = 0xFF1C7DD3;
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
    public float textSizeRatio = 0.058f;

    public DialIndicatorBlue(Context context) {
        super(context);

        // Example for a 1080-pixel-wide display: inner radius 232.2, middle 286.2, outer and max
        // 340.2, text size about 62.6.
        float w = getScreenWidth();
        innerRadius = w * innerRatio / 2;
        middleRadius =  w * middleRatio / 2;
        outerRadius =  w * outerRatio / 2;
        textSize = (w * textSizeRatio);
        steps = 36;
        maxRadius = w * outerRatio / 2;
        // With the 1080 example, (340.2 - 232.2) / 36 = 3.0 pixels per tick, so a ring grows from
        // the inner radius to the max radius in about 36 ticks.
        radiusStep = (outerRadius - innerRadius) / steps;
        // Integer division: alpha decrease per animation step
        valueStep = (maxValue - minValue) /steps;

        // Both animated rings start at the inner radius, so the solid disc covers them until they
        // grow.
        animInnerRadius = innerRadius;
        animMiddleRadius = innerRadius;

        // Alpha starts at maxValue, 100 on the 0 to 255 scale, so the rings are at most about 39%
        // opaque; with valueStep (100 - 0) / 36 = 2 it falls to 28 after 36 ticks.
        animInnerAlpha = maxValue;
        animMiddleAlpha = maxValue;
    }

    /**
     * Sets the box to the square around the solid inner disc; with centerX 540 and inner radius
     * 232.2 it spans 307.8 to 772.2. Only this method writes the box fields, so it must run again
     * after the centre moves.
     */
    public void updateBounds()
    {
        this.boxLeft = this.centerX - innerRadius;
        this.boxRight = this.centerX + innerRadius;
        this.boxTop = this.centerY - innerRadius;
        this.boxBottom = this.centerY + innerRadius;
    }


    /**
     * Paints the middle ring first and the solid disc last, so each later circle covers the
     * earlier ones and only the part of each animated ring outside the inner radius stays visible.
     */
    public void drawDial(Canvas canvas, String speedString) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Fading rings, then the solid inner disc
        paint.setColor(Color.argb(Math.round(animMiddleAlpha), 255, 255, 255));
        canvas.drawCircle(centerX, centerY, animMiddleRadius, paint);

        paint.setColor(Color.argb(Math.round(animInnerAlpha), 255, 255, 255));
        canvas.drawCircle(centerX, centerY, animInnerRadius, paint);

        paint.setColor(0xFFF9FEEF);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        drawText(canvas, speedString, textColor);
    }

    public void drawText(Canvas canvas, String textValue, int textColor) {
        // A null label is drawn as an empty string, so getTextBounds and drawText always get a
        // string.
        textValue = (textValue == null) ? "" : textValue;

        Paint paint = new Paint();

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        paint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        paint.getTextBounds(textValue, 0, textValue.length(), bounds);
        // Left alignment plus subtracting half the measured width centres the text on centerX,
        // e.g. x = centerX - 100 for a 200-pixel-wide label. The baseline sits 0.7 of half the
        // text height below the centre, e.g. 14 pixels for 40-pixel-high bounds.
        canvas.drawText(
                textValue,
                (centerX - (bounds.width() / 2)),
                centerY + (bounds.height() / 2) * 0.7f,
                paint);

    }


    /**
     * Reads the default display width; if that is not positive it falls back to this view's own
     * width, which is 0 before layout, and a 0 width makes every radius and the text size 0.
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
