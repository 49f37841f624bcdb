/*
 * Shows the given message as a short-duration toast in the given context.
 */
package com.tools.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static final String className = "com.c.b.a";

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
