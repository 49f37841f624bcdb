/*
 * Fires the click listener on the owning state's dial view, as a tap would.
 */
package com.ralverix.uistatesImpl;

class ClickRunnable implements Runnable {
    final StartUiState owner;

    ClickRunnable(StartUiState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialView.callOnClick();
    }
} // End class ClickRunnable
