package com.lorsavan.location.model;

/**
 * The serving cell and its signal readings, as CellInfoHolder publishes them. 65535 marks a
 * reading that could not be obtained.
 */
public class CellSignalInfo {
    private int cid = 0xFFFF;
    private String lac = "65535";
    private int dbm = 65535;
    private int rsrq = 65535;
    private int sinr = 65535;
    private int rscp = 65535;
    private int ecio = 65535;
    private int snr = 65535;
    private String networkType;
    private int subscriptionId = -1;

    public int getCellId() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public int getDbm() {
        return dbm;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public int getRsrq() {
        return rsrq;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public int getSinr() {
        return sinr;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public int getRscp() {
        return rscp;
    }

    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    public int getEcio() {
        return ecio;
    }

    public void setEcio(int ecio) {
        this.ecio = ecio;
    }

    public int getSnr() {
        return snr;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    /**
     * A NetworkTypeConverter name such as "NETWORK_TYPE_LTE".
     */
    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
