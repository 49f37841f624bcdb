// Stand-in for the SMS verification service (MobTech SMSSDK, called here as cn.sms.CountryCodes), a
// closed sign-in service. No SMS is sent: a requested code is kept in this process as the message
// the phone would receive (getSentCode), and a submitted code is checked against it. Results go to
// the registered handler at once, on the caller's thread.
package cn.sms;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;

import cn.a.a_2;
import cn.a.c_2;

public class CountryCodes {
    private static final HashMap<String, String> sentCodes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();
    private static a_2 handler;
    private static boolean initialized;

    public static void init(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
        initialized = true;
    }

    /** {name, dialling code} of the country of this operator code (MCC, then MNC), or null. */
    public static String[] getCountryByOperator(String operator) {
        return operator == null || operator.length() < 3 ? null : nameAndCode(c_2.find(operator.substring(0, 3), true));
    }

    /** {name, dialling code} of the country with this id, or null. */
    public static String[] getCountryByCode(String id) {
        return nameAndCode(c_2.find(id, false));
    }

    public static void registerHandler(a_2 eventHandler) {
        handler = eventHandler;
    }

    /** Event 2: "sends" a fresh 4-digit code to the number (data false: no smart verification). */
    public static void getVerificationCode(String countryCode, String phone) {
        if (!initialized || phone == null || phone.length() == 0) {
            notifyHandler(2, 0, new IllegalArgumentException("no phone number"));
            return;
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (sentCodes) {
            sentCodes.put(key(countryCode, phone), code);
        }
        Log.i("SMSSDK", "code sent to " + countryCode + " " + phone);
        notifyHandler(2, -1, Boolean.FALSE);
    }

    /** Event 3: the code is accepted only if it is the last one sent to that number. */
    public static void submitVerificationCode(String countryCode, String phone, String code) {
        String expected;
        synchronized (sentCodes) {
            expected = sentCodes.get(key(countryCode, phone));
        }
        if (expected != null && expected.equals(code)) {
            synchronized (sentCodes) {
                sentCodes.remove(key(countryCode, phone));
            }
            notifyHandler(3, -1, null);
        } else {
            notifyHandler(3, 0, new IllegalArgumentException("wrong verification code"));
        }
    }

    /** The last code "sent" to the number (what its SMS inbox would show), or null. */
    public static String getSentCode(String countryCode, String phone) {
        synchronized (sentCodes) {
            return sentCodes.get(key(countryCode, phone));
        }
    }

    private static String key(String countryCode, String phone) {
        return (countryCode == null ? "" : countryCode.replace("+", "")) + ":" + phone;
    }

    private static void notifyHandler(int event, int result, Object data) {
        if (handler != null) {
            handler.a(event, result, data);
        }
    }

    private static String[] nameAndCode(String[] row) {
        return row == null ? null : new String[]{row[0], row[1]};
    }

}
