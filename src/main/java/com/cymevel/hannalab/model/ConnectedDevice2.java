/*
 * Holds the state of the one connected instrument as a process-wide singleton. Callers reach it
 * through getInstance and read or write Bluetooth handles, device-information strings, calibration
 * values and mode flags through plain accessors. Most string and flag fields are inherited public
 * fields of Device, so writes through these setters and direct field writes land in the same
 * storage. getCalibrationBuffers is the only accessor that derives its result: it builds display
 * text from the five integer buffers and caches it in the inherited calibrationBuffers field.
 */
package com.cymevel.hannalab.model;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.ArrayList;

public class ConnectedDevice2 extends Device {

    /**
     * Created eagerly when the class loads. Together with the private constructor this makes it
     * the only instance, so every caller sees the same values until they are overwritten.
     */
    private static ConnectedDevice2 device = new ConnectedDevice2();

    /**
     * Current device handle, null until setDevice is called; getDevice returns it as is.
     */
    private BluetoothDevice bluetoothDevice = null;

    /**
     * Grows through setDeviceN, which appends without checking for duplicates. getDeviceN hands
     * out this same list, so callers that change it change the singleton's list.
     */
    private ArrayList<BluetoothDevice> bluetoothDeviceN = new ArrayList<BluetoothDevice>();

    /**
     * Stays null until a battery reading is stored, unlike the string fields below that start
     * empty.
     */
    private String batteryLevel = null;

    private BluetoothDevice lastConnectedDevice = null;


    private String factoryCalibrationDate = "";
    private String factoryCalibrationDateOthers = "";


    /**
     * Raw buffer values scaled by 1000. getCalibrationBuffers divides them by 1000 for display and
     * treats 0 as an unused slot.
     */
    private int userCalibBuffer1 = 0;
    private int userCalibBuffer2 = 0;
    private int userCalibBuffer3 = 0;
    private int userCalibBuffer4 = 0;
    private int userCalibBuffer5 = 0;

    /**
     * Both start at 0 and are stored and returned unchanged; nothing in this class interprets
     * them.
     */
    private int devicetype = 0;
    private int ismtc = 0;

    private ConnectedDevice2(){}

    /**
     * Package-private, and null until setGlpDataset is called.
     */
    GlpDataset glpDataset;

    public boolean isTempProbe() {
        return isTempProbe;
    }

    public void setTempProbe(boolean tempProbe) {
        isTempProbe = tempProbe;

    }

    public GlpDataset getGlpDataset() {
        return glpDataset;
    }

    public void setGlpDataset(GlpDataset glpDataset) {
        this.glpDataset = glpDataset;
    }

    public int getIsmtc() {
        return ismtc;
    }

    public void setIsmtc(int ismtc) {
        this.ismtc = ismtc;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }



    public static ConnectedDevice2 getInstance(){
        return device;
    }

    public BluetoothDevice getLastConnectedDevice() {
        return lastConnectedDevice;
    }

    public void setLastConnectedDevice(BluetoothDevice lastConnectedDevice) {
        this.lastConnectedDevice = lastConnectedDevice;
    }

    public String getFactoryCalibrationDate() {
        return factoryCalibrationDate;
    }

    public void setFactoryCalibrationDate(String factoryCalibrationDate) {
        this.factoryCalibrationDate = factoryCalibrationDate;
    }

    public BluetoothDevice getDevice() {
        return bluetoothDevice;
    }

    public void setDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;

    }

    public ArrayList<BluetoothDevice> getDeviceN() {
        return bluetoothDeviceN;
    }

    /**
     * Adds to the list rather than replacing it, so calling it twice with the same device stores
     * it twice.
     */
    public void setDeviceN(BluetoothDevice bluetoothDevice) {
        this.bluetoothDeviceN.add(bluetoothDevice);
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setProbeAddr(String probeAddr) {
        this.probeAddr = probeAddr;
    }

    public void setProbeName(String probeName) {
        // Logs the new name at error level on every call.
        Log.e("PROBE NAME ", "SET PROBE NAME " + probeName);
        this.probeName = probeName;
    }

    public void setProbeType(String probeType) {
        this.probeType = probeType;
    }

    public String getProbeName() {
        return probeName;
    }

    public String getProbeAddr() {
        return probeAddr;
    }

    public String getProbeType() {
        return probeType;
    }

    public String getGLPDate() {
        return GLPDate;
    }

    /**
     * Builds display text from the five buffers. Each nonzero value is divided by 1000 and
     * formatted with two decimals in the default locale, and each zero slot becomes "". The five
     * parts are then joined with two spaces each. Example: buffers 4010, 7010, 0, 0, 0 give "4.01
     * 7.01      " with the trailing separators kept, and all zeros give "None". The result
     * overwrites calibrationBuffers, so a value stored through setCalibrationBuffers is replaced
     * on the next call.
     */
    public String getCalibrationBuffers() {
        String buffer1 = "";
        String buffer2 = "";
        String buffer3 = "";
        String buffer4 = "";
        String buffer5 = "";
        buffer1 = userCalibBuffer1 != 0 ? String.format("%.2f", (float) (userCalibBuffer1 / 1000.0f)).trim() : "";
        buffer2 = userCalibBuffer2 != 0 ? String.format("%.2f", (float) (userCalibBuffer2 / 1000.0f)).trim() : "";
        buffer3 = userCalibBuffer3 != 0 ? String.format("%.2f", (float) (userCalibBuffer3 / 1000.0f)).trim() : "";
        buffer4 = userCalibBuffer4 != 0 ? String.format("%.2f", (float) (userCalibBuffer4 / 1000.0f)).trim() : "";
        buffer5 = userCalibBuffer5 != 0 ? String.format("%.2f", (float) (userCalibBuffer5 / 1000.0f)).trim() : "";
        calibrationBuffers = buffer1 + "  " + buffer2 + "  " + buffer3 + "  " + buffer4 + "  " + buffer5;
        // Only the emptiness check trims, so the returned string keeps its leading and trailing
        // spaces when some slots are zero.
        calibrationBuffers = calibrationBuffers.trim().length() == 0 ? "None" : calibrationBuffers;
        return calibrationBuffers;
    }

    public String getOffset() {
        return offset;
    }

    public String getAvgSlope() {
        return avgSlope;
    }

    public String getCondition() {
        return condition;
    }

    public void setGLPDate(String gLPDate) {
        this.GLPDate = gLPDate;
    }

    /**
     * A value stored here lasts only until getCalibrationBuffers next rebuilds the field from the
     * integer buffers.
     */
    public void setCalibrationBuffers(String calibrationBuffers) {
        this.calibrationBuffers = calibrationBuffers;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setAvgSlope(String avgSlope) {
        this.avgSlope = avgSlope;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getUserCalibBuffer1() {
        return userCalibBuffer1;
    }

    public void setUserCalibBuffer1(int userCalibBuffer1) {
        this.userCalibBuffer1 = userCalibBuffer1;
    }

    public int getUserCalibBuffer2() {
        return userCalibBuffer2;
    }

    public void setUserCalibBuffer2(int userCalibBuffer2) {
        this.userCalibBuffer2 = userCalibBuffer2;
    }

    public int getUserCalibBuffer4() {
        return userCalibBuffer4;
    }

    public void setUserCalibBuffer4(int userCalibBuffer4) {
        this.userCalibBuffer4 = userCalibBuffer4;
    }

    public int getUserCalibBuffer3() {
        return userCalibBuffer3;
    }

    public void setUserCalibBuffer3(int userCalibBuffer3) {
        this.userCalibBuffer3 = userCalibBuffer3;
    }

    public int getUserCalibBuffer5() {
        return userCalibBuffer5;
    }

    public void setUserCalibBuffer5(int userCalibBuffer5) {
        this.userCalibBuffer5 = userCalibBuffer5;
    }

    public int getIsTempCelsius() {
        return isTempCelsius;
    }

    public void setIsTempCelsius(int isTempCelsius) {
        this.isTempCelsius = isTempCelsius;
    }

    public int getIsPHMode() {
        return isPHMode;
    }

    public void setIsPHMode(int isPHMode) {
        this.isPHMode = isPHMode;
    }

    public String getFactoryCalibrationDateOthers() {
        return factoryCalibrationDateOthers;
    }

    public void setFactoryCalibrationDateOthers(String factoryCalibrationDateOthers) {
        this.factoryCalibrationDateOthers = factoryCalibrationDateOthers;
    }
}
