// Stand-in for the meter (a data logger; a device, not rebuilt): advertising, its text commands and the LOT/LOD files it builds, through Robolectric's Bluetooth shadows.
package com.cymevel.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.cymevel.meter.BLEConnectionManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A meter as BLEConnectionManager meets it: one service with a write characteristic for UTF-8
 * commands and a notify characteristic for the replies (one line, a 128-byte head or a file chunk a
 * notification). It answers "info", the listing command, "head G:/NAME.LOG" and "cat G:/NAME.LOG"
 * with the files the test adds, each built from its values when asked for (formats of the meter:
 * LOT = 558-byte header + 25-byte records, LOD = 29-byte header + 204-byte records; little-endian;
 * times in seconds since 2000-01-01 UTC). Every answer reaches the app later, through the main
 * looper.
 */
public class MeterStandIn extends BluetoothStandIn {

    public static final long Y2000 = 946684800L;
    // parameter bits of the LOT header and the LOD records
    public static final int TEMP = 1, PH = 1 << 1, MV = 1 << 2, ORP = 1 << 9, EC = 1 << 10, ABS_EC = 1 << 11,
            DO_SATURATION = 1 << 17, DO = 1 << 18;

    /** One logged reading. */
    public static class Reading {
        final double celsius, pH, mV, orp, absEC, doSaturation, psi;

        /** mV: the pH electrode's; absEC in uS/cm; doSaturation in % (the app derives ppm). */
        public Reading(double celsius, double pH, double mV, double orp, double absEC, double doSaturation, double psi) {
            this.celsius = celsius;
            this.pH = pH;
            this.mV = mV;
            this.orp = orp;
            this.absEC = absEC;
            this.doSaturation = doSaturation;
            this.psi = psi;
        }
    }

    /** A log file on the meter; the header values the test does not set stay empty. */
    public static class LogFile {
        public final String name;
        public final boolean lot;
        public final List<Reading> readings = new ArrayList<>();
        public String lotName = "", remark = "", meterId = "", meterSerial = "", probeId = "", probeSerial = "",
                probeTag = "", location = "", comments = "", meterTag = "", headerTag = "LOD1";
        public int params, firmware = 0x010500, probeType, probeFirmware, ecRefTemp, ecTempCoefficient, tdsFactor;
        public long start; // unix seconds
        public int interval = 1;
        // the newest pH calibration: unix seconds (0 = none), offset mV, slopes %, buffers pH
        public long phCalibrated;
        public double phOffset;
        public int slope1, slope2;
        public double[] buffers = {};

        LogFile(String name, boolean lot) {
            this.name = name;
            this.lot = lot;
        }

        public byte[] bytes() {
            ByteBuffer out = ByteBuffer.allocate(lot ? 558 + 25 * readings.size() : 29 + 204 * readings.size())
                    .order(ByteOrder.LITTLE_ENDIAN);
            if (lot) {
                text(out, 0, "METER", 6);
                text(out, 6, lotName, 8);
                out.putInt(14, params);
                text(out, 18, remark, 19);
                out.putInt(37, (int) (start - Y2000)).putShort(41, (short) interval);
                text(out, 43, meterId, 14);
                text(out, 57, meterSerial, 12);
                firmware(out, 69, firmware);
                text(out, 72, probeId, 5);
                out.put(77, (byte) probeType);
                text(out, 78, probeSerial, 12);
                out.put(90, (byte) (probeFirmware >> 8)).put(91, (byte) probeFirmware);
                out.put(119, (byte) ecRefTemp).putShort(120, (short) ecTempCoefficient).put(122, (byte) tdsFactor);
                phCalibration(out, 123);
                for (int i = 0; i < readings.size(); i++) {
                    values(out, 558 + 25 * i + 4, readings.get(i));
                }
            } else {
                text(out, 0, headerTag, 4);
                text(out, 6, lotName, 8);
                text(out, 14, meterSerial, 12);
                firmware(out, 26, firmware);
                for (int i = 0; i < readings.size(); i++) {
                    int at = 29 + 204 * i;
                    out.putInt(at, (int) (start + (long) interval * i - Y2000)).putInt(at + 4, params);
                    phCalibration(out, at + 8);
                    out.putShort(at + 96, (short) interval).put(at + 98, (byte) 1);
                    text(out, at + 99, location, 5);
                    text(out, at + 104, probeSerial, 12);
                    out.put(at + 116, (byte) probeType);
                    out.put(at + 117, (byte) (probeFirmware >> 8)).put(at + 118, (byte) probeFirmware);
                    text(out, at + 120, probeTag, 10);
                    text(out, at + 130, comments, 12);
                    text(out, at + 146, meterTag, 14);
                    values(out, at + 183, readings.get(i));
                }
            }
            return out.array();
        }

        // date u32 | offset s16 (0.1 mV) | slope1 s16 | slope2 s16 | buffers u16 (pH x 100) x3 | buffers used | 0
        private void phCalibration(ByteBuffer out, int at) {
            if (phCalibrated == 0) {
                return;
            }
            out.putInt(at, (int) (phCalibrated - Y2000)).putShort(at + 4, (short) Math.round(phOffset * 10))
                    .putShort(at + 6, (short) slope1).putShort(at + 8, (short) slope2);
            for (int i = 0; i < buffers.length; i++) {
                out.putShort(at + 10 + 2 * i, (short) Math.round(buffers[i] * 100));
            }
            out.put(at + 16, (byte) ((1 << buffers.length) - 1));
        }
    }

    private final BluetoothGattCharacteristic write, notify;
    private final List<LogFile> files = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private String info = "";

    /** name: contains the meter model string, as the meter advertises it. */
    public MeterStandIn(String address, String name) {
        // advertised: flags | complete name
        super(address, name, new byte[0]);
        BluetoothGattService service = new BluetoothGattService(BLEConnectionManager.INSTANCE.getSERVICE_UUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getWRITE_UUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getNOTIFY_UUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BLEConnectionManager.INSTANCE.getCCCD_UUID(),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        services.add(service);
    }

    /** The reply to "info". */
    public void setInfo(String firmware, String serial, String id) {
        info = "FW:" + firmware + ", SN:" + serial + ", ID:" + id;
    }

    public LogFile addLot(String name) {
        LogFile file = new LogFile(name, true);
        files.add(file);
        return file;
    }

    public LogFile addLod(String name) {
        LogFile file = new LogFile(name, false);
        files.add(file);
        return file;
    }

    /** The commands the app has written, in order. */
    public List<String> commands() {
        return commands;
    }

    private List<byte[]> answer(String command) {
        List<byte[]> replies = new ArrayList<>();
        if (command.equals("info")) {
            replies.add(info.getBytes(StandardCharsets.UTF_8));
        } else if (command.equals(BLEConnectionManager.LIST_COMMAND)) {
            replies.add("---Files in G: G:/".getBytes(StandardCharsets.UTF_8));
            for (LogFile file : files) {
                replies.add((file.bytes().length + " " + file.name + ".LOG " + (file.lot ? "L" : "D")).getBytes(StandardCharsets.UTF_8));
            }
            replies.add("---End of List".getBytes(StandardCharsets.UTF_8));
        } else if (command.startsWith("head G:/") || command.startsWith("cat G:/")) {
            for (LogFile file : files) {
                if (command.endsWith("/" + file.name + ".LOG")) {
                    byte[] bytes = file.bytes();
                    if (command.startsWith("head")) {
                        replies.add(Arrays.copyOf(bytes, 128));
                    } else {
                        for (int at = 0; at < bytes.length; at += 240) {
                            replies.add(Arrays.copyOfRange(bytes, at, Math.min(bytes.length, at + 240)));
                        }
                    }
                }
            }
        }
        return replies;
    }

    // A command: answered if notifications are on.
    @Override
    void command(String command) {
        commands.add(command);
        for (byte[] reply : answer(command)) {
            notifyApp(notify, reply);
        }
    }

    private static void text(ByteBuffer out, int at, String text, int width) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < Math.min(width, bytes.length); i++) {
            out.put(at + i, bytes[i]);
        }
    }

    private static void firmware(ByteBuffer out, int at, int majorMinorBuild) {
        out.put(at, (byte) (majorMinorBuild >> 16)).put(at + 1, (byte) (majorMinorBuild >> 8)).put(at + 2, (byte) majorMinorBuild);
    }

    // six 3-byte fields and one 2-byte field: temp (F x 10^4), mV x 10^3, pH x 10^4, ORP mV x 10^3,
    // abs. EC (0.1 uS/cm), DO (% x 10^3), pressure (psi x 10^3); negative values two's complement
    private static void values(ByteBuffer out, int at, Reading r) {
        long[] fields = {Math.round((r.celsius * 9 / 5 + 32) * 10000), Math.round(r.mV * 1000), Math.round(r.pH * 10000),
                Math.round(r.orp * 1000), Math.round(r.absEC * 10), Math.round(r.doSaturation * 1000)};
        for (int i = 0; i < fields.length; i++) {
            out.put(at + 3 * i, (byte) fields[i]).put(at + 3 * i + 1, (byte) (fields[i] >> 8)).put(at + 3 * i + 2, (byte) (fields[i] >> 16));
        }
        out.putShort(at + 18, (short) Math.round(r.psi * 1000));
    }
}
