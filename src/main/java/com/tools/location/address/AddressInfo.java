package com.tools.location.address;

/**
 * Address parts of a reverse-geocoded point; street holds district, street and number.
 */
public class AddressInfo {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
}
