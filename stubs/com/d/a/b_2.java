// Stand-in for a closed analytics agent that the code calls under obfuscated names
// (b_2.a(boolean) debug switch, a(Context) on resume, b(Context) on pause, c(Context) on exit).
// No analytics service is rebuilt: every call is a no-op.
package com.d.a;

import android.content.Context;

public class b_2 {

    public static void a(boolean debug) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
