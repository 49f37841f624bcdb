/*
 * Sets up a line chart found in a layout and appends one plotted value at a time. setupChart must
 * run first. It stores the type and context, gives the chart a transparent, gridless look with a
 * bottom X axis and only a left Y axis formatted by ThroughputValueFormatter, and installs an
 * empty data object. addEntry then creates the single data set on first use, with a label that
 * depends on the type, and scrolls the view to follow the newest points.
 */
package com.taldevio.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.taldevio.MainApplication;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;

import mlab.android.speedvideo.pro.R;

public class TrafficChart {
    private LineChart chart;
    private Context context;
    private int type;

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

        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData();
        lineData.setValueTextColor(Color.BLACK);

        // add empty data
        chart.setData(lineData);

        // get the legend
        com.github.mikephil.charting.components.Legend l = chart.getLegend();

        // modify the legend ...
        l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
        l.setTextColor(Color.BLACK);
        l.setTextSize(8f);

        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(5);
        xAxis.setEnabled(true);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setValueFormatter(new ThroughputValueFormatter(this));
        // Setting fixed bounds and then resetting them leaves both Y-axis limits computed from the
        // data.
        leftAxis.setAxisMaxValue(10000f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.resetAxisMaxValue();
        leftAxis.resetAxisMinValue();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(8f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        return chart;
    }

    com.github.mikephil.charting.data.LineDataSet createLineDataSet() {
        com.github.mikephil.charting.data.LineDataSet ds;
        // Type 1 gets the traffic label, and every other type gets the throughput label.
        if (type == 1) {
            ds = new com.github.mikephil.charting.data.LineDataSet(null, MainApplication.getInstance().getString(R.string.real_time_traffic));
        } else {
            ds = new com.github.mikephil.charting.data.LineDataSet(null, MainApplication.getInstance().getString(R.string.real_time_throughput));
        }
        ds.setAxisDependency(YAxis.AxisDependency.LEFT);
        ds.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        // Circle, highlight and value-text colors of 0 are fully transparent ARGB, so markers and
        // value labels are not seen even though drawing values is on.
        ds.setCircleColor(0);
        ds.setLineWidth(3f);
        ds.setCircleSize(2f);
        // 128 on the 0–255 alpha scale is about half opacity.
        ds.setFillAlpha(128);
        ds.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        ds.setHighLightColor(0);
        ds.setValueTextColor(0);
        ds.setValueTextSize(8f);
        ds.setDrawValues(true);
        return ds;
    }

    public void addEntry(double Y) {
        com.github.mikephil.charting.data.LineData data = chart.getData();
        // Only index 0 is used; on the first call no set exists yet, so one is created and added.
        com.github.mikephil.charting.data.LineDataSet set = data.getDataSetByIndex(0);
        if (set == null) {
            set = createLineDataSet();
            data.addDataSet(set);
        }
        // The x index is the set's current count, so values land at 0, 1, 2…, and the matching X
        // label "0", "1", "2"… is added alongside.
        com.github.mikephil.charting.data.Entry entry = new com.github.mikephil.charting.data.Entry((float) Y, set.getEntryCount());
        data.addXValue("" + data.getXValCount());
        data.addEntry(entry, 0);
        chart.notifyDataSetChanged();
        chart.setVisibleXRange(600f);
        // At most 600 points are visible, and the left edge moves to count minus 5; for example,
        // after 700 entries the view starts at index 695.
        chart.moveViewToX((float) (data.getXValCount() - 5));
    }
}
