package com.lorsavan.network;

/**
 * Turns a TelephonyManager network type code into its constant name, e.g. 13 into
 * "NETWORK_TYPE_LTE". Callers drop the 13-character "NETWORK_TYPE_" prefix.
 */
public class NetworkTypeConverter {
    private static final String[] NAMES = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A",
            "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM", "TD_SCDMA",
            "IWLAN", "LTE_CA", "NR"};

    public static String convert(int networkType) {
        return "NETWORK_TYPE_" + (networkType >= 0 && networkType < NAMES.length ? NAMES[networkType] : "UNKNOWN");
    }
}
