package com.lorsavan.location.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

/**
 * Class for cases SubId used.
 */
class SubscriptionSetter {
    final CellInfoHolder service;
    final Context context;

    SubscriptionSetter(CellInfoHolder service, Context context) {
        this.service = service;
        this.context = context;
    }

    /**
     * Sets the subscription on the listener and registers it with the multi-SIM telephony service.
     * @param listener Service listener.
     * @param subscription SubId.
     */
    public void setSubscription(CellInfoHolder listener, int subscription) {
        // Writes the hidden mSubscription field so callbacks follow the given subscription. A
        // failure there is ignored and registration still proceeds. Exceptions from the
        // "phone_msim" lookup or from listen() propagate to start(), which falls back to the
        // default service.
        try {
            Class<?> c = Class.forName("android.telephony.PhoneStateListener");
            Field f = c.getDeclaredField("mSubscription");
            f.setAccessible(true);
            f.setInt(listener, subscription);

        } catch (Exception ex) { }

        service.subTelephonyManager = (TelephonyManager)context.getSystemService("phone_msim");
        service.subTelephonyManager.listen(listener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
    }
}
