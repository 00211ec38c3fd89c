// Stand-in for the Baidu location SDK (com.baidu.location): the options the app sets before
// locating. The stand-in keeps them but locates the same way whatever they say.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;
    private boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
