/*
 * Click handler that runs the vMOS result detail screen's back handling, as a back key press
 * would.
 */
package com.taldevio.new_ui;

import android.view.View;

class BackPressListener implements View.OnClickListener {
    final ResultDetailvMOS resultDetail;

    BackPressListener(ResultDetailvMOS resultDetail) {
        this.resultDetail = resultDetail;
    }

    @Override
    public void onClick(View v) {
        this.resultDetail.onBackPressed();
    }
}
