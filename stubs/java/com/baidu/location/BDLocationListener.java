// Stand-in for the Baidu location SDK (com.baidu.location): what the app registers to receive a
// location fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
