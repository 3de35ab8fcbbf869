/*
 * Receives Baidu location fixes, logs the coordinates, accuracy radius and city, and forwards
 * latitude, longitude and address to one callback. That callback sits in a static field, so
 * setOnCall on any instance replaces it for every instance, and the last one set wins.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        double latitude = bdLocation.getLatitude();
        double longitude = bdLocation.getLongitude();
        float radius = bdLocation.getRadius();
        Address address = bdLocation.getAddress();
        Log.e("ssssssssssssssss", latitude + "-----" + longitude + "------" + radius + address.city + address.cityCode);
        if (callBack != null) {
            callBack.call(latitude, longitude, address);
        }
    }

    /**
     * Stays null until setOnCall runs, and fixes arriving before then are only logged.
     */
    public static MyCallBack callBack;

    public void setOnCall(MyCallBack call) {
        MyLocationListener.callBack = call;
    }

    public interface MyCallBack {
        void call(double latitude, double longitude, Address address);
    }
}
