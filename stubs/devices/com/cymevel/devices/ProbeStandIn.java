// Stand-in for the BLE pH probe (a device, not rebuilt): advertising, GATT records, reads, writes and measurement notifications through Robolectric's Bluetooth shadows.
package com.cymevel.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.cymevel.hannalab.model.GattAttributes;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A probe as the app's own Bluetooth code meets it (records as ManagerActivity parses them).
 * advertise() hands one advertisement (its name, the measurement service's UUID) to every running
 * legacy LE scan. A connectGatt to its address finds the services of GattAttributes: factory
 * records and copies, range limits, empty user calibrations, battery, firmware, serial and name.
 * Reads are answered from the characteristics, writes (user calibrations, name, LED) stay in them
 * for value(), and notifyReading() sends a measurement packet made from setReading. Its counts
 * (factory records and packets) are the app's own MeasurementCalculations run backwards: that
 * class turns them into mV and temperature. Like a radio link, every answer reaches the app later,
 * through the main looper.
 */
public class ProbeStandIn extends BluetoothStandIn {

    private static final int CHECKSUM_SEED = 0x13;
    private static final int T_REFERENCE = 19680;
    private static final double R_SERIAL = 40200, R25 = 100000, BETA = 3950;
    private static final double KELVIN0 = 273.15, KELVIN25 = 298.15, SLOPE_25 = 59.16;
    private static final int COUNTS_PER_MV = 64;
    // factory points: ideal 1/10 mV -> counts, reference ohm -> tCount at tRefCount 20000
    private static final int[] MV_IDEAL = {-4000, 0, 4000}, OHM = {13400, 40200, 120600}, T_COUNT = {5000, 10000, 15000};
    private static final long FACTORY_TIME = 700000000L; // s since 2000-01-01
    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    private double mV;
    private double celsius = 25;

    /**
     * name: "&lt;type word 1&gt; &lt;type word 2&gt; &lt;probe name&gt;", as the probe advertises it.
     */
    public ProbeStandIn(String address, String name) {
        super(address, name, serviceList());
        BluetoothGattService configuration = service(GattAttributes.SERVICE_CONFIGURATION);
        UUID[] factory = {GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_1, GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_2,
                GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_3};
        UUID[] copies = {GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_1, GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_2,
                GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_3};
        for (int i = 0; i < factory.length; i++) {
            byte[] record = record(MV_IDEAL[i], 2, MV_IDEAL[i] * COUNTS_PER_MV / 10, 3, OHM[i], 3, T_COUNT[i], 2, 20000, 2, FACTORY_TIME, 4);
            add(configuration, factory[i], READ, record);
            add(configuration, copies[i], READ, record);
        }
        // pH -2.0..16.0, -5.0..100.0 C, probe type 1, subtype 0
        add(configuration, GattAttributes.CHARACTERISTIC_PROBE_RANGE_LIMITS, READ, record(-20, 2, 160, 2, -50, 2, 1000, 2, 1, 1, 0, 1));
        for (UUID user : new UUID[]{GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2,
                GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_4,
                GattAttributes.CHARACTERISTIC_USER_CALIBRATION_5}) {
            add(configuration, user, READ | WRITE, new byte[20]);
        }
        BluetoothGattService measurement = service(GattAttributes.SERVICE_MEASUREMENT);
        add(measurement, GattAttributes.CHARACTERISTIC_MEASUREMENT_DATA, NOTIFY, new byte[10]);
        String[] words = name.split(" ", 3);
        add(measurement, GattAttributes.CHARACTERISTIC_PROBE_NAME, READ | WRITE, words[words.length - 1].getBytes(StandardCharsets.US_ASCII));
        add(measurement, GattAttributes.CHARACTERISTIC_PROBE_LED, WRITE, new byte[]{0});
        add(service(GattAttributes.SERVICE_BATTERY), GattAttributes.CHARACTERISTIC_BATTERY_LEVEL, READ, new byte[]{100});
        BluetoothGattService information = service(GattAttributes.SERVICE_DEVICE_INFORMATION);
        add(information, GattAttributes.CHARACTERISTIC_FIRMWARE_REVISION, READ, "1.0.2".getBytes(StandardCharsets.US_ASCII));
        add(information, GattAttributes.CHARACTERISTIC_SERIAL_NUMBER, READ, new byte[]{0x21, 0x07, 0x15, 0x42});
        add(service(GattAttributes.SERVICE_KEY_EVENTS), GattAttributes.CHARACTERISTIC_PROBE_KEY_EVENTS, NOTIFY, new byte[]{0});
    }

    // pH at the probe's temperature -> mV: E25 = (7 - pH) * 59.16, mV = E25 * T / 298.15
    public void setReading(double pH, double celsius) {
        this.celsius = celsius;
        mV = (7 - pH) * SLOPE_25 * (celsius + KELVIN0) / KELVIN25;
    }

    public void setBattery(int percent) {
        characteristic(GattAttributes.CHARACTERISTIC_BATTERY_LEVEL).setValue(new byte[]{(byte) percent});
    }

    /**
     * One measurement packet, if the app has enabled notifications on this link: status |
     * mCount = 64 x mV | tCount = tRefCount x Rt / (Rt + 40200), Rt of a 100 kOhm B=3950 NTC |
     * tRefCount | aux.
     */
    public void notifyReading() {
        int mCount = (int) Math.round(mV * COUNTS_PER_MV);
        double rt = R25 * Math.exp(BETA * (1 / (celsius + KELVIN0) - 1 / KELVIN25));
        int tCount = (int) Math.round(T_REFERENCE * rt / (rt + R_SERIAL));
        byte[] packet = {0x0E, (byte) (mCount >> 16), (byte) (mCount >> 8), (byte) mCount, (byte) (tCount >> 8), (byte) tCount,
                (byte) (T_REFERENCE >> 8), (byte) T_REFERENCE, 0, 0};
        notifyApp(characteristic(GattAttributes.CHARACTERISTIC_MEASUREMENT_DATA), packet);
    }

    // what the probe holds, as last served or written by the app
    public byte[] value(UUID characteristic) {
        return characteristic(characteristic).getValue();
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private static void add(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        return null;
    }

    // value, width pairs big-endian, then the byte that makes the XOR of all bytes from 0x13 zero
    private static byte[] record(long... valuesAndWidths) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int checksum = CHECKSUM_SEED;
        for (int i = 0; i < valuesAndWidths.length; i += 2) {
            for (int shift = 8 * ((int) valuesAndWidths[i + 1] - 1); shift >= 0; shift -= 8) {
                int b = (int) (valuesAndWidths[i] >> shift) & 0xFF;
                out.write(b);
                checksum ^= b;
            }
        }
        out.write(checksum);
        return out.toByteArray();
    }

    // advertised: complete list of 128-bit service UUIDs (the measurement service, little-endian)
    private static byte[] serviceList() {
        UUID uuid = GattAttributes.SERVICE_MEASUREMENT;
        return ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[]{17, 0x07}).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits())
                .array();
    }
}
