package com.norvedor.entity;

/**
 * The phone's public IP address and where it is, as the IP lookup answered.
 */
public class IPInfo {

    private String UEExternalIP;
    private String NetworkISPName;
    private String CountryCode;
    private String Country;
    private String Province;
    private String City;
    private String Street;

    public String getUEExternalIP() {
        return UEExternalIP;
    }

    public void setUEExternalIP(String UEExternalIP) {
        this.UEExternalIP = UEExternalIP;
    }

    public String getNetworkISPName() {
        return NetworkISPName;
    }

    public void setNetworkISPName(String networkISPName) {
        this.NetworkISPName = networkISPName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getStreet() {
        return Street;
    }
}
