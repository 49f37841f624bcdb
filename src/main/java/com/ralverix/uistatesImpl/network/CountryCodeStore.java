/*
 * Stores one country code string in a private SharedPreferences file under the key countryCode;
 * getCountryCode returns null until setCountryCode has saved a value.
 */
package com.ralverix.uistatesImpl.network;

import android.content.Context;

public class CountryCodeStore {
    private static final String prefsName = "com.ralverix.uistatesImpl.a.a";

    public static String getCountryCode(Context paramContext) {
        return paramContext.getSharedPreferences(prefsName, 0).getString("countryCode", null);
    }

    public static void setCountryCode(Context paramContext, String paramString) {
        paramContext.getSharedPreferences(prefsName, 0).edit().putString("countryCode", paramString).apply();
    }
}
