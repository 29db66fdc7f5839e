// Stand-in for the Baidu location SDK (com.baidu.location): receives a located position.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation poiLocation) {
    }
}
