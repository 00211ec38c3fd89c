// Stand-in for the Baidu location SDK (com.baidu.location): one location fix (coordinates and the
// address parts the app reads).
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddress(String country, String province, String city, String addrStr) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
    }
}
