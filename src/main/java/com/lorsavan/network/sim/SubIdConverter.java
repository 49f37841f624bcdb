package com.lorsavan.network.sim;

/**
 * Boxes a subscription id as the hidden PhoneStateListener.mSubId field holds it: an Integer from
 * API 22, a Long on API 21.
 */
public class SubIdConverter {
    public static Number toSubId(int subId) {
        return Integer.valueOf(subId);
    }

    public static Number toLegacySubId(int subId) {
        return Long.valueOf(subId);
    }
}
