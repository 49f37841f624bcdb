package com.taldevio.new_ui;

import android.widget.TextView;

/**
 * The views of one row of the result list (a_result_item), kept in the row's tag by
 * VideoResultAdapter.
 */
class ViewHolder {
    TextView testTimeView;
    TextView networkTypeView;
    TextView stableRateView;
    TextView stallingNumView;
    TextView stallingRatioView;
    TextView initialBufferDelayView;
    TextView vmosView;
}
