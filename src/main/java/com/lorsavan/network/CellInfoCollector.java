/*
 * Gathers phone network facts: cell-id arithmetic on binary strings, an LTE band lookup from a
 * channel number, operator, network-type and subscription queries through TelephonyManager, Wi-Fi
 * and local IP checks, and device build info. The operator-code, network-type and operator-name
 * queries first ask a CellInfoProvider from CellInfoProviderFactory for a SIM slot and use it when
 * a slot is found. Otherwise they fall back to the default TelephonyManager. A lazily created
 * shared instance also holds radio measurement strings that other code stores and reads through
 * plain setters and getters.
 */
package com.lorsavan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.app.data.model.DeviceInfo;
import com.lorsavan.network.cell.CellInfoProvider;
import com.lorsavan.network.cell.CellInfoProviderFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 类描述：手机小区信息收集类
 */
public class CellInfoCollector {

    private static final String TAG = "com.lorsavan.d.a";

    /**
     * Public, so besides getInstance any code can read or replace the shared collector.
     */
    public static CellInfoCollector instance;

    public static int KIND_FIRST = 1;

    public static int KIND_SECOND = 2;

    public static int KIND_NONE = 0;

    /**
     * Radio measurements are kept as strings exactly as given; only the setters below write them,
     * and no query method in this class fills them.
     */
    private String rsrq;
    private String rssi;

    //PCI
    private String pci;

    /**
     * Starts as "0x1000" and changes only through setHexCode.
     */
    private String hexCode = "0x1000";

    private boolean loaded = false;

    private String sinr;
    private String tac;
    private String cqi;
    private String earfcn;
    private String psc;
    private String rscp;
    private String ecio;
    private String uarfcn;
    private String bcchArfcn;
    private String rxlev;
    private String rxqual;
    private String ciWorst;


    /**
     * Keeps the low bits of cellID: 8 when networkType contains "lte" in any case, 16 otherwise,
     * including for null. Example: 300 is 100101100, and under LTE the last eight bits 00101100
     * give 44. An id with no more bits than that is kept whole. A negative id becomes a 32-bit
     * two's-complement string, so its low bits come back as a positive number; -1 for LTE gives
     * 255.
     */
    public static int getCellId(int cellID,String networkType) {
        String binaryID = Integer.toBinaryString(cellID); //将cellID转为二进制数
        int length = binaryID.length();
        int start = 0;

        try {
            if (networkType != null && networkType.toLowerCase().contains("lte")) {
                if (length - 8 > 0) {
                    start = length - 8;  //只保留后8位
                }
            } else {
                if (length - 16 > 0) {
                    start = length - 16;  //只保留后16位
                }
            }
            String sub = binaryID.substring(start);
            return binaryToDecimal(sub);
        } catch (Exception e) {
            Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
        }
        return -1;

    }

    /**
     * Adds each digit times the power of two for its position, most significant first: "101" gives
     * 4 + 0 + 1 = 5. An empty string gives 0. The input is expected to hold only 0 and 1, as the
     * strings from Integer.toBinaryString do.
     */
    public static int binaryToDecimal(String binary) {
        int x, i, total = 0;
        for (i = 0; i < binary.length(); i++) {
            x = binary.charAt(i) - '0';
            total += x * Math.pow(2, binary.length() - i - 1);
        }
        return total;
    }

    /**
     * Creates the collector on the first call and returns that same object afterwards.
     */
    public static CellInfoCollector getInstance() {
        if (instance == null) {
            instance = new CellInfoCollector();
        }
        return instance;
    }

    /**
     * 把cell ID直接转化为基站号   get eNodeB ID
     */
    public static int getEnodeBId(int cellID,String networkType) {
        //将cellID转为二进制数
        String binaryCellID = Integer.toBinaryString(cellID);
        // Drops the low bits instead of keeping them: 8 for LTE and 16 otherwise, leaving the high
        // part. Example: 300 under LTE loses 00101100 and keeps "1", so 1 is returned. When the id
        // has fewer bits than are dropped, the substring end is negative and throws, and -1 is
        // returned. When the id has exactly that many bits, the empty remainder gives 0.
        try {
            String cellId;
            if (networkType != null && networkType.toLowerCase().contains("lte")) {
                cellId = binaryCellID.substring(0, binaryCellID.length() - 8);

            } else {
                cellId = binaryCellID.substring(0, binaryCellID.length() - 16);
            }
            return binaryToDecimal(cellId);
        } catch (Exception e) {
            Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID转化错误", e);
        }
        return -1;
    }

    /**
     * 获取当前连接的wifi信息
     */

    private WifiInfo getWifiInfo(Context context) {
        WifiInfo wifiInfo;
        // Returns the WifiManager's current connection info; getWifiRssi and getWifiSsid both read
        // from it.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo;
    }

    /**
     * 判断字符串是否是数字
     */
    private boolean isNumeric(String str) {
        // Accepts only unsigned digits with at most one decimal part, such as "42" or "3.5".
        // Signs, spaces and the empty string fail, and null returns false before any matching.
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("^(\\d+|\\d+\\.\\d+)$");
        if (str == null) {
            return false;
        }
        java.util.regex.Matcher isNum = pattern.matcher(str);
        return isNum.matches() && str != null && !str.toLowerCase().equals("null");
    }

    //解析小区id

    public int parseCellId(Context context, String celId) {
        // Passes "NETWORK_TYPE_LTE" to getCellId only when getNetworkType reports LTE, and null
        // otherwise, which getCellId treats as the 16-bit case. Non-numeric text, values beyond
        // int range and ids of zero or less all give -1.
        int cellId;
        String networkType = null;
        int nt = getNetworkType(context);

        if (nt == TelephonyManager.NETWORK_TYPE_LTE) {
            networkType = "NETWORK_TYPE_LTE";
        }
        try {
            cellId = Integer.parseInt(celId);
            if (cellId > 0) {
                cellId = getCellId(cellId,networkType);
            } else {
                cellId = -1;
            }
        } catch (Exception e) {
            Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误， cellID：" + celId);
            cellId = -1;
        }
        return cellId;
    }

    //获取国家码
    public String getNetworkCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkCountryIso();
    }

    //获取网络制式
    public int getNetworkType(Context context) {
        // Prefers a provider slot: when the factory reports itself available and the provider
        // returns a slot other than -1, that slot's type is returned; otherwise the default
        // TelephonyManager answers. parseCellId and parseEnodeBId rely on this result to choose
        // between the 8-bit and 16-bit split.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellInfoProviderFactory factory = new CellInfoProviderFactory();
        boolean flag = CellInfoProviderFactory.isAvailable(context);
        if (flag) {
            CellInfoProvider provider = factory.create(context);
            int cid = provider.getSlotIndex(context);
            if (cid != -1) {
                return provider.getNetworkType(context, cid);
            }
        }
        return telephonyManager.getNetworkType();
    }

    //解析基站号
    public int parseEnodeBId(Context context, String celId) {
        // Applies the same input checks as parseCellId but returns the high part from getEnodeBId.
        // For a non-LTE type, any id below 65536 ends as -1, while 65536 itself gives 1.
        int enodeBId;
        String networkType = null;
        int nt = getNetworkType(context);
        if (nt == TelephonyManager.NETWORK_TYPE_LTE) {
            networkType = "NETWORK_TYPE_LTE";
        }
        try {
            enodeBId = Integer.parseInt(celId);
            if (enodeBId > 0) {
                enodeBId = getEnodeBId(enodeBId,networkType);
            } else {
                enodeBId = -1;
            }
        } catch (Exception e) {
            Log.i(TAG, "InfoCenter 获取eNodeBID时，cellID格式错误， cellID：" + celId);
            enodeBId = -1;
        }

        return enodeBId;
    }

    //获取本地IP地址
    public String getLocalIpAddress() {
        // Walks every interface and every address and keeps overwriting localIP, so the last
        // non-loopback IPv4 address seen is returned. IPv6 addresses are skipped. The result is an
        // empty string when nothing matches or when listing the interfaces throws SocketException.
        String localIP = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        localIP = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return localIP;
    }

    /**
     * 根据频点号判断LTE频段
     */
    public String getFrequencyBand(String frequency) {
        // Maps a channel number to a band label using inclusive ranges checked in order. Example:
        // "1825" parses to 1825, which lies in 1200 to 1949 and gives "FDD Band 3". Null, text
        // that isNumeric rejects, and decimals such as "3.5" that pass isNumeric but fail parseInt
        // all return the string "null". Numbers in gaps between ranges, such as 5000 or 20000, or
        // above 46589, return an empty string.
        String networkType = "";
        if (frequency == null)
            return "null";
        if (!isNumeric(frequency)) {
            return "null";
        }
        int fre;
        try {
            fre = Integer.parseInt(frequency);
        } catch (NumberFormatException e) {
            return "null";
        }
        if (fre >= 0 && fre <= 599) {
            networkType = "FDD Band 1";
        } else if (fre >= 600 && fre <= 1199) {
            networkType = "FDD Band 2";
        } else if (fre >= 1200 && fre <= 1949) {
            networkType = "FDD Band 3";
        } else if (fre >= 1950 && fre <= 2399) {
            networkType = "FDD Band 4";
        } else if (fre >= 2400 && fre <= 2649) {
            networkType = "FDD Band 5";
        } else if (fre >= 2650 && fre <= 2749) {
            networkType = "FDD Band 6";
        } else if (fre >= 2750 && fre <= 3449) {
            networkType = "FDD Band 7";
        } else if (fre >= 3450 && fre <= 3799) {
            networkType = "FDD Band 8";
        } else if (fre >= 3800 && fre <= 4149) {
            networkType = "FDD Band 9";
        } else if (fre >= 4150 && fre <= 4749) {
            networkType = "FDD Band 10";
        } else if (fre >= 4750 && fre <= 4949) {
            networkType = "FDD Band 11";
        } else if (fre >= 5010 && fre <= 5179) {
            networkType = "FDD Band 12";
        } else if (fre >= 5180 && fre <= 5279) {
            networkType = "FDD Band 13";
        } else if (fre >= 5280 && fre <= 5379) {
            networkType = "FDD Band 14";
        } else if (fre >= 5730 && fre <= 5849) {
            networkType = "FDD Band 17";
        } else if (fre >= 5850 && fre <= 5999) {
            networkType = "FDD Band 18";
        } else if (fre >= 6000 && fre <= 6149) {
            networkType = "FDD Band 19";
        } else if (fre >= 6150 && fre <= 6449) {
            networkType = "FDD Band 20";
        } else if (fre >= 6450 && fre <= 6599) {
            networkType = "FDD Band 21";
        } else if (fre >= 6600 && fre <= 7399) {
            networkType = "FDD Band 22";
        } else if (fre >= 7500 && fre <= 7699) {
            networkType = "FDD Band 23";
        } else if (fre >= 7700 && fre <= 8039) {
            networkType = "FDD Band 24";
        } else if (fre >= 8040 && fre <= 8689) {
            networkType = "FDD Band 25";
        } else if (fre >= 8690 && fre <= 9039) {
            networkType = "FDD Band 26";
        } else if (fre >= 9040 && fre <= 9209) {
            networkType = "FDD Band 27";
        } else if (fre >= 9210 && fre <= 9659) {
            networkType = "FDD Band 28";
        } else if (fre >= 9660 && fre <= 9769) {
            networkType = "FDD Band 29";
        } else if (fre >= 36000 && fre <= 36199) {
            networkType = "TDD Band 33";
        } else if (fre >= 36200 && fre <= 36349) {
            networkType = "TDD Band 34";
        } else if (fre >= 36350 && fre <= 36949) {
            networkType = "TDD Band 35";
        } else if (fre >= 36950 && fre <= 37549) {
            networkType = "TDD Band 36";
        } else if (fre >= 37550 && fre <= 37749) {
            networkType = "TDD Band 37";
        } else if (fre >= 37750 && fre <= 38249) {
            networkType = "TDD Band 38";
        } else if (fre >= 38250 && fre <= 38649) {
            networkType = "TDD Band 39";
        } else if (fre >= 38650 && fre <= 39649) {
            networkType = "TDD Band 40";
        } else if (fre >= 39650 && fre <= 41589) {
            networkType = "TDD Band 41";
        } else if (fre >= 41590 && fre <= 43589) {
            networkType = "TDD Band 42";
        } else if (fre >= 43590 && fre <= 45589) {
            networkType = "TDD Band 43";
        } else if (fre >= 45590 && fre <= 46589) {
            networkType = "TDD Band 44";
        }
        return networkType;

    }

    //获取手机设备信息 DeviceInfo
    public DeviceInfo getDeviceInfo() {
        // Copies build fields into a new DeviceInfo. The SDK level is the string form
        // Build.VERSION.SDK, and the manufacturer field receives Build.BRAND.
        DeviceInfo deviceInfo = new DeviceInfo();
        //设置model类型
        deviceInfo.setModel(Build.MODEL);
        //设置SDK版本号
        deviceInfo.setSdk(Build.VERSION.SDK);
        //设置系统版本号
        deviceInfo.setRelease(Build.VERSION.RELEASE);
        //设置品牌
        deviceInfo.setManufacturer(Build.BRAND);

        return deviceInfo;
    }

    public String getOperatorCode(Context context) {
        // Takes the code from the provider's slot when one is found, using the same slot choice as
        // getNetworkType. Otherwise it reads the default TelephonyManager and substitutes "00000"
        // when that service is missing or reports an empty code.
        String operator_code = "";
        CellInfoProviderFactory factory = new CellInfoProviderFactory();
        boolean flag = CellInfoProviderFactory.isAvailable(context);
        if (flag) {
            CellInfoProvider provider = factory.create(context);
            int cid = provider.getSlotIndex(context);
            if (cid != -1) {
                return provider.getNetworkOperator(context, cid);
            }
        }
        //防止出现空指针异常
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "00000";
        } else {
            operator_code = telephonyManager.getNetworkOperator();
            if (operator_code.equals("")) {
                operator_code = "00000";
            }
            return operator_code;
        }
    }

    /**
     * The IMSI of the default SIM, or null when it is unreadable (no SIM, or no permission).
     */
    public String getSubscriberId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Network type name (NetworkTypeConverter form) of the given subscription; an invalid id reads
     * the default SIM.
     */
    public String getSubscriptionNetworkType(Context context, String subId) {
        return NetworkTypeConverter.convert(telephonyFor(context, subId).getNetworkType());
    }

    /**
     * PLMN (MCC+MNC) of the network that the given subscription is registered on.
     */
    public String getSubscriptionPlmn(Context context, String subId) {
        return telephonyFor(context, subId).getNetworkOperator();
    }

    /**
     * subId goes through isNumeric, so null, "" and "-1" all become -1. A TelephonyManager bound
     * to that subscription is returned only on API 24 and above, and only when SubscriptionManager
     * accepts the id; otherwise the default manager is returned.
     */
    private TelephonyManager telephonyFor(Context context, String subId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int id = isNumeric(subId) ? Integer.parseInt(subId) : -1;
        if (Build.VERSION.SDK_INT >= 24 && SubscriptionManager.isValidSubscriptionId(id)) {
            return telephonyManager.createForSubscriptionId(id);
        }
        return telephonyManager;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public String getPci() {
        return pci;
    }

    /**
     * 获取运营商
     */
    public String getNetworkOperatorName(Context context) {
        // Uses the same slot selection as getNetworkType, falling back to the default
        // TelephonyManager.
        CellInfoProviderFactory factory = new CellInfoProviderFactory();
        boolean flag = CellInfoProviderFactory.isAvailable(context);
        if (flag) {
            CellInfoProvider provider = factory.create(context);
            int cid = provider.getSlotIndex(context);
            if (cid != -1) {
                return provider.getNetworkOperatorName(context, cid);
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public String getRsrq() {
        return rsrq;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public boolean isWifiConnected(Context context) {

        // Only the active network is checked, so with Wi-Fi joined but another network active this
        // returns false.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Having no active network counts as not connected.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;

    }

    /**
     * 获取网络信号强度
     */
    public int getWifiRssi(Context context) {
        // Reads signal strength from the current connection info without checking isWifiConnected
        // first; callers that need a live link must check it themselves.
        WifiInfo wifiInfo;
        wifiInfo = getWifiInfo(context);
        return wifiInfo.getRssi();
    }

    public String getRssi() {
        return rssi;
    }

    public void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public String getSinr() {
        return sinr;
    }

    /**
     * 获取当前连接的wifi的ssid
     */
    public String getWifiSsid(Context context) {
        WifiInfo wifiInfo;
        wifiInfo = getWifiInfo(context);
        // The SSID is returned as WifiInfo gives it. Android wraps UTF-8 names in double quotes,
        // and they are not stripped here.
        return wifiInfo.getSSID();
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getTac() {
        return tac;
    }

    public void setCqi(String cqi) {
        this.cqi = cqi;
    }

    public String getCqi() {
        return cqi;
    }

    public void setEarfcn(String earfcn) {
        this.earfcn = earfcn;
    }

    public String getEarfcn() {
        return earfcn;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public String getPsc() {
        return psc;
    }

    public void setRscp(String rscp) {
        this.rscp = rscp;
    }

    public String getRscp() {
        return rscp;
    }

    public void setEcio(String ecio) {
        this.ecio = ecio;
    }

    public String getEcio() {
        return ecio;
    }

    public void setUarfcn(String uarfcn) {
        this.uarfcn = uarfcn;
    }

    public String getUarfcn() {
        return uarfcn;
    }

    public void setBcchArfcn(String bcchArfcn) {
        this.bcchArfcn = bcchArfcn;
    }

    public String getBcchArfcn() {
        return bcchArfcn;
    }

    public void setRxlev(String rxlev) {
        this.rxlev = rxlev;
    }

    public String getRxlev() {
        return rxlev;
    }

    public void setRxqual(String rxqual) {
        this.rxqual = rxqual;
    }

    public String getRxqual() {
        return rxqual;
    }

    public void setCiWorst(String ciWorst) {
        this.ciWorst = ciWorst;
    }

    public String getCiWorst() {
        return ciWorst;
    }

    /**
     * Channel lists held per instance and never modified in this class; fddChannelsExtra repeats
     * 1037 and 1062, which also appear in fddChannelsHigh.
     */
    private int[] fddChannelsLow = {412, 437, 462, 487, 512, 537, 562, 587, 612, 637, 662, 687};

    private int[] fddChannelsMid = {1887, 1912, 1937, 1962, 1987, 2012, 2037, 2062, 2087};

    private int[] fddChannelsHigh = {1007, 1012, 1032, 1037, 1062, 1087};
    private int[] fddChannelsExtra = {1037, 1062};

    private int[] tddChannelsA = {2587, 2612, 2637, 2662, 2687, 2712, 2737, 2762, 2787, 2812, 2837, 2862, 2887, 2912};
    private int[] tddChannelsB = {3412, 3437, 3462, 3487, 3512, 3537, 3562, 3587, 3612, 3637, 3662, 3687};
    private int[] tddChannelsC = {3932, 3957, 3962, 3987, 3992};
    private int[] tddChannelsD = {4067, 4092};
    private int[] tddChannelsE = {4167, 4192};
    private int[] tddChannelsF = {787, 812, 837};

}
