package com.taldevio.utils.phoneregister;

import android.content.Context;

/**
 * Converts dp to pixels with the density of the last context given.
 */
class DensityUtils {
    private static float density = 1f;

    static void setContext(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    static int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
