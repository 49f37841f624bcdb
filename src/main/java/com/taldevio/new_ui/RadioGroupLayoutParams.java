package com.taldevio.new_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout parameters of the children of a CustomNestRadioGroup, as android.widget.RadioGroup's.
 */
public class RadioGroupLayoutParams extends LinearLayout.LayoutParams {

    public RadioGroupLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioGroupLayoutParams(int width, int height) {
        super(width, height);
    }
}
