// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry this build uses
// serves. Only the members the app calls; the chart draws its data set as a plain line.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
