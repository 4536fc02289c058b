/*
 * Keeps the state of the currently connected instrument in one shared, process-wide object reached
 * through getInstance(). That state includes the BluetoothDevice, a list of further devices,
 * battery level, probe details, GLP calibration data and several mode flags. Values are written
 * through setters as they arrive and read back by any caller holding the instance.
 * getCalibrationBuffers is the only computed value. It builds a display string from the five
 * stored buffer values and also stores that string back into calibrationBuffers.
 */
package com.cymevel.hannalab.model;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.ArrayList;

public class ConnectedDevice extends Device {

    /**
     * Created eagerly when the class loads. The private constructor makes this the only instance.
     */
    private static ConnectedDevice device = new ConnectedDevice();

    private BluetoothDevice bluetoothDevice;

    /**
     * Works on a field inherited from Device, as do the probe, firmware, serial, GLP, offset,
     * slope, condition and mode accessors below.
     */
    public boolean isTempProbe() {
        return isTempProbe;
    }

    public void setTempProbe(boolean tempProbe) {
        isTempProbe = tempProbe;
    }

    /**
     * setDeviceN appends to this list and nothing here clears it. getDeviceN hands out the live
     * list, not a copy.
     */
    private ArrayList <BluetoothDevice> bluetoothDeviceN=new ArrayList<>();
    private String batteryLevel;
    GlpDataset glpDataset;

    public GlpDataset getGlpDataset() {
        return glpDataset;
    }

    public void setGlpDataset(GlpDataset glpDataset) {
        this.glpDataset = glpDataset;
    }

    private int ismtc=0;
    private int devicetype=0;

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



    private BluetoothDevice lastConnectedDevice;

    private String factoryCalibrationDateOthers = "";

    /**
     * Called only once, to create the static instance.
     */
    private ConnectedDevice() {
    bluetoothDevice = null;
    bluetoothDeviceN=new ArrayList<>();
    batteryLevel = null;
    lastConnectedDevice = null;
    }

    /**
     * Returns the same object on every call, so state set by one caller is seen by all others.
     */
    public static ConnectedDevice getInstance() {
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

    /**
     * Defaults to an empty string, while batteryLevel starts as null.
     */
    private String factoryCalibrationDate = "";

    public BluetoothDevice getDevice() {
        return bluetoothDevice;
    }

    public void setDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    public ArrayList<BluetoothDevice> getDeviceN() {
        return bluetoothDeviceN;
    }

    /**
     * Despite its name this appends, so calling it twice with the same device adds it twice.
     */
    public void setDeviceN(BluetoothDevice device) {
        this.bluetoothDeviceN.add(device);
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

    /**
     * Logs each assignment at error level under the PROBE NAME tag before storing it.
     */
    public void setProbeName(String probeName){

        Log.e("PROBE NAME ", "SET PROBE NAME "+probeName);
        this.probeName = probeName;

    }

    public void setProbeType(String probeType){
        this.probeType = probeType;
    }

    public String getProbeName(){
        return probeName;
    }

    public String getProbeAddr(){
        return probeAddr;
    }

    public String getProbeType(){
        return probeType;
    }

    public String getGLPDate(){
        return GLPDate;
    }

    /**
     * Divides each user buffer by 1000 and formats it with two decimals, so 7010 becomes 7.01 and
     * 10010 becomes 10.01. The joined result overwrites calibrationBuffers, so any value given to
     * setCalibrationBuffers is replaced whenever this is called.
     */
    public String getCalibrationBuffers(){

        String buffer1 = "";
        String buffer2 = "";
        String buffer3 = "";
        String buffer4 = "";
        String buffer5 = "";

        // A zero buffer counts as unset and stays an empty string. Negative values are still
        // formatted, for example -7010 as -7.01.
        if(userCalibBuffer1!=0){
            float b = userCalibBuffer1/1000.0F;
            // %.2f follows the default locale, so the decimal separator may be a comma.
            buffer1 = String.format("%.2f", b);
            buffer1 = buffer1.trim();
        }

        if(userCalibBuffer2!=0){
            Float b = userCalibBuffer2/1000.0F;
            buffer2 = String.format("%.2f", b);
            buffer2 = buffer2.trim();
        }

        if(userCalibBuffer3!=0){
            Float b = userCalibBuffer3/1000.0F;
            buffer3 = String.format("%.2f", b);
            buffer3 = buffer3.trim();
        }

        if(userCalibBuffer4!=0){
            Float b = userCalibBuffer4/1000.0F;
            buffer4 = String.format("%.2f", b);
            buffer4 = buffer4.trim();
        }

        if(userCalibBuffer5!=0){
            Float b = userCalibBuffer5/1000.0F;
            buffer5 = String.format("%.2f", b);
            buffer5 = buffer5.trim();
        }

        // Separators are kept even for empty slots. Buffers 4010 and 7010 with the rest zero give
        // 4.01, two spaces, 7.01, then six trailing spaces.
        calibrationBuffers = buffer1+"  "+buffer2+"  "+buffer3+"  "+buffer4+"  "+buffer5;

        // Only when all five buffers are zero does the string trim to empty, and it then becomes
        // None.
        if(calibrationBuffers.trim().length()==0){
            calibrationBuffers = "None";
        }
        return calibrationBuffers;
    }

    public String getOffset(){
        return offset;
    }

    public String getAvgSlope(){
        return avgSlope;
    }

    public String getCondition(){
        return condition;
    }

    public void setGLPDate(String date){
        this.GLPDate = date;
    }

    public void setCalibrationBuffers(String buff){
        this.calibrationBuffers = buff;
    }

    public void setOffset(String offset){
        this.offset = offset;
    }

    public void setAvgSlope(String dql){
        this.avgSlope = dql;
    }

    public void setCondition(String cond){
        this.condition = cond;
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

    /**
     * getCalibrationBuffers divides these by 1000 for display and leaves a slot blank when its
     * value is zero.
     */
    private int userCalibBuffer1 = 0;
    private int userCalibBuffer2 = 0;
    private int userCalibBuffer3 = 0;
    private int userCalibBuffer4 = 0;
    private int userCalibBuffer5 = 0;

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
