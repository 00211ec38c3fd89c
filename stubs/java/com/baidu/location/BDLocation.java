// Stand-in for the Baidu location SDK (com.baidu.location): one location fix (coordinates and the
// address parts the app reads, and the kind of fix).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String addrStr;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Package-private in this stub, so the app cannot set the fix type itself; the Baidu SDK's
     * BDLocation has a public setLocType.
     */
    void setLocType(int locType) {
        this.locType = locType;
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
