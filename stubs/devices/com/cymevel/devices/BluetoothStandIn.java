// The shared Bluetooth plumbing of the device stand-ins (devices, not rebuilt), through Robolectric's Bluetooth shadows: the phone's adapter, advertising, the GATT link and its callbacks, notifications.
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device on the phone's Bluetooth (switched on). advertise() hands one advertisement (flags, the
 * device's own fields, its complete name) to every running legacy LE scan. A connectGatt to its
 * address finds its services and the link comes up. The shadow answers at once; like a radio link,
 * the app hears every answer later, through the main looper, unless it has closed the GATT by then.
 */
public abstract class BluetoothStandIn {

    final List<BluetoothGattService> services = new ArrayList<>();
    private final String address;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    // fields: the advertisement's structures between the flags and the name
    BluetoothStandIn(String address, String name, byte[] fields) {
        this.address = address;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // the phone's Bluetooth is on
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        scanRecord = ByteBuffer.allocate(3 + fields.length + 2 + text.length).put(new byte[]{2, 0x01, 0x06}).put(fields)
                .put(new byte[]{(byte) (1 + text.length), 0x09}).put(text).array();
    }

    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, scanRecord);
        }
    }

    // the device drops the link by itself
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    // A command the app has written (the write is acknowledged first); devices without commands
    // keep what is written.
    void command(String text) {
    }

    // one notification, if the app has enabled them (the characteristic's descriptor) on this link
    void notifyApp(BluetoothGattCharacteristic characteristic, byte[] value) {
        byte[] enabled = characteristic.getDescriptors().get(0).getValue();
        if (gatt == null || !shadowOf(gatt).isConnected() || !Arrays.equals(enabled, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        BluetoothGatt link = gatt;
        BluetoothGattCallback callback = app;
        later(link, () -> {
            characteristic.setValue(value);
            callback.onCharacteristicChanged(link, characteristic, value);
        });
    }

    // connectGatt to this device: the services become discoverable and the link comes up
    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link(app));
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
        }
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
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            later(gatt, () -> app.onCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String text = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            later(gatt, () -> app.onCharacteristicWrite(gatt, characteristic, status));
            command(text);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            later(gatt, () -> app.onDescriptorWrite(gatt, descriptor, status));
        }
    }
}
