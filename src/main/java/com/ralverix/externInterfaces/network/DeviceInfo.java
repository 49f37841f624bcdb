package com.ralverix.externInterfaces.network;

import com.taldevio.MainApplication;
import com.lorsavan.network.CellInfoCollector;

/**
 * Holds device, cell, wifi and SIM fields that toString joins into one comma-separated record.
 */
public class DeviceInfo {

    private String timestamp;
    private String operatorCode;
    private String lac;
    private String networkName;
    private String networkType;

    private int dbm;

    private int screenWidth;
    private int screenHeight;
    private String brand;
    private String model;
    private String osVersion;
    private String language;
    private String timezone;
    private String appVersion;

    private String cellId;
    private String cellLac;
    private String cellMcc;

    private String wifiSsid;
    private String wifiMac;

    private String bluetoothMac;

    private String sinrPro;
    private String rsrqPro;
    private String imsiSlot;

    private String carrierName;
    private String carrierCode;
    private String ipCountry;

    private String rscpPro;
    private String ecioPro;
    private String secondaryImei;

    private String extraTag1;
    private String extraTag2;
    private String extraTag3;
    private String extraTag4;
    private String snrPro;

    public String getTimestamp() {
        return timestamp;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getDbm() {
        return dbm;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellLac(String cellLac) {
        this.cellLac = cellLac;
    }

    public void setCellMcc(String cellMcc) {
        this.cellMcc = cellMcc;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    public void setSecondaryImei(String secondaryImei) {
        this.secondaryImei = secondaryImei;
    }

    public void setExtraTag1(String extraTag1) {
        this.extraTag1 = extraTag1;
    }

    public void setExtraTag2(String extraTag2) {
        this.extraTag2 = extraTag2;
    }

    public void setExtraTag3(String extraTag3) {
        this.extraTag3 = extraTag3;
    }

    public void setExtraTag4(String extraTag4) {
        this.extraTag4 = extraTag4;
    }

    public void setImsiSlot(String imsiSlot) {
        this.imsiSlot = imsiSlot;
    }

    public void setRsrqPro(String rsrqPro) {
        this.rsrqPro = rsrqPro;
    }

    public void setRscpPro(String rscpPro) {
        this.rscpPro = rscpPro;
    }

    public void setEcioPro(String ecioPro) {
        this.ecioPro = ecioPro;
    }

    public void setSinrPro(String sinrPro) {
        this.sinrPro = sinrPro;
    }

    public void setSnrPro(String snrPro) {
        this.snrPro = snrPro;
    }



    /**
     * The base fields always come first, in a fixed order, each followed by a comma. Null fields
     * print as "null". Which extra fields follow depends on the network type code read when this
     * runs, so the same object can give different strings.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(timestamp + ",");
        sb.append(networkType + ",");
        sb.append(dbm + ",");
        sb.append(operatorCode + ",");
        sb.append(lac + ",");

        sb.append(screenWidth + ",");
        sb.append(screenHeight + ",");
        sb.append(brand + ",");
        sb.append(model + ",");
        sb.append(osVersion + ",");
        sb.append(language + ",");
        sb.append(timezone + ",");
        sb.append(appVersion + ",");

        // This value is not the networkType field; it is read fresh from CellInfoCollector on
        // every call.
        int networkTypeCode = CellInfoCollector.getInstance().getNetworkType(MainApplication.getInstance().getApplicationContext());

        // the extra fields appended depend on the current network type code
        if (networkTypeCode == 13 || networkTypeCode == 19|| networkTypeCode == 139) {
            sb.append(sinrPro + ",");
            sb.append(rsrqPro + ",");
            sb.append(cellId + ",");
            sb.append(cellLac + ",");
            sb.append(cellMcc + ",");
            sb.append(networkName + ",");
            sb.append(wifiSsid + ",");
            sb.append(wifiMac + ",");
            sb.append(bluetoothMac + ",");
            sb.append(imsiSlot);
        }
        else if (networkTypeCode == 3 || networkTypeCode == 8 || networkTypeCode == 9 || networkTypeCode == 10 || networkTypeCode == 15) {
            // operatorCode must be non-null here, since equals is called on it. For the three
            // listed codes nothing is appended, and the record ends with a trailing comma.
            if (operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007")) {
                //do nothing
            }
            else {
                sb.append(rscpPro + ",");
                sb.append(ecioPro + ",");
                sb.append(carrierName + ",");
                sb.append(carrierCode + ",");
                sb.append(ipCountry + ",");
                sb.append(secondaryImei);
            }
        }
        else if (networkTypeCode == 4 || networkTypeCode == 7) {
            sb.append(ecioPro);
        }
        else if (networkTypeCode == 5 || networkTypeCode == 6 || networkTypeCode == 12 || networkTypeCode == 14) {
            sb.append(snrPro + ",");
            sb.append(ecioPro);
        } else if (CellInfoCollector.getInstance().getHexCode().equals("0x1004")) {

            sb.append(extraTag1 + ",");
            sb.append(extraTag2 + ",");
            sb.append(extraTag3 + ",");
            sb.append(extraTag4);
        }
        return sb.toString();
    }
}
