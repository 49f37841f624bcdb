/*
 * Thread that asks the shared ChartGenerator to draw charts for the share speed screen, passing 3
 * as the second argument.
 */
package com.taldevio.new_ui;

import com.lorsavan.chart.impl.ChartGenerator;

class ShareSpeedChartThread extends Thread {
    final ShareSpeedDetail activity;

    ShareSpeedChartThread(final ShareSpeedDetail activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ChartGenerator.getInstance().drawCharts(activity, 3);
    }
}
