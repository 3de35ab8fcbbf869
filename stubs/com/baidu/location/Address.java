// Stand-in for the Baidu location SDK's address (com.baidu.location.Address): the city of a fix.
package com.baidu.location;

public class Address {
    /** Both null when the city is unknown; cityCode is numeric text whenever city is set. */
    public final String city;
    public final String cityCode;

    Address(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }
}
