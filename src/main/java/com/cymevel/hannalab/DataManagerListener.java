/*
 * One no-argument callback, named for a BLE device-list change.
 */
package com.cymevel.hannalab;

public interface DataManagerListener {

    void bleDeviceListChanged();
}
