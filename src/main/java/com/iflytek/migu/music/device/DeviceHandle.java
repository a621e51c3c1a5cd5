/*
 * Carries a device's name and address, which only the constructor sets. DeviceListAdapter prefers
 * this name over the Bluetooth device's name when a handle is present.
 */
package com.iflytek.migu.music.device;

import java.io.Serializable;

public final class DeviceHandle implements Serializable {

    private String name;
    private String address;

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }


    public DeviceHandle(String name, String address) {
        this.name = name;
        this.address = address;
    }

}
