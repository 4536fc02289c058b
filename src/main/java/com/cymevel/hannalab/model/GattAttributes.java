/*
 * Collects the Bluetooth GATT service, characteristic and descriptor UUIDs used to talk to the
 * probe, as static constants that other code compares against or looks up. The standard ones use
 * the Bluetooth SIG base form 0000xxxx-0000-1000-8000-00805f9b34fb. The device-specific ones share
 * one custom suffix and differ only in their first group. The USER_DATE names add no new UUIDs,
 * because each one refers to a constant defined above it.
 */
package com.cymevel.hannalab.model;

import java.util.UUID;

/**
 * Holds only static constants, so nothing here keeps state or needs an instance.
 */
public class GattAttributes {


    /** battery service UUID */
    public static final UUID SERVICE_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /** battery level characteristic*/
    public static final UUID CHARACTERISTIC_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");


    /** DEVICE_INFORMATION_SERVICE */
    public static final UUID SERVICE_DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /** firmware revision */
    public static final UUID CHARACTERISTIC_FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /** serial number */
    public static final UUID CHARACTERISTIC_SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");


    /** MEASUREMENT_SERVICE */
    public static final UUID SERVICE_MEASUREMENT = UUID.fromString("ffb05f54-534e-4941-4e4e-41482e4d4f43");
    /** measurement data */
    public static final UUID CHARACTERISTIC_MEASUREMENT_DATA = UUID.fromString("ffb15f54-534e-4941-4e4e-41482e4d4f43");

    /** Client Characteristic Configuration descriptor */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /** PROBE NAME */
    public static final UUID CHARACTERISTIC_PROBE_NAME = UUID.fromString("ffb35f54-534e-4941-4e4e-41482e4d4f43");

    /** PROBE LED */
    public static final UUID CHARACTERISTIC_PROBE_LED = UUID.fromString("ffb45f54-534e-4941-4e4e-41482e4d4f43");


    /** CONFIGURATION_SERVICE */
    public static final UUID SERVICE_CONFIGURATION = UUID.fromString("ffc05f54-534e-4941-4e4e-41482e4d4f43");
    /** FACTORY_CALIBRATION DATA */
    public static final UUID CHARACTERISTIC_FACTORY_CALIBRATION_1 = UUID.fromString("ffc15f54-534e-4941-4e4e-41482e4d4f43");
    /**
     * Shares its suffix with FACTORY_CALIBRATION_1. The configuration characteristics differ only
     * in the first group, counting up from ffc1.
     */
    public static final UUID CHARACTERISTIC_FACTORY_CALIBRATION_2 = UUID.fromString("ffc25f54-534e-4941-4e4e-41482e4d4f43");
    public static final UUID CHARACTERISTIC_FACTORY_CALIBRATION_3 = UUID.fromString("ffc35f54-534e-4941-4e4e-41482e4d4f43");



    /** FACTORY_CALIBRATION DATA copy */
    public static final UUID CHARACTERISTIC_COPY_FACTORY_CALIBRATION_1 = UUID.fromString("ffc45f54-534e-4941-4e4e-41482e4d4f43");

    /**
     * The copy characteristics continue the same sequence after the three factory calibration
     * ones, from ffc4 to ffc6.
     */
    public static final UUID CHARACTERISTIC_COPY_FACTORY_CALIBRATION_2 = UUID.fromString("ffc55f54-534e-4941-4e4e-41482e4d4f43");

    public static final UUID CHARACTERISTIC_COPY_FACTORY_CALIBRATION_3 = UUID.fromString("ffc65f54-534e-4941-4e4e-41482e4d4f43");





    /**
     * Sits between the copy block and the user calibration block in the ffc sequence, with no doc
     * comment of its own.
     */
    public static final UUID CHARACTERISTIC_PROBE_RANGE_LIMITS = UUID.fromString("ffc75f54-534e-4941-4e4e-41482e4d4f43");


    /** USER CALIBRATION DATA */
    public static final UUID CHARACTERISTIC_USER_CALIBRATION_1 = UUID.fromString("ffc85f54-534e-4941-4e4e-41482e4d4f43");

    /**
     * The user calibration characteristics run from ffc8 to ffcc in the same sequence.
     */
    public static final UUID CHARACTERISTIC_USER_CALIBRATION_2 = UUID.fromString("ffc95f54-534e-4941-4e4e-41482e4d4f43");



    public static final UUID CHARACTERISTIC_USER_CALIBRATION_3 = UUID.fromString("ffca5f54-534e-4941-4e4e-41482e4d4f43");


    public static final UUID CHARACTERISTIC_USER_CALIBRATION_4 = UUID.fromString("ffcb5f54-534e-4941-4e4e-41482e4d4f43");


    public static final UUID CHARACTERISTIC_USER_CALIBRATION_5 = UUID.fromString("ffcc5f54-534e-4941-4e4e-41482e4d4f43");


    /**
     * Each USER_DATE constant holds the same UUID object as the constant it names, so both equals
     * and == match either name. USER_DATE_1 to 12 walk through the twelve configuration
     * characteristics in order, from FACTORY_CALIBRATION_1 up to USER_CALIBRATION_5.
     */
    public static final UUID CHARACTERISTIC_USER_DATE_1 = CHARACTERISTIC_FACTORY_CALIBRATION_1;
    public static final UUID CHARACTERISTIC_USER_DATE_2 = CHARACTERISTIC_FACTORY_CALIBRATION_2;
    public static final UUID CHARACTERISTIC_USER_DATE_3 = CHARACTERISTIC_FACTORY_CALIBRATION_3;
    public static final UUID CHARACTERISTIC_USER_DATE_4 = CHARACTERISTIC_COPY_FACTORY_CALIBRATION_1;
    public static final UUID CHARACTERISTIC_USER_DATE_5 = CHARACTERISTIC_COPY_FACTORY_CALIBRATION_2;
    public static final UUID CHARACTERISTIC_USER_DATE_6 = CHARACTERISTIC_COPY_FACTORY_CALIBRATION_3;
    /**
     * Unlike the aliases around it, this one points at the probe range limits characteristic
     * rather than a calibration characteristic.
     */
    public static final UUID CHARACTERISTIC_USER_DATE_7 = CHARACTERISTIC_PROBE_RANGE_LIMITS;
    public static final UUID CHARACTERISTIC_USER_DATE_8 = CHARACTERISTIC_USER_CALIBRATION_1;
    public static final UUID CHARACTERISTIC_USER_DATE_9 = CHARACTERISTIC_USER_CALIBRATION_2;
    /**
     * These aliases are assigned from the constants above rather than parsed anew, so changing one
     * of those constants also changes the matching alias.
     */
    public static final UUID CHARACTERISTIC_USER_DATE_10 =CHARACTERISTIC_USER_CALIBRATION_3;
    public static final UUID CHARACTERISTIC_USER_DATE_11 =CHARACTERISTIC_USER_CALIBRATION_4;
    public static final UUID CHARACTERISTIC_USER_DATE_12 =CHARACTERISTIC_USER_CALIBRATION_5;



    /** KEY EVENTS */
    public static final UUID SERVICE_KEY_EVENTS = UUID.fromString("ffe05f54-534e-4941-4e4e-41482e4d4f43");
    /** probe key events */
    public static final UUID CHARACTERISTIC_PROBE_KEY_EVENTS = UUID.fromString("ffe15f54-534e-4941-4e4e-41482e4d4f43");

}
