// Stand-in for the Baidu location SDK (com.baidu.location): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean openGps;
    String addrType;
    /**
     * This stub's LocationClient only stores coorType, scanSpan, disableCache and locationMode and
     * never reads them, whereas the Baidu SDK acts on them.
     */
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean needDeviceDirect;
    boolean disableCache;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    boolean wantsAddress() {
        return isNeedAddress || "all".equals(addrType);
    }
}
