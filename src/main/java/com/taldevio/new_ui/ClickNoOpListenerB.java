/*
 * Second click listener for ResultFragment with an empty handler; its view accepts clicks that
 * change nothing.
 */
package com.taldevio.new_ui;

import android.view.View;

class ClickNoOpListenerB implements View.OnClickListener {
    final ResultFragment outer;

    ClickNoOpListenerB(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
