package com.taldevio.utils.phoneregister;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mob.tools.c.k;

/**
 * The small wait dialog of the registration, in the CommonDialog style.
 */
public class RegisterDialogFactory {

    public static Dialog createDialog(Activity activity) {
        int style = k.c(activity, "CommonDialog");
        Dialog dialog = style > 0 ? new Dialog(activity, style) : new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("…");
        text.setPadding(40, 40, 40, 40);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        return dialog;
    }
}
