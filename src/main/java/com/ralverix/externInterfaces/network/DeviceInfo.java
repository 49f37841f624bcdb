/*
 * Collects radio, operator and device readings through setters and serializes them in toString as
 * one comma-separated record whose tail depends on the current network type. The first thirteen
 * values are written in a fixed order. A network type code then selects one of four field groups,
 * and a hex-code check can add a fifth group when no code list matches. Getters exist only for
 * timestamp, dbm, networkType, networkName and operatorCode; callers set the fields before calling
 * toString.
 */
package com.ralverix.externInterfaces.network;

import com.taldevio.MainApplication;
import com.lorsavan.network.CellInfoCollector;

/**
 * Holds device, cell and modem fields that toString joins into one comma-separated record.
 */
public class DeviceInfo {

    private String timestamp;
    private String operatorCode;
    private String lac;
    private String networkName;
    private String networkType;

    /**
     * dbm is an int, so it prints as 0 when never set, while an unset String field prints as the
     * text null through concatenation.
     */
    private int dbm;

    private int screenWidth;
    private int screenHeight;
    private String brand;
    private String model;
    private String osVersion;
    private String language;
    private String timezone;
    private String appVersion;

    private String pci;
    private String rsrq;
    private String rssi;

    private String tac;
    private String cqi;

    private String earfcn;

    private String sinrPro;
    private String rsrqPro;
    private String band;

    private String psc;
    private String rscp;
    private String ecio;

    private String rscpPro;
    private String ecioPro;
    private String uarfcn;

    private String bcchArfcn;
    private String rxlev;
    private String rxqual;
    private String ciWorst;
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

    public void setPci(String pci) {
        this.pci = pci;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public void setCqi(String cqi) {
        this.cqi = cqi;
    }

    public void setEarfcn(String earfcn) {
        this.earfcn = earfcn;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public void setRscp(String rscp) {
        this.rscp = rscp;
    }

    public void setEcio(String ecio) {
        this.ecio = ecio;
    }

    public void setUarfcn(String uarfcn) {
        this.uarfcn = uarfcn;
    }

    public void setBcchArfcn(String bcchArfcn) {
        this.bcchArfcn = bcchArfcn;
    }

    public void setRxlev(String rxlev) {
        this.rxlev = rxlev;
    }

    public void setRxqual(String rxqual) {
        this.rxqual = rxqual;
    }

    public void setCiWorst(String ciWorst) {
        this.ciWorst = ciWorst;
    }

    public void setBand(String band) {
        this.band = band;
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
     * Each branch below adds a fixed set of columns, and any null field prints as null rather than
     * being dropped, so column positions within a branch stay stable.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // These thirteen columns come first for every network type, and each ends with a comma so
        // that a branch tail continues the same line.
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

        // The code is read from CellInfoCollector on each call rather than taken from the
        // networkType field, so the same object can produce a different tail when the collector's
        // answer changes.
        int networkTypeCode = CellInfoCollector.getInstance().getNetworkType(MainApplication.getInstance().getApplicationContext());

        // the extra fields appended depend on the current network type code
        if (networkTypeCode == 13 || networkTypeCode == 19|| networkTypeCode == 139) {
            // This group adds ten values, with the last one written without a trailing comma; for
            // example, code 13 yields a 23-column record.
            sb.append(sinrPro + ",");
            sb.append(rsrqPro + ",");
            sb.append(pci + ",");
            sb.append(rsrq + ",");
            sb.append(rssi + ",");
            sb.append(networkName + ",");
            sb.append(tac + ",");
            sb.append(cqi + ",");
            sb.append(earfcn + ",");
            sb.append(band);
        }
        else if (networkTypeCode == 3 || networkTypeCode == 8 || networkTypeCode == 9 || networkTypeCode == 10 || networkTypeCode == 15) {
            // For these three operator codes nothing is appended, so the record ends with the
            // comma after appVersion. This branch calls equals on operatorCode, so operatorCode
            // must be set before toString is called with these type codes.
            if (operatorCode.equals("46000") || operatorCode.equals("46002") || operatorCode.equals("46007")) {
                //do nothing
            }
            else {
                // Six values are added here, and the record ends at uarfcn with no trailing comma.
                sb.append(rscpPro + ",");
                sb.append(ecioPro + ",");
                sb.append(psc + ",");
                sb.append(rscp + ",");
                sb.append(ecio + ",");
                sb.append(uarfcn);
            }
        }
        else if (networkTypeCode == 4 || networkTypeCode == 7) {
            // Codes 4 and 7 add only ecioPro.
            sb.append(ecioPro);
        }
        else if (networkTypeCode == 5 || networkTypeCode == 6 || networkTypeCode == 12 || networkTypeCode == 14) {
            // These codes add snrPro, then ecioPro.
            sb.append(snrPro + ",");
            sb.append(ecioPro);
        } else if (CellInfoCollector.getInstance().getHexCode().equals("0x1004")) {

            // This group is reached only when the type code matched none of the lists above and
            // the collector's hex code equals the given string. Otherwise the record ends with the
            // comma after appVersion.
            sb.append(bcchArfcn + ",");
            sb.append(rxlev + ",");
            sb.append(rxqual + ",");
            sb.append(ciWorst);
        }
        return sb.toString();
    }
}
