// Stand-in for Vitamio's io.vov.vitamio.Vitamio (closed native player SDK, not served): the
// stand-in player needs no native libraries, so it is always initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
