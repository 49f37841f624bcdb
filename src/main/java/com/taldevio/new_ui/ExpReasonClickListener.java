/*
 * Opens the ExpReason screen from the vMOS result detail screen when clicked, with no extras in
 * the intent.
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ExpReasonClickListener implements View.OnClickListener {
    final ResultDetailvMOS resultDetail;

    ExpReasonClickListener(ResultDetailvMOS resultDetail) {
        this.resultDetail = resultDetail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.resultDetail, ExpReason.class);
        this.resultDetail.startActivity(intent);
    }
}
