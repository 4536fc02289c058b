/*
 * Holds what the app knows about one Bluetooth LE instrument. That covers its platform
 * BluetoothDevice when one exists, a display name, MAC address, discovery and connection state,
 * signal strength, and several flags and values passed in by the caller. The four constructors
 * build a scanned device with an explicit or implied discovered state, a demo entry with no
 * BluetoothDevice, and an entry made only from a name and address. The last of these derives its
 * device number and halo flag from the name. Most fields have getters and setters, but signal
 * strength and the halo flag are fixed once the object is constructed.
 */
package com.cymevel.hannalab.model;

import android.bluetooth.BluetoothDevice;

public class BLEDevice {
    private String aliasName = "";
    private BluetoothDevice device;
    private String macAddr = "";
    private boolean isDiscovered = false;
    private boolean isConnected=false;
    /**
     * Defaults to -500, which the name-only constructor also sets explicitly. The demo constructor
     * uses 450 instead.
     */
    private int signalStrength=-500;
    private boolean isDemoDevice=false;
    private boolean isHaloDevice=true;
    private int ismtc=0;
    private String celcius="";
    private String fer="";


    /**
     * Every constructor assigns this field, so the -10 initializer only remains if a caller passes
     * -10.
     */
    private int deviceNO=-10;

    /**
     * Reads the MAC address from device, so device must not be null here.
     */
    public BLEDevice(BluetoothDevice device,String aliasName, int signalStrength,boolean isDiscovered,int ismtc, String celcius, String fer,boolean isHaloDevice,int deviceNO){
        this.deviceNO=deviceNO;
        this.device = device;
        this.aliasName=aliasName;
        this.macAddr = device.getAddress();
        this.isDiscovered = isDiscovered;
        this.signalStrength=signalStrength;
        this.ismtc=ismtc;
        this.celcius=celcius;
        this.fer=fer;
        this.isHaloDevice=isHaloDevice;
    }

    /**
     * Same as the previous constructor, except that it always marks the device as discovered.
     */
    public BLEDevice(BluetoothDevice device,String aliasName, int signalStrength,int ismtc, String celcius, String fer,boolean isHaloDevice,int deviceNO){
        this.deviceNO=deviceNO;
        this.device = device;
        this.aliasName=aliasName;
        this.macAddr = device.getAddress();
        this.isDiscovered = true;
        this.signalStrength=signalStrength;
        this.ismtc=ismtc;
        this.celcius=celcius;
        this.fer=fer;
        this.isHaloDevice=isHaloDevice;
    }

    /**
     * Demo entry with no BluetoothDevice, so getDevice returns null. Signal strength is fixed at
     * 450, and both the demo and halo flags are set.
     */
    public BLEDevice(String aliasName, String macAddr, boolean isConnected, int ismtc, String celcius, String fer,int deviceNO){
        this.device = null;
        this.deviceNO=deviceNO;
        this.aliasName=aliasName;
        this.macAddr = macAddr;
        this.isDiscovered = true;
        this.signalStrength=450;
        this.isDemoDevice=true;
        this.isHaloDevice=true;
        this.isConnected=isConnected;
        this.ismtc=ismtc;
        this.celcius=celcius;
        this.fer=fer;
    }

    public BLEDevice(String aliasName, String macAddr,int ismtc, String celcius, String fer){
        // An alias containing HI98494 gives deviceNO -1 and halo false, HI9810 gives 1 and false,
        // and any other alias gives -2 and true. HI98494 is tested first, and aliasName must not
        // be null.
        this.isHaloDevice = !aliasName.contains("HI98494") && !aliasName.contains("HI9810");
        if(aliasName.contains("HI98494")){
            this.deviceNO=-1;
        }else if(aliasName.contains("HI9810")){
            this.deviceNO=1;
        }else{
            this.deviceNO=-2;
        }
        this.aliasName=aliasName;
        this.macAddr = macAddr;
        // The entry starts as not yet seen: undiscovered, signal -500, no BluetoothDevice and not
        // connected.
        this.isDiscovered = false;
        this.signalStrength=-500;
        this.ismtc=ismtc;
        this.celcius=celcius;
        this.fer=fer;
    }

    public int getIsmtc() {
        return ismtc;
    }

    public void setIsmtc(int ismtc) {
        this.ismtc = ismtc;
    }

    public String getCelcius() {
        return celcius;
    }

    public void setCelcius(String celcius) {
        this.celcius = celcius;
    }

    public String getFer() {
        return fer;
    }

    public void setFer(String fer) {
        this.fer = fer;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public boolean isDiscovered() {
        return isDiscovered;
    }

    public void setIsDiscovered(boolean isDiscovered) {
        this.isDiscovered = isDiscovered;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public int getSignalStrength(){return signalStrength;}

    public  boolean isDemoDevice(){return isDemoDevice;}

    public boolean isHaloDevice() {
        return isHaloDevice;
    }

    public void setIsDemoDevice(boolean isDemoDevice) {
        this.isDemoDevice = isDemoDevice;
    }
    public int getDeviceNO() {
        return deviceNO;
    }

    public void setDeviceNO(int deviceNO) {
        this.deviceNO = deviceNO;
    }


}
