// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry this build uses
// serves. Only the members the app calls; the chart draws its data set as a plain line.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }
}
