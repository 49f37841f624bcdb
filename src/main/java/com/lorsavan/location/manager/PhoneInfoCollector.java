/*
 * Gathers a one-shot snapshot of device, SIM, cell, Wi-Fi and network details into a PhoneInfo.
 * collect() is the public entry: it reads TelephonyManager and WifiManager directly and calls
 * private helpers for cell id, phone type, Wi-Fi state, local IPv4 address and APN. Every helper
 * receives the Context given to the constructor, and nothing is cached, so each collect() queries
 * the system services again. When a CellInfoProvider is available and reports a slot, its values
 * replace the IMSI, device id, operator and network type read earlier.
 */
package com.lorsavan.location.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lorsavan.location.model.PhoneInfo;
import com.lorsavan.network.cell.CellInfoProvider;
import com.lorsavan.network.cell.CellInfoProviderFactory;
import com.norvedor.bitrate.SerialNumberManager;
import com.norvedor.video.url.UrlListParser;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class PhoneInfoCollector {

    private Context context;

    public PhoneInfoCollector(Context context)
    {
        this.context = context;
    
    }

    /**
     * Maps TelephonyManager phone-type codes (0 none, 1 GSM, 2 CDMA, 3 SIP) to their constant
     * names; any other code gives an empty string.
     */
    private String getPhoneTypeName(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Integer phoneType = tManager.getPhoneType();
        String phoneTypeString = "";
        switch (phoneType) {
            case 0:
                phoneTypeString = "PHONE_TYPE_NONE";
                break;
            case 2:
                phoneTypeString = "PHONE_TYPE_CDMA";
                break;
            case 1:
                phoneTypeString = "PHONE_TYPE_GSM";
                break;
            case 3:
                phoneTypeString = "PHONE_TYPE_SIP";
                break;
            default:
                break;
        }
        return phoneTypeString;
    }

    /**
     * 获取基站的cellID（GSM为CID，CDMA为基站ID）
     *
     * @param context
     * @return 返回-1说明该基站既不是GSM基站也不是CDMA基站
     */
    private String getCellId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Null means there is no telephony service or, further down, no current cell location;
        // collect() stores that case as "0".
        if (telephonyManager == null)
            return null;
        CellLocation location = telephonyManager.getCellLocation();
        if (location != null) {
            // Stays -1 for a cell location that is neither GSM nor CDMA. A GSM or CDMA location
            // that itself reports -1 also comes out as "-1".
            int cellID = -1;
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) location;
                cellID = gsmLocation.getCid();
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                cellID = cdmaCellLocation.getBaseStationId();
            }
            if (cellID == -1)
                return "-1";

            return String.valueOf(cellID);
        }

        return null;

    }

    /**
     * Returns 1 only when there is an active network and it is Wi-Fi, otherwise 0. PhoneInfo
     * stores the int as it is, and getApnName compares it with 1.
     */
    private int isWifiConnected(Context context) {
        int result = 0;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = 1;
        }
        return result;
    }

    private String getLocalIpAddress(Context context) {
        String ipaddress = "";
        try {
            // Walks every address of every interface and overwrites ipaddress each time, so the
            // result is the last non-loopback IPv4 address found. IPv6 addresses are skipped, and
            // the result stays empty when none is found or enumeration throws SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ipaddress = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return ipaddress;
    }

    private String getApnName(Context context) {
        // On Wi-Fi the APN is reported as empty and nothing is queried.
        if(isWifiConnected(context) == 1)
        {
            return "";
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if(activeNetwork != null)
        {
            // With an active non-Wi-Fi network, that network's extra info string is returned as
            // the APN name.
            return activeNetwork.getExtraInfo();
        }
        else
        {
            try
            {
                // With no active network, falls back to the preferred-APN row of the telephony
                // carriers provider; only the first row is read.
                Uri PREFERRED_APN_URI = Uri
                        .parse("content://telephony/carriers/preferapn");
                Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                Map<String, String> apn = new HashMap<String, String>();
                // 取出数据
                if (cursor != null && cursor.moveToNext()) {
                    apn.put("ID", cursor.getString(cursor.getColumnIndex("_id")));
                    apn.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    apn.put("mcc", cursor.getString(cursor.getColumnIndex("mcc")));
                    apn.put("mnc", cursor.getString(cursor.getColumnIndex("mnc")));
                    apn.put("apn", cursor.getString(cursor.getColumnIndex("apn")));
                    apn.put("current",
                            cursor.getString(cursor.getColumnIndex("current")));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Only the apn column is used. If the cursor is null or empty the map stays empty,
                // so this returns null.
                return apn.get("apn");
            } catch (SecurityException e)
            {
                // When access to the provider is denied, the result is an empty string instead of
                // null.
                Map<String, String> apn = new HashMap<String, String>();
                apn.put("ID", "");
                apn.put("name", "");
                apn.put("mcc", "");
                apn.put("mnc", "");
                apn.put("apn", "");
                apn.put("current", "");
                return apn.get("apn");
            }
        }
    }

    public PhoneInfo collect()
    {
        PhoneInfo phoneInfo = new PhoneInfo();
        TelephonyManager telephonyManager;
        // Stays -1 unless a CellInfoProvider reports a slot index; at -1 the provider overrides
        // below are skipped.
        int cdmaLocIndex = -1;

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String imsi = telephonyManager.getSubscriberId();
        // The IMSI must pass UrlListParser.isNumber and be longer than five characters, so both
        // substrings exist. For 310150123456789 this stores MCC 310 and MNC 15; the MNC is always
        // read as two digits.
        if (imsi != null && imsi.length() > 5 && UrlListParser.isNumber(imsi)) {
            phoneInfo.setMcc(Integer.parseInt(imsi.substring(0, 3)));

            phoneInfo.setMnc(Integer.parseInt(imsi.substring(3, 5)));
        }

        CellLocation cl = telephonyManager.getCellLocation();
        // For GSM the LAC is stored as a decimal string and the CID is stored as the cell id.
        if (cl != null && cl instanceof GsmCellLocation) {
            GsmCellLocation location = (GsmCellLocation) cl;
            phoneInfo.setLac("" + location.getLac());
            phoneInfo.setCid(location.getCid());
        }
        // For CDMA the base station id is stored as the CID, and the LAC becomes
        // networkId-systemId; network 5 and system 13 give "5-13".
        if (cl != null && cl instanceof CdmaCellLocation) {
            CdmaCellLocation location = (CdmaCellLocation) cl;
            phoneInfo.setCid(location.getBaseStationId());
            phoneInfo.setLac(location.getNetworkId() + "-" + location.getSystemId());
        }

        phoneInfo.setDeviceId(telephonyManager.getDeviceId());
        phoneInfo.setImsi(telephonyManager.getSubscriberId());
        // getCellId runs twice. A null result (no telephony service or no cell location) is stored
        // as "0", while a cell that is neither GSM nor CDMA gives "-1".
        phoneInfo.setCellId(getCellId(context) == null ? "0" : getCellId(context));
        phoneInfo.setNetworkOperator(telephonyManager.getNetworkOperator());
        phoneInfo.setPhoneNumber(telephonyManager.getLine1Number());
        phoneInfo.setPhoneType(getPhoneTypeName(context));
        phoneInfo.setWifiConnected(isWifiConnected(context));
        // These Wi-Fi fields come from getConnectionInfo whether or not Wi-Fi is the active
        // network; WifiConnected records which case applies.
        phoneInfo.setWifiRssi(wifiInfo.getRssi());
        phoneInfo.setSsid(wifiInfo.getSSID());
        phoneInfo.setLinkSpeed(wifiInfo.getLinkSpeed());
        phoneInfo.setMacAddress(wifiInfo.getMacAddress());
        phoneInfo.setIpAddress(getLocalIpAddress(context));
        phoneInfo.setModel(Build.MODEL);
        phoneInfo.setSdkVersion(Build.VERSION.SDK);
        // The network type is the TelephonyManager integer code, stored as a string.
        phoneInfo.setNetworkType("" + telephonyManager.getNetworkType());
        phoneInfo.setOsVersion(Build.VERSION.RELEASE);
        phoneInfo.setApn(getApnName(context));


        //获取手机网络类型
        if(CellInfoProviderFactory.isAvailable(context))
        {
            // A slot index other than -1 replaces the IMSI with an empty string and the device id
            // with the serial number, and uses the provider's operator and network type for that
            // slot. This block must stay after the telephony fields above, or those values would
            // overwrite the provider's.
            CellInfoProvider provider = (new CellInfoProviderFactory()).create(context);
            cdmaLocIndex = provider.getSlotIndex(context);
            if (cdmaLocIndex != -1) {
                phoneInfo.setImsi("");
                phoneInfo.setDeviceId(SerialNumberManager.getSerialNumber(context));
                phoneInfo.setNetworkOperator(provider.getNetworkOperator(context, cdmaLocIndex));
                phoneInfo.setNetworkType("" + provider.getNetworkType(context, cdmaLocIndex));
            }
        }

        return phoneInfo;
    }
}
