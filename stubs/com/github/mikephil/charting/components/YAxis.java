// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry this build uses
// serves. Only the members the app calls; the chart draws its data set as a plain line.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private YAxisValueFormatter valueFormatter;
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    /** Back to a maximum taken from the data. */
    public void resetAxisMaxValue() {
        this.axisMaxValue = Float.NaN;
    }

    /** Back to a minimum taken from the data. */
    public void resetAxisMinValue() {
        this.axisMinValue = Float.NaN;
    }

    /** The fixed maximum, or NaN when it follows the data. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    /** The fixed minimum, or NaN when it follows the data. */
    public float getAxisMinValue() {
        return axisMinValue;
    }
}
