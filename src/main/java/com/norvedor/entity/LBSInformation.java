/*
 * Holds one process-wide record of radio, cell, Wi-Fi, device, client-version and map-coordinate
 * readings, which other code fills through the setters and reads through the getters. getInstance
 * creates that record lazily under the class lock. Every getter and setter is synchronized on the
 * record itself, so a value written on one thread is seen by a later read on another. equals and
 * hashCode look only at id, so two records with the same id compare equal whatever their other
 * fields hold.
 */
package com.norvedor.entity;

public class LBSInformation {

  /**
   * Set by the first getInstance call and returned unchanged afterwards; nothing here resets it.
   */
  private static LBSInformation instance;

  /**
   * Static synchronized, so it locks on the class: two threads calling it at once cannot both see
   * null and build two records.
   */
  public static synchronized LBSInformation getInstance() {
    if (null == instance)
      instance = new LBSInformation();

    return instance;
  }

  /**
   * The only field equals and hashCode read. It is an Integer, so it may be null, while the
   * numeric fields below are primitives that read 0 until set.
   */
  private Integer id;
  private int dbm;
  /**
   * These two start as null, unlike the Baidu and Gaode pairs, so toString prints "null" for them
   * until a setter runs.
   */
  private String latMapquest;
  private String lonMapquest;
  // "0.0" until the location request answers (after up to 5 s), as it reads for a source with no fix
  private String latBaidu = "0.0";
  private String lonBaidu = "0.0";
  private String latGaode = "0.0";
  private String lonGaode = "0.0";
  /**
   * mcc and mnc are plain ints whose setters store any value without a range check.
   */
  private int mcc;
  private int mnc;
  private String mac;
  private String networktype;
  private String ueIp;
  private String wifissid;
  private int link_speed;
  private int wifi_dbm;

  // Device Information

  private String model;
  private String sdk;
  private String release_num;

  // client version
  private String apn;
  private String explorer_version;
  private String speedtest_version;

  private int rssi;

  private String lac;
  private int cellid;

  // LTE network
  private int LocalCellID;
  private int ENodeBID;
  private int RSRQ;
  private int SINR;

  /**
   * Two null ids count as equal, and a null id never equals a non-null one. The getClass check
   * makes an instance of a subclass unequal even when the id matches.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    LBSInformation other = (LBSInformation) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    return true;
  }

  public synchronized String getApn() {
    return apn;
  }

  /**
   * Returns the int field boxed into an Integer, so the result is never null; the other Integer
   * getters over int fields behave the same way.
   */
  public synchronized Integer getCellid() {
    return cellid;
  }

  public synchronized Integer getDbm() {
    return dbm;
  }

  public synchronized Integer getENodeBID() {
    return ENodeBID;
  }

  public synchronized String getExplorer_version() {
    return explorer_version;
  }

  public synchronized Integer getId() {
    return id;
  }

  public synchronized String getLac() {
    return lac;
  }

  public synchronized String getLatBaidu() {
    return latBaidu;
  }

  public synchronized String getLatGaode() {
    return latGaode;
  }

  public synchronized String getLatMapquest() {
    return latMapquest;
  }

  public synchronized int getLink_speed() {
    return link_speed;
  }

  public synchronized Integer getLocalCellID() {
    return LocalCellID;
  }

  public synchronized String getLonBaidu() {
    return lonBaidu;
  }

  public synchronized String getLonGaode() {
    return lonGaode;
  }

  public synchronized String getLonMapquest() {
    return lonMapquest;
  }

  public synchronized String getMac() {
    return mac;
  }

  public synchronized int getMcc() {
    return mcc;
  }

  public synchronized int getMnc() {
    return mnc;
  }

  public synchronized String getModel() {
    return model;
  }

  public synchronized String getNetworktype() {
    return networktype;
  }

  public synchronized Integer getRSRQ() {
    return RSRQ;
  }

  public synchronized String getRelease_num() {
    return release_num;
  }

  public synchronized Integer getRssi() {
    return rssi;
  }

  public synchronized Integer getSINR() {
    return SINR;
  }

  public synchronized String getSdk() {
    return sdk;
  }

  public synchronized String getSpeedtest_version() {
    return speedtest_version;
  }

  public synchronized String getUeIp() {
    return ueIp;
  }

  public synchronized int getWifi_dbm() {
    return wifi_dbm;
  }

  public synchronized String getWifissid() {
    return wifissid;
  }

  /**
   * Mixes only id, to match equals: with id 5 the result is 31 * 1 + 5 = 36, and with a null id it
   * is 31.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    return result;
  }

  public synchronized void setApn(String apn) {
    this.apn = apn;
  }

  /**
   * The Integer argument is unboxed into an int field, so passing null throws
   * NullPointerException. The same holds for every Integer setter that writes an int field, which
   * is all of them except setId.
   */
  public synchronized void setCellid(Integer cellid) {
    this.cellid = cellid;
  }

  public synchronized void setDbm(Integer dbm) {
    this.dbm = dbm;
  }

  public synchronized void setENodeBID(Integer eNodeBID) {
    ENodeBID = eNodeBID;
  }

  public synchronized void setExplorer_version(String explorer_version) {
    this.explorer_version = explorer_version;
  }

  public synchronized void setId(Integer id) {
    this.id = id;
  }

  public synchronized void setLac(String lac) {
    this.lac = lac;
  }

  public synchronized void setLatBaidu(String latBaidu) {
    this.latBaidu = latBaidu;
  }

  public synchronized void setLatGaode(String latGaode) {
    this.latGaode = latGaode;
  }

  public synchronized void setLatMapquest(String latMapquest) {
    this.latMapquest = latMapquest;
  }

  public synchronized void setLink_speed(int link_speed) {
    this.link_speed = link_speed;
  }

  public synchronized void setLocalCellID(Integer localCellID) {
    LocalCellID = localCellID;
  }

  public synchronized void setLonBaidu(String lonBaidu) {
    this.lonBaidu = lonBaidu;
  }

  public synchronized void setLonGaode(String lonGaode) {
    this.lonGaode = lonGaode;
  }

  public synchronized void setLonMapquest(String lonMapquest) {
    this.lonMapquest = lonMapquest;
  }

  public synchronized void setMac(String mac) {
    this.mac = mac;
  }

  public synchronized void setMcc(int mcc) {
    this.mcc = mcc;
  }

  public synchronized void setMnc(int mnc) {
    this.mnc = mnc;
  }

  public synchronized void setModel(String model) {
    this.model = model;
  }

  public synchronized void setNetworktype(String networktype) {
    this.networktype = networktype;
  }

  public synchronized void setRSRQ(Integer rSRQ) {
    RSRQ = rSRQ;
  }

  public synchronized void setRelease_num(String release_num) {
    this.release_num = release_num;
  }

  public synchronized void setRssi(Integer rssi) {
    this.rssi = rssi;
  }

  public synchronized void setSINR(Integer sINR) {
    SINR = sINR;
  }

  public synchronized void setSdk(String sdk) {
    this.sdk = sdk;
  }

  public synchronized void setSpeedtest_version(String speedtest_version) {
    this.speedtest_version = speedtest_version;
  }

  public synchronized void setUeIp(String ueIp) {
    this.ueIp = ueIp;
  }

  public synchronized void setWifi_dbm(int wifi_dbm) {
    this.wifi_dbm = wifi_dbm;
  }

  public synchronized void setWifissid(String wifissid) {
    this.wifissid = wifissid;
  }

  /**
   * Prints the fields from id through rssi. lac, cellid and the LTE values LocalCellID, ENodeBID,
   * RSRQ and SINR do not appear in the output.
   */
  @Override
  public String toString() {
    return "LBSInformation [id=" + id + ", dbm=" + dbm + ", latMapquest=" + latMapquest
        + ", lonMapquest=" + lonMapquest + ", latBaidu=" + latBaidu + ", lonBaidu=" + lonBaidu
        + ", latGaode=" + latGaode + ", lonGaode=" + lonGaode + ", mcc=" + mcc + ", mnc=" + mnc
        + ", mac=" + mac + ", networktype=" + networktype + ", ueIp=" + ueIp + ", wifissid="
        + wifissid + ", link_speed=" + link_speed + ", wifi_dbm=" + wifi_dbm + ", model=" + model
        + ", sdk=" + sdk + ", release_num=" + release_num + ", apn=" + apn + ", explorer_version="
        + explorer_version + ", speedtest_version=" + speedtest_version + ", rssi=" + rssi + "]";
  }


}
