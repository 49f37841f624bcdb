package com.ralverix.externInterfaces.chiba;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves an overlay window by adding the finger's offset since ACTION_DOWN to the window position
 * captured at that moment.
 */
class WindowDragListener implements View.OnTouchListener {
    final ChibaFloatingService service;
    private int startLayoutX;
    private int startLayoutY;
    private int touchStartX;
    private int touchStartY;
    final WindowManager.LayoutParams layoutParams;
    final View view;

    WindowDragListener(ChibaFloatingService service, WindowManager.LayoutParams layoutParams, View view) {
        this.service = service;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // Raw screen coordinates are used because view-local coordinates shift as the window
        // moves.
        final int touchX = (int)event.getRawX();
        final int touchY = (int)event.getRawY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startLayoutX = layoutParams.x;
                startLayoutY = layoutParams.y;
                touchStartX = touchX;
                touchStartY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A window at (10,10) with the finger going from (200,300) to (250,280) moves to
                // (60,-10).
                layoutParams.x = startLayoutX + (touchX - touchStartX);
                layoutParams.y = startLayoutY + (touchY - touchStartY);
                service.windowManager.updateViewLayout(view, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Other actions return false, so they are not consumed.
                return false;
        }
        return true;
    }
}
