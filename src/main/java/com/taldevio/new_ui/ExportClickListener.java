/*
 * Opens DataSendActivity from the result list's hosting activity on click; the fragment must be
 * attached then, since both the intent and the launch use getActivity().
 */
package com.taldevio.new_ui;

import android.content.Intent;
import android.view.View;

class ExportClickListener implements View.OnClickListener {
    final ResultFragment resultFragment;

    ExportClickListener(ResultFragment fragment) {
        this.resultFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.resultFragment.getActivity(), DataSendActivity.class);
        this.resultFragment.getActivity().startActivity(intent);
    }
}
