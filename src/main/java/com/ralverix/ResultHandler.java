/*
 * Draws finished results when message 0 arrives: the dial shows the newest stored VMOS from
 * queryVmos, and the bar chart draws the fragment's vmosList, which must already be set when the
 * message is handled. Messages run on the looper of the thread that constructs the handler.
 */
package com.ralverix;

import android.os.Handler;
import android.os.Message;

import mlab.android.speedvideo.pro.R;

import view.BarChartView;
import view.DialView;

class ResultHandler extends Handler{
    final VideoTestFragment fragment;

    ResultHandler(VideoTestFragment fragment)  {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            fragment.dialView = (DialView) fragment.rootView.findViewById(R.id.dialView);
            if (fragment.dialView != null) {
                fragment.dialView.showVmos(fragment.getResources().getString(R.string.video_finish), (float) fragment.queryVmos());
            }
            fragment.barChart = (BarChartView) fragment.rootView.findViewById(R.id.vmosBarChart);
            fragment.barChart.drawChart(fragment.vmosList);
        }

        super.handleMessage(msg);
    }
}
