package com.taldevio.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.Locale;

/**
 * Labels of the left axis of the throughput chart: kbit/s below 1000, Mbit/s from there.
 */
class ThroughputValueFormatter implements YAxisValueFormatter {
    final TrafficChart chart;

    ThroughputValueFormatter(TrafficChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        if (Math.abs(value) >= 1000f) {
            return String.format(Locale.ROOT, "%.1fM", value / 1000f);
        }
        return String.format(Locale.ROOT, "%.0fK", value);
    }
}
