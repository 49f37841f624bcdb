package com.lorsavan.network.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Reads the network of one SIM slot on a multi-SIM device. The slot that matters is the one of
 * the subscription that carries mobile data.
 */
public class CellInfoProvider {
    /**
     * Every value is read from the telephony services when asked, so there is nothing to set up.
     */
    public void init(Context context) {
    }

    public void start() {
    }

    /**
     * The subscription that carries mobile data, else the default one; -1 when there is none or
     * below API 24.
     */
    public int getSubscriptionId(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        return SubscriptionManager.isValidSubscriptionId(subId) ? subId : SubscriptionManager.getDefaultSubscriptionId();
    }

    /**
     * The SIM slot of that subscription, or -1.
     */
    public int getSlotIndex(Context context) {
        SubscriptionInfo info = Build.VERSION.SDK_INT < 24 ? null
                : subscriptions(context).getActiveSubscriptionInfo(getSubscriptionId(context));
        return info != null ? info.getSimSlotIndex() : -1;
    }

    public int getNetworkType(Context context, int slot) {
        return forSlot(context, slot).getNetworkType();
    }

    public String getNetworkOperator(Context context, int slot) {
        return forSlot(context, slot).getNetworkOperator();
    }

    public String getNetworkOperatorName(Context context, int slot) {
        return forSlot(context, slot).getNetworkOperatorName();
    }

    private SubscriptionManager subscriptions(Context context) {
        return (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    private TelephonyManager forSlot(Context context, int slot) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionInfo info = Build.VERSION.SDK_INT < 24 ? null
                : subscriptions(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        return info != null ? telephonyManager.createForSubscriptionId(info.getSubscriptionId()) : telephonyManager;
    }
}
