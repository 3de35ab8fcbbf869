// Stand-in for the Baidu location SDK's listener (com.baidu.location.BDAbstractLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** Called on the main looper for every fix. */
    public abstract void onReceiveLocation(BDLocation location);
}
