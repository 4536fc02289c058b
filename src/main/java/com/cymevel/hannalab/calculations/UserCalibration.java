/*
 * Records one user calibration point, with status, buffer, temperatures, an mV reading and a
 * performedAt value, and decides whether it is valid. The valid flag is recomputed by
 * checkValidity, which isValid calls and the int constructor runs; the copy constructor copies it,
 * and initialize resets it with the other fields. A separate private check XORs the hex bytes of a
 * text packet stored through setDataString.
 */
package com.cymevel.hannalab.calculations;

import java.io.Serializable;

public class UserCalibration implements Serializable
{
    private short status;//cal_status
    private short buffer;
    private short bufferTemp;
    private short calTemp;
    private int calMv;//cal_mV
    private long performedAt;//cal_performed
    private boolean valid;
    private String dataString;

    /**
     * Copies every field except dataString, which stays null in the copy.
     */
    public UserCalibration (UserCalibration calibration) {
        this.status = calibration.status;
        this.buffer = calibration.buffer;
        this.bufferTemp = calibration.bufferTemp;
        this.calTemp = calibration.calTemp;
        this.calMv = calibration.calMv;
        this.performedAt = calibration.performedAt;
        this.valid = calibration.valid;
    }

    public UserCalibration() {
        this.status = 0x00;
        this.buffer = 0x00;
        this.bufferTemp = 0x00;
        this.calTemp = 0x00;
        this.calMv = 0x00;
        this.performedAt = 0x00;
        this.valid = false;
    }

    /**
     * Narrows each int to short, so a status of 40000 becomes -25536, and widens performedAt to
     * long before computing valid.
     */
    public UserCalibration (int status, int buffer, int bufferTemp, int calTemp, int calMv, int performedAt) {
        this.status = (short) status;
        this.buffer = (short) buffer;
        this.bufferTemp = (short) bufferTemp;
        this.calTemp = (short) calTemp;
        this.calMv = calMv;
        this.performedAt = performedAt;
        this.valid = this.isValid();
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getBuffer() {
        return buffer;
    }

    public void setBuffer(short buffer) {
        this.buffer = buffer;
    }

    public short getBufferTemp() {
        return bufferTemp;
    }

    public void setBufferTemp(short bufferTemp) {
        this.bufferTemp = bufferTemp;
    }

    public short getCalTemp() {
        return calTemp;
    }

    public void setCalTemp(short calTemp) {
        this.calTemp = calTemp;
    }

    public int getCalMv() {
        return calMv;
    }

    public void setCalMv(int calMv) {
        this.calMv = calMv;
    }

    public long getPerformedAt() {
        return performedAt;
    }

    public void setPerformedAt(long performedAt) {
        this.performedAt = performedAt;
    }

    public boolean checkValidity() {
        // Negating performedAt does not change whether it is zero, so the result is true only when
        // status, buffer and performedAt are all nonzero; status 1, buffer 4, performedAt 0 gives
        // false. The result is also stored in valid.
        return valid = (status != 0 && buffer != 0 && -performedAt != 0);
    }

    /**
     * Resets the same fields as the no-argument constructor but leaves dataString as it was.
     */
    public void initialize() {
        {
            this.status = 0x00;
            this.buffer = 0x00;
            this.bufferTemp = 0x00;
            this.calTemp = 0x00;
            this.calMv = 0x00;
            this.performedAt = 0x00;
            this.valid = false;
        }
    }

    public boolean isValid() {
        return checkValidity();
    }

    private boolean isCheckSumValid() {
        return checkIntegrityOfPacket(dataString);
    }

    // XOR of all hex bytes in the packet, seeded with 0x13, must be zero
    private boolean checkIntegrityOfPacket(String packets){
        // Splitting on a single space means a doubled or leading space yields an empty token,
        // which Integer.valueOf rejects with NumberFormatException; a null dataString fails here
        // as well.
        String[] array = packets.split(" ");
        int sum = Integer.valueOf("13", 16);
        for (int i = 0; i < array.length; i++)
        {
            // Tokens are parsed as any hex int, not only one byte; for "01 12" the sum goes 0x13 ^
            // 0x01 = 0x12, then 0x12 ^ 0x12 = 0, so the packet passes.
            sum = sum ^ Integer.valueOf(array[i], 16);
        }
        return (sum == 0x00) ? true : false;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }
}
