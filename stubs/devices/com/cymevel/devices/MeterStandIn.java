// Stand-in for the meter (a data logger; a device, not rebuilt): advertising, its text commands and the LOT/LOD files it builds, through Robolectric's Bluetooth shadows.
package com.cymevel.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cymevel.meter.BLEConnectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A meter as BLEConnectionManager meets it: one service with a write characteristic for UTF-8
 * commands and a notify characteristic for the replies (one line, a 128-byte head or a file chunk a
 * notification). It answers "info", the listing command, "head G:/NAME.LOG" and "cat G:/NAME.LOG"
 * with the files the test adds, each built from its values when asked for (formats of the meter:
 * LOT = 558-byte header + 25-byte records, LOD = 29-byte header + 204-byte records; little-endian;
 * times in seconds since 2000-01-01 UTC). Every answer reaches the app later, through the main
 * looper.
 */
public class MeterStandIn {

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

    private final String address;
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic write, notify;
    private final List<LogFile> files = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private String info = "";
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** name: contains the meter model string, as the meter advertises it. */
    public MeterStandIn(String address, String name) {
        this.address = address;
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        // flags | complete name
        scanRecord = ByteBuffer.allocate(5 + text.length).put(new byte[]{2, 0x01, 0x06, (byte) (1 + text.length), 0x09})
                .put(text).array();
        service = new BluetoothGattService(BLEConnectionManager.INSTANCE.getSERVICE_UUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write = new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getWRITE_UUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BLEConnectionManager.INSTANCE.getNOTIFY_UUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BLEConnectionManager.INSTANCE.getCCCD_UUID(),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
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

    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, scanRecord);
        }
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

    // connectGatt to this meter: its service becomes discoverable and the link comes up
    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        shadow.addDiscoverableService(service);
        shadow.notifyConnection(address);
    }

    private void later(BluetoothGatt gatt, Runnable callback) {
        radio.post(() -> {
            if (!shadowOf(gatt).isClosed()) {
                callback.run();
            }
        });
    }

    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            later(gatt, () -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            later(gatt, () -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            later(gatt, () -> app.onMtuChanged(gatt, mtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            later(gatt, () -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        // A command: acknowledged, then answered if notifications are on.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String command = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            commands.add(command);
            later(gatt, () -> app.onCharacteristicWrite(gatt, characteristic, status));
            byte[] enabled = notify.getDescriptor(BLEConnectionManager.INSTANCE.getCCCD_UUID()).getValue();
            if (!Arrays.equals(enabled, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                return;
            }
            for (byte[] reply : answer(command)) {
                later(gatt, () -> {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(gatt, notify, reply);
                });
            }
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
