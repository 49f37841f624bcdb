package com.taldevio.utils.phoneregister;

import android.app.Activity;

/**
 * Makes the registration's common dialog; null means it cannot be made and no confirm dialog is
 * shown.
 */
public class PhoneRegisterDialogs {

    public static Object create(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return RegisterDialogFactory.createDialog(activity);
    }
}
