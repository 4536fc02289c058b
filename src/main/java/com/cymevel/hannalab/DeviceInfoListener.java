/*
 * Name and address getters for two devices, unsuffixed and 2-suffixed.
 */
package com.cymevel.hannalab;

public interface DeviceInfoListener {

    String getmDeviceName();

    String getmDeviceAddress();

    String getmDeviceName2();

    String getmDeviceAddress2();
}
