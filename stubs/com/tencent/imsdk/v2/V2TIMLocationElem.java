// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's location.
package com.tencent.imsdk.v2;

public class V2TIMLocationElem {
    String desc;
    double longitude;
    double latitude;

    public String getDesc() {
        return desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
