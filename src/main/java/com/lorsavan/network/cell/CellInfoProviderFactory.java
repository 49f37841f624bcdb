package com.lorsavan.network.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

/**
 * Decides whether the per-SIM provider is needed: only while more than one SIM is active.
 */
public class CellInfoProviderFactory {

    public static boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager != null && manager.getActiveSubscriptionInfoCount() > 1;
        } catch (SecurityException e) {
            return false;
        }
    }

    public CellInfoProvider create(Context context) {
        return new CellInfoProvider();
    }
}
