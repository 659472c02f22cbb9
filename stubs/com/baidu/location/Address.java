// Stand-in for Baidu's location address: the Geocoder's first address line of the fix ("" when none).
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
