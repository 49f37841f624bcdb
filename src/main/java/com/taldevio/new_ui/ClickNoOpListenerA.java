/*
 * Click listener for ResultFragment whose handler is empty, so a click on its view has no effect.
 */
package com.taldevio.new_ui;

import android.view.View;

class ClickNoOpListenerA implements View.OnClickListener {
    final ResultFragment outer;

    ClickNoOpListenerA(ResultFragment resultFragment) {
        this.outer = resultFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
