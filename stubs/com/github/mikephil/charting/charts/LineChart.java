// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry this build uses
// serves. Only the members the app calls; the chart draws its data set as a plain line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataTextDescription = "";
    private float visibleXRange = Float.NaN;
    private float lowestVisibleX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** At most this many x values are shown at once. */
    public void setVisibleXRange(float range) {
        this.visibleXRange = range;
    }

    /** Scrolls so that the given x index is the first one shown. */
    public void moveViewToX(float xIndex) {
        this.lowestVisibleX = Math.max(0f, xIndex);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        LineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() == 0 || w <= 0 || h <= 0) {
            return;
        }
        List<Entry> entries = set.getYVals();
        float range = Math.min(Math.max(1, data.getXValCount() - 1), Float.isNaN(visibleXRange) ? Float.MAX_VALUE : visibleXRange);
        float from = Math.max(0f, Math.min(lowestVisibleX, data.getXValCount() - 1 - range));
        float min = axisLeft.getAxisMinValue(), max = axisLeft.getAxisMaxValue();
        if (Float.isNaN(min) || Float.isNaN(max)) {
            float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
            for (Entry e : entries) {
                lo = Math.min(lo, e.getVal());
                hi = Math.max(hi, e.getVal());
            }
            if (Float.isNaN(min)) min = Math.min(0f, lo);
            if (Float.isNaN(max)) max = hi;
        }
        if (max <= min) max = min + 1f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getTextColor());
        paint.setStrokeWidth(1f);
        canvas.drawLine(0, h - 1, w, h - 1, paint);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth());
        float px = Float.NaN, py = Float.NaN;
        for (Entry e : entries) {
            if (e.getXIndex() < from || e.getXIndex() > from + range) {
                continue;
            }
            float x = (e.getXIndex() - from) / range * w;
            float y = h - (e.getVal() - min) / (max - min) * h;
            if (!Float.isNaN(px)) {
                canvas.drawLine(px, py, x, y, paint);
            }
            px = x;
            py = y;
        }
    }
}
