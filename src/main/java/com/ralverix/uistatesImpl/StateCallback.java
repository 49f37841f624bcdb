/*
 * Declares the two hooks that the preparation states hand to PreparePresenter along with
 * themselves.
 */
package com.ralverix.uistatesImpl;

public interface StateCallback {

    void proceed();
    void onFinish();
}
