package com.taldevio.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.taldevio.MainApplication;
import com.github.mikephil.charting.c.l;
import com.github.mikephil.charting.c.m;
import com.github.mikephil.charting.charts.LineChart;

import mlab.android.speedvideo.pro.R;

public class TrafficChart {
    private LineChart chart;
    private Context context;
    private int type;

    /**
     * The layout must contain a LineChart with id R.id.chart.
     */
    public LineChart setupChart(LinearLayout view, int type, Context context) {
        this.context = context;
        this.type = type;
        chart = (LineChart) view.findViewById(R.id.chart);
        chart.setVisibility(View.VISIBLE);

        // no description text
        chart.setDescription("");
        chart.setNoDataTextDescription("");

        // disable touch gestures
        chart.setTouchEnabled(false);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);

        // enable pinch zoom
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.TRANSPARENT);

        com.github.mikephil.charting.d.i lineData = new com.github.mikephil.charting.d.i();
        lineData.b(Color.BLACK);

        // add empty data
        chart.setData(lineData);

        // get the legend
        com.github.mikephil.charting.c.c_2 l = chart.getLegend();

        // modify the legend ...
        l.a(com.github.mikephil.charting.c.e.LINE);
        l.a(Color.BLACK);
        l.a(8f);

        com.github.mikephil.charting.c.j xAxis = chart.getXAxis();
        xAxis.a(Color.BLACK);
        xAxis.a(false);
        xAxis.c(true);
        xAxis.b(5);
        xAxis.b(true);
        xAxis.a(com.github.mikephil.charting.c.k.BOTTOM);
        xAxis.a(8f);

        l leftAxis = chart.getAxisLeft();
        leftAxis.a(Color.BLACK);
        leftAxis.a(new ThroughputValueFormatter(this));
        leftAxis.c(10000f);
        leftAxis.b(0f);
        leftAxis.A();
        leftAxis.y();
        leftAxis.c(false);
        leftAxis.a(true);
        leftAxis.a(8f);

        l rightAxis = chart.getAxisRight();
        rightAxis.b(false);
        return chart;
    }

    com.github.mikephil.charting.d.j createLineDataSet() {
        com.github.mikephil.charting.d.j ds;
        // A type of 1 selects the traffic label; any other value selects the throughput label.
        if (type == 1) {
            ds = new com.github.mikephil.charting.d.j(null, MainApplication.getInstance().getString(R.string.real_time_traffic));
        } else {
            ds = new com.github.mikephil.charting.d.j(null, MainApplication.getInstance().getString(R.string.real_time_throughput));
        }
        ds.a(m.LEFT);
        ds.d(com.github.mikephil.charting.i.a_2.a());
        ds.h(0);
        ds.c(3f);
        ds.b(2f);
        ds.j(128);
        ds.i(com.github.mikephil.charting.i.a_2.a());
        ds.a(0);
        ds.f(0);
        ds.a(8f);
        ds.a(true);
        return ds;
    }

    /**
     * The data set is created lazily, on the first call where none is returned, so setupChart must
     * run first.
     */
    public void addEntry(double Y) {
        com.github.mikephil.charting.d.i data = chart.getData();
        com.github.mikephil.charting.d.j set = data.a(0);
        if (set == null) {
            set = createLineDataSet();
            data.a(set);
        }
        // Y is narrowed to float, so very large or very precise values lose digits.
        com.github.mikephil.charting.d.h entry = new com.github.mikephil.charting.d.h((float) Y, set.i());
        data.a("" + data.k());
        data.a(entry, 0);
        chart.i();
        // At most 600 x values are visible at once; older points scroll out of view.
        chart.setVisibleXRange(600f);
        chart.a((float) (data.k() - 5));
    }
}
