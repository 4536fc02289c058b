/*
 * Bundles the inputs of one log-data save into a holder with package-private fields and no
 * behaviour of its own. Its six constructors differ in three ways: the device is a ConnectedDevice
 * or a ConnectedDevice2, a temperature-probe flag is passed or not, and a start/end range with an
 * annotations-only flag is given or not. Each constructor sets intervalType to record which shape
 * it built, so same-package code that reads start, end or annotationsOnly should check that flag
 * first. Only one of device and device2 is ever assigned, and the other stays null.
 */
package com.cymevel.hannalab.helper;

import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogData;

import java.util.AbstractList;

public class LogDataSession {

    /**
     * Stored by reference, not copied, so later changes the caller makes to the list are seen
     * through this session.
     */
    AbstractList<LogData> logData;
    ConnectedDevice device;
    ConnectedDevice2 device2;
    String deviceName;
    String deviceAddress;
    String recordedTime;
    String note;
    /**
     * These are meaningful only when intervalType is true. The constructors without a range leave
     * start and end at 0.
     */
    int start;
    int end;
    /**
     * This is true for the constructors that take start, end and annotationsOnly and false for the
     * others. Every constructor overwrites this initializer.
     */
    boolean intervalType = false;
    boolean annotationsOnly;
    LogStateListener listener;
    /**
     * Every constructor replaces this default of 2 with its isAutoSave argument.
     */
    int isAutoSave = 2;
    GlpDataset glpDataset;
    /**
     * Stays false when either of the first two constructors is used, because they take no probe
     * flag.
     */
    boolean isTempprobe;

    /**
     * Range session for a ConnectedDevice. device2 stays null and isTempprobe keeps its default of
     * false.
     */
    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice device, String deviceName, String deviceAddress, String recordedTime, String note, int start, int end, boolean annotationsOnly, int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.start = start;
        this.end = end;
        this.annotationsOnly = annotationsOnly;
        this.intervalType = true;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
    }

    /**
     * Whole-list session for a ConnectedDevice. start, end and annotationsOnly keep their defaults
     * of 0, 0 and false.
     */
    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice device, String deviceName, String deviceAddress, String recordedTime, String note,int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.intervalType = false;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
    }

    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice device, boolean isTempprobe, String deviceName, String deviceAddress, String recordedTime, String note, int start, int end, boolean annotationsOnly, int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.start = start;
        this.end = end;
        this.annotationsOnly = annotationsOnly;
        this.intervalType = true;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
        this.isTempprobe= isTempprobe;
    }

    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice device,boolean isTempprobe, String deviceName, String deviceAddress, String recordedTime, String note,int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device = device;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.intervalType = false;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
        this.isTempprobe= isTempprobe;
    }

    /**
     * Range session for a ConnectedDevice2. device stays null, so readers must use device2 for
     * sessions built this way.
     */
    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice2 device2,boolean isTempprobe, String deviceName, String deviceAddress, String recordedTime, String note, int start, int end, boolean annotationsOnly, int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device2 = device2;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.start = start;
        this.end = end;
        this.annotationsOnly = annotationsOnly;
        this.intervalType = true;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
        this.isTempprobe= isTempprobe;
    }

    public LogDataSession(LogStateListener listener, AbstractList<LogData> logData, ConnectedDevice2 device2, boolean isTempprobe, String deviceName, String deviceAddress, String recordedTime, String note,int isAutoSave, GlpDataset glpDataset) {
        this.logData = logData;
        this.device2 = device2;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.recordedTime = recordedTime;
        this.note = note;
        this.intervalType = false;
        this.listener= listener;
        this.isAutoSave = isAutoSave;
        this.glpDataset = glpDataset;
        this.isTempprobe= isTempprobe;
    }

}
