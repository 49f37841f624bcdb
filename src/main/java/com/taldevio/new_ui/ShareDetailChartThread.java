/*
 * Thread that asks the shared ChartGenerator to draw charts for the share detail activity, passing
 * 3 as the second argument.
 */
package com.taldevio.new_ui;

import com.lorsavan.chart.impl.ChartGenerator;

class ShareDetailChartThread extends Thread {
    final ShareDetailActivity activity;

    ShareDetailChartThread(final ShareDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartGenerator.getInstance().drawCharts(activity, 3);
    }
}
