/*
 * ListView that can ease its vertical scroll offset back to zero: as a Runnable, each run steps
 * the offset toward zero and reposts itself every 10 ms until the offset reaches or crosses zero.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScenarioListView extends ListView implements Runnable {

    private float momentum = 0f;

    private int scrollY = 0;

    private int scrollStep = 10;

    private boolean bounceBack = false;


    public ScenarioListView(Context context) {
        super(context);
    }

    public ScenarioListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScenarioListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isDealTouch = super.onTouchEvent(ev);
        return isDealTouch;
    }

    @Override
    public void run() {
        // The step grows by one per frame, so the return speeds up; from -25 with step 10 the
        // offset goes -15, -4, then 8, which ends the run and resets it to 0.
        scrollY += scrollY > 0 ? -scrollStep : scrollStep;
        scrollTo(0, scrollY);
        if ((bounceBack && scrollY <= 0) || (!bounceBack && scrollY >= 0)) {
            scrollTo(0, 0);
            scrollY = 0;
            momentum = 0f;
        } else {
            scrollStep++;
            postDelayed(this, 10);
        }
    }
}
