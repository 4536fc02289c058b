/*
 * Feeds hex strings through ManagerActivity's static parsers and checks the fields they yield.
 * toBytes turns a string into an int array of bytes, which toPacket, toFactoryCalibration and
 * setUserCalibration then read. isValidRecord is checked on a good record and on one with a single
 * bit flipped. No screen is started, only the Robolectric runner.
 */
package com.cymevel.hannalab;

import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.MeasurementPacket;
import com.cymevel.hannalab.calculations.UserCalibration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Probe records as the service broadcasts them (as ManagerActivity parses them): big-endian fields,
 * records valid only when the XOR of their bytes from 0x13 is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeRecordsTest {

    // mvIdeal -400.0 mV | mvMeasured -25600 | 13400 ohm | tCount 5000 | tRefCount 20000 | performedAt 700000000 | checksum
    private static final String FACTORY = "F0 60 FF 9C 00 00 34 58 13 88 4E 20 29 B9 27 00 CE ";
    // status 1 | buffer 4.010 | at temperature 4.010 | 25.00 C | -177.00 mV | 00 x5 | performedAt 700000000 | checksum
    private static final String USER = "01 0F AA 0F AA 09 C4 FF BA DC 00 00 00 00 00 29 B9 27 00 F1 ";

    @Test
    public void measurementPacketIsStatusSignedCountsAndReference() {
        MeasurementPacket packet = ManagerActivity.toPacket(ManagerActivity.toBytes(GlobalData.BUFFER_701));
        assertEquals(0x0E, packet.getStatus());
        // The mCount field is read as signed, so it comes out as -90.
        assertEquals(-90, packet.getmCount());
        assertEquals(0x359F, packet.gettCount());
        assertEquals(19520, packet.gettRefCount());
    }

    @Test
    public void recordsCountOnlyWithTheirChecksum() {
        int[] factory = ManagerActivity.toBytes(FACTORY);
        // 17 is the length of FACTORY, which has 17 space-separated bytes.
        assertTrue(ManagerActivity.isValidRecord(factory, 17));
        FactoryCalibration calibration = ManagerActivity.toFactoryCalibration(factory);
        // The -400.0 mV in the layout comment reads back as -4000, so mvIdeal is held in tenths of
        // a millivolt.
        assertEquals(-4000, calibration.getMvIdeal());
        assertEquals(-25600, calibration.getMvMeasured());
        assertEquals(13400, calibration.getOhmReference());
        assertEquals(5000, calibration.getTCount());
        assertEquals(20000, calibration.gettRefCount());
        assertEquals(700000000L, calibration.getPerformedAt());
        // Flipping one bit of a covered byte changes the XOR by 0x01, so it can no longer be 0 and
        // the record is rejected.
        factory[3] ^= 0x01;
        assertFalse(ManagerActivity.isValidRecord(factory, 17));

        UserCalibration user = new UserCalibration();
        ManagerActivity.setUserCalibration(user, ManagerActivity.toBytes(USER));
        assertTrue(user.isValid());
        // Buffer 4.010 comes back as 4010, temperature 25.00 as 2500 and -177.00 mV as -17700: the
        // scaled integers the record holds.
        assertEquals(4010, user.getBuffer());
        assertEquals(2500, user.getCalTemp());
        assertEquals(-17700, user.getCalMv());
        // all zero: no calibration
        ManagerActivity.setUserCalibration(user, new int[20]);
        // Twenty zero bytes give a record that setUserCalibration marks as not valid.
        assertFalse(user.isValid());
    }
}
