/*
 * Runs a foreground Android service that connects to one Bluetooth LE probe, reads its
 * configuration characteristics in a fixed chain and rebroadcasts every value as a system
 * broadcast Intent. After initiateDevice, each read result arriving in mGattCallback is handled by
 * broadcastUpdate, which broadcasts it and then issues the next read: factory calibration 1–3
 * (each followed by its copy), range limits, user calibration 1–5, battery, firmware, serial
 * number and probe name. The chain then enables measurement notifications, and the
 * descriptor-write callback enables key-event notifications. Integrity flags set along the way
 * decide which error statuses are broadcast. A demo mode posts synthetic measurement packets every
 * second on a Handler, using the same broadcast action as real measurements.
 */
package com.cymevel.hannalab;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cymevel.hannalab.calculations.UserCalibration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.GattAttributes;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a given Bluetooth LE device.
 */
public class BluetoothLeService2 extends Service
{
    /**
     * Log tag shared by most log calls in the service.
     */
    private final static String TAG = "BluetoothLeService";
    /**
     * Binder returned to in-process clients from onBind; it hands back this service instance.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Holds one of the three STATE_ constants below; connect, connectDemoProbe and the connection
     * callback update it.
     */
    private int mConnectionState = STATE_DISCONNECTED;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Integrity results per calibration packet, set in broadcastUpdate as each packet is read and
     * checked in setMeasurementNotifications at the end of the chain. A factory flag can also be
     * raised later by a valid copy packet, so a primary flag means "primary or its copy passed".
     */
    private boolean isIntegrity_FactoryPacket1 = false;
    private boolean isIntegrity_CopyFactoryPacket1 = false;
    private boolean isIntegrity_FactoryPacket2 = false;
    private boolean isIntegrity_CopyFactoryPacket2 = false;
    private boolean isIntegrity_FactoryPacket3 = false;
    private boolean isIntegrity_CopyFactoryPacket3 = false;
    /**
     * User calibration flags have no copy fallback; each one is just the checksum result of its
     * own packet.
     */
    private boolean isIntegrity_UserPacket1 = false;
    private boolean isIntegrity_UserPacket2 = false;
    private boolean isIntegrity_UserPacket3 = false;
    private boolean isIntegrity_UserPacket4 = false;
    private boolean isIntegrity_UserPacket5 = false;

    /**
     * Action strings for the broadcasts this service sends. getIntent also uses the action string
     * as the extra key, so a receiver reads the payload with the same constant it matched the
     * action on.
     */
    public final static String ACTION_GATT_CONNECTED = "com.cymevel.hannalab.SECOND_ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.cymevel.hannalab.SECOND_ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.cymevel.hannalab.SECOND_ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.cymevel.hannalab.SECOND_ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_WRITTEN = "com.cymevel.hannalab.SECOND_ACTION_DATA_WRITTEN";
    public final static String ACTION_DATE_WRITTEN = "ACTION_DATE_WRITTEN_SECOND";
    public final static String MEASURE_NOTIFICATION_ENABLED = "com.cymevel.hannalab.SECOND_MEASURE_NOTIFICATION_ENABLED";
    public final static String NOTIFICATIONS_ENABLED = "com.cymevel.hannalab.SECOND_NOTIFICATIONS_ENABLED";
    public final static String EXTRA_FACTORY_CALIBRATION_DATA_1 = "com.cymevel.hannalab.SECOND_EXTRA_FACTORY_CALIBRATION_DATA_1";
    public final static String EXTRA_FACTORY_CALIBRATION_DATA_2 = "com.cymevel.hannalab.SECOND_EXTRA_FACTORY_CALIBRATION_DATA_2";
    public final static String EXTRA_FACTORY_CALIBRATION_DATA_3 = "com.cymevel.hannalab.SECOND_EXTRA_FACTORY_CALIBRATION_DATA_3";
    public final static String EXTRA_COPY_FACTORY_CALIBRATION_1 = "com.cymevel.hannalab.SECOND_EXTRA_COPY_FACTORY_CALIBRATION_1";
    public final static String EXTRA_COPY_FACTORY_CALIBRATION_2 = "com.cymevel.hannalab.SECOND_EXTRA_COPY_FACTORY_CALIBRATION_2";
    public final static String EXTRA_COPY_FACTORY_CALIBRATION_3 = "com.cymevel.hannalab.SECOND_EXTRA_COPY_FACTORY_CALIBRATION_3";
    public final static String EXTRA_USER_CALIBRATION_DATA_1 = "com.cymevel.hannalab.SECOND_EXTRA_USER_CALIBRATION_DATA_1";
    public final static String EXTRA_USER_CALIBRATION_DATA_2 = "com.cymevel.hannalab.SECOND_EXTRA_USER_CALIBRATION_DATA_2";
    public final static String EXTRA_USER_CALIBRATION_DATA_3 = "com.cymevel.hannalab.SECOND_EXTRA_USER_CALIBRATION_DATA_3";
    public final static String EXTRA_USER_CALIBRATION_DATA_4 = "com.cymevel.hannalab.SECOND_EXTRA_USER_CALIBRATION_DATA_4";
    public final static String EXTRA_USER_CALIBRATION_DATA_5 = "com.cymevel.hannalab.SECOND_EXTRA_USER_CALIBRATION_DATA_5";
    public final static String EXTRA_PROBE_RANGE_LIMITS = "com.cymevel.hannalab.SECOND_PROBE_RANGE_LIMITS";
    public final static String EXTRA_BATTERY_LEVEL = "com.cymevel.hannalab.SECOND_EXTRA_BATTERY_LEVEL";
    public final static String EXTRA_FIRMWARE_VERSION = "com.cymevel.hannalab.SECOND_EXTRA_FIRMWARE_VERSION";
    public final static String EXTRA_SERIAL_NUMBER = "com.cymevel.hannalab.SECOND_EXTRA_SERIAL_NUMBER";
    public final static String EXTRA_PROBE_NAME = "com.cymevel.hannalab.SECOND_EXTRA_PROBE_NAME";
    public final static String EXTRA_MEASURED_DATA = "com.cymevel.hannalab.SECOND_EXTRA_MEASURED_DATA";
    public final static String EXTRA_KEY_EVENTS = "com.cymevel.hannalab.SECOND_EXTRA_KEY_EVENTS";
    public final static String EXTRA_DATA = "com.cymevel.hannalab.SECOND_EXTRA_DATA";
    public final static String STATUS_FACTORY_ERROR = "com.cymevel.hannalab.SECOND_STATUS_FACTORY_ERROR";
    public final static String STATUS_USER_ERROR = "com.cymevel.hannalab.SECOND_STATUS_USER_ERROR";




    /**
     * Actions broadcast from onCharacteristicWrite when one of the five user calibration
     * characteristics has been written.
     */
    public final static String WRITE_USERCALIBRATION_1 = "com.cymevel.hannalab.SECOND_WRITE_USERCALIBRATION_1";
    public final static String WRITE_USERCALIBRATION_2 = "com.cymevel.hannalab.SECOND_WRITE_USERCALIBRATION_2";
    public final static String WRITE_USERCALIBRATION_3 = "com.cymevel.hannalab.SECOND_WRITE_USERCALIBRATION_3";
    public final static String WRITE_USERCALIBRATION_4 = "com.cymevel.hannalab.SECOND_WRITE_USERCALIBRATION_4";
    public final static String WRITE_USERCALIBRATION_5 = "com.cymevel.hannalab.SECOND_WRITE_USERCALIBRATION_5";

    /**
     * Static, so it is shared by every instance of the service. While true,
     * setKeyEventsNotifications returns at once. This stops the descriptor-write callback from
     * writing the key-event descriptor again and again.
     */
    private static boolean IS_KEY_NOTIFICATION_ENABLED = false;

    // Demo Readings
    private static final byte ENABLE_SENSOR_CODE = 0x01;
    /**
     * Last user calibration payload, including its checksum byte, handed to writeCharacteristic.
     */
    private byte[] userCalibValue;
    /**
     * Handler that drives the demo loop; created in startDemoReadings and cleared of callbacks in
     * stopDemoReadings.
     */
    private Handler demoHandler;

    /**
     * Promotes the service to the foreground with an ongoing notification that opens
     * ManagerActivity, and asks the system to recreate it after being killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O on, a notification must belong to a channel, so the channel is created
        // before building the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.cymevel.hannalab";
            String channelName = "HannaLabChannel";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Intent notificationIntent = new Intent(this, ManagerActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE is required for PendingIntents on recent platform levels; the pre-O
            // branch below passes 0 instead.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("App is running")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Hanna Lab")
                    .setContentText("Now Started")
                    .setPriority(3)
                    .setContentIntent(pendingIntent)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setColor(getColor(R.color.logo_color))
                    .build();
            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            // The same notification id is used in both branches, so a repeated start replaces the
            // notification rather than adding one.
            startForeground(1337, notification);
        } else {
            Notification.Builder builder;
            Intent notificationIntent = new Intent(this, ManagerActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            builder = new Notification.Builder(this).setOngoing(true)
                    .setTicker("App is running")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Hanna Lab")
                    .setContentText("Now Started")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1337, notification);

        }
        // START_STICKY makes the system restart the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    /**
     * Sends a broadcast that has an action and no extras; used for connection, discovery and
     * status events.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Central read/notification dispatcher. It formats the characteristic value by UUID,
     * broadcasts it and, for configuration packets, issues the next read in the chain. The next
     * read is started only here, after the previous result has arrived, so a missing
     * characteristic stops the chain at that step. The action parameter is used only for UUIDs not
     * matched below. An empty or null value sends nothing and so also stops the chain.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final byte[] data = characteristic.getValue();

        if (data != null && data.length > 0)
        {
            final Intent intent;
            // Measurement notifications are sent on as space-separated upper-case hex, for example
            // bytes 0x0A,0x1F become "0A 1F " (with a trailing space).
            if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_MEASUREMENT_DATA))
            {
                StringBuilder stringBuilder = new StringBuilder(data.length);
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent = getIntent(EXTRA_MEASURED_DATA, stringBuilder.toString());
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_PROBE_KEY_EVENTS))
            {
                // A key event arriving proves key notifications are active, so the flag blocks
                // further enabling attempts.
                IS_KEY_NOTIFICATION_ENABLED = true;
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent = getIntent(EXTRA_KEY_EVENTS, stringBuilder.toString());
            }

            // If the PROBE Read factory calibration 1,
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_1))
            {
                // Reset at the start of each configuration chain so key-event notifications are
                // enabled again once the chain ends.
                IS_KEY_NOTIFICATION_ENABLED = false;
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent = getIntent(EXTRA_FACTORY_CALIBRATION_DATA_1, stringBuilder.toString());

                isIntegrity_FactoryPacket1 = checkIntegrityOfPacket(stringBuilder.toString());
                // This service then read the copy factory 1
                readFactoryCalibrationCopy_1();

            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_1))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_COPY_FACTORY_CALIBRATION_1, stringBuilder.toString());

                isIntegrity_CopyFactoryPacket1 = checkIntegrityOfPacket(stringBuilder.toString());
                // True only when the primary packet failed its checksum and the copy passed. In
                // that case the primary flag is raised and this broadcast also carries the copy's
                // hex under the primary extra key, so receivers can use it in place of the bad
                // primary. If both pass or both fail, the flag keeps the primary's result.
                if ((isIntegrity_FactoryPacket1 || isIntegrity_CopyFactoryPacket1) && !isIntegrity_FactoryPacket1 && isIntegrity_CopyFactoryPacket1)
                {
                    isIntegrity_FactoryPacket1 = true;
                    intent.putExtra(EXTRA_FACTORY_CALIBRATION_DATA_1, stringBuilder.toString());

                }
                // This service then read the factory 2
                readFactoryCalibration_2();

            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_2))
            {

                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent = getIntent(EXTRA_FACTORY_CALIBRATION_DATA_2, stringBuilder.toString());

                isIntegrity_FactoryPacket2 = checkIntegrityOfPacket(stringBuilder.toString());
                // This service then read the copy factory 2

                readFactoryCalibrationCopy_2();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_2))
            {

                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_COPY_FACTORY_CALIBRATION_2, stringBuilder.toString());

                isIntegrity_CopyFactoryPacket2 = checkIntegrityOfPacket(stringBuilder.toString());
                // Same fallback as for packet 1: a valid copy stands in for a failed primary
                // factory packet 2.
                if ((isIntegrity_FactoryPacket2 || isIntegrity_CopyFactoryPacket2) && !isIntegrity_FactoryPacket2 && isIntegrity_CopyFactoryPacket2)
                {
                    isIntegrity_FactoryPacket2 = true;

                    intent.putExtra(EXTRA_FACTORY_CALIBRATION_DATA_2, stringBuilder.toString());

                }
                // This service then read the factory 3
                readFactoryCalibration_3();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_3))
            {

                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for(byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                intent = getIntent(EXTRA_FACTORY_CALIBRATION_DATA_3, stringBuilder.toString());
                isIntegrity_FactoryPacket3 = checkIntegrityOfPacket(stringBuilder.toString());
                // This service then read the copy factory 3
                readFactoryCalibrationCopy_3();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_3))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_COPY_FACTORY_CALIBRATION_3, stringBuilder.toString());

                isIntegrity_CopyFactoryPacket3 = checkIntegrityOfPacket(stringBuilder.toString());
                // Same fallback for factory packet 3; after this the chain moves from factory
                // calibration to the range limits.
                if ((isIntegrity_FactoryPacket3 || isIntegrity_CopyFactoryPacket3) && !isIntegrity_FactoryPacket3 && isIntegrity_CopyFactoryPacket3)
                {
                    isIntegrity_FactoryPacket3 = true;

                    intent.putExtra(EXTRA_FACTORY_CALIBRATION_DATA_3, stringBuilder.toString());

                }
                // This service then read the probe range limit
                readProbeRangeLimits();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_PROBE_RANGE_LIMITS))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                // Tokens 8 and 9 (zero-based) of the hex string are parsed as probe type and
                // subtype. The packet must therefore hold at least 10 bytes, or the index throws.
                String[] t_data = stringBuilder.toString().split(" ");
                int probeType = Integer.valueOf(t_data[8], 16);
                int probeSubType = Integer.valueOf(t_data[9], 16);
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                ConnectedDevice connectedDevice = ConnectedDevice.getInstance();
                // Marks the shared connected-device singleton with type 2 before the probe type
                // values are saved.
                connectedDevice.setDevicetype(2);
                editor.putInt("PTYPE", probeType);
                editor.putInt("PSTYPE", probeSubType);
                // commit() writes the preferences synchronously, so later reads of PTYPE/PSTYPE
                // see the new values.
                editor.commit();
                intent = getIntent(EXTRA_PROBE_RANGE_LIMITS, stringBuilder.toString());

                // This service then read the user calibration
                readUserCalibration_1();

            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_USER_CALIBRATION_DATA_1, stringBuilder.toString());

                isIntegrity_UserPacket1 = checkIntegrityOfPacket(stringBuilder.toString());
                Log.e("isIntegrity_UserPacket1",String.valueOf(isIntegrity_UserPacket1));
                // This service then read the user calibration 2 packet
                readUserCalibration_2();
            }

            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_USER_CALIBRATION_DATA_2, stringBuilder.toString());

                isIntegrity_UserPacket2 = checkIntegrityOfPacket(stringBuilder.toString());
                Log.e("isIntegrity_UserPacket2",String.valueOf(isIntegrity_UserPacket2));
                // This service then read the user calibration 3 packet
                readUserCalibration_3();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_USER_CALIBRATION_DATA_3, stringBuilder.toString());
                isIntegrity_UserPacket3 = checkIntegrityOfPacket(stringBuilder.toString());
                Log.e("isIntegrity_UserPacket3",String.valueOf(isIntegrity_UserPacket3));
                // This service then read the user calibration 4 packet
                readUserCalibration_4();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_4))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_USER_CALIBRATION_DATA_4, stringBuilder.toString());

                isIntegrity_UserPacket4 = checkIntegrityOfPacket(stringBuilder.toString());
                Log.e("isIntegrity_UserPacket4",String.valueOf(isIntegrity_UserPacket4));
                // This service then read the user calibration 5 packet
                readUserCalibration_5();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_5))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));

                // Builds the same Intent that getIntent would build, with the action string also
                // used as the extra key.
                intent = new Intent(EXTRA_USER_CALIBRATION_DATA_5);
                intent.putExtra(EXTRA_USER_CALIBRATION_DATA_5, stringBuilder.toString());

                isIntegrity_UserPacket5 = checkIntegrityOfPacket(stringBuilder.toString());
                Log.e("isIntegrity_UserPacket5",String.valueOf(isIntegrity_UserPacket5));
                // This service then read the battery level
                readBatteryLevel();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_BATTERY_LEVEL))
            {
                // Bytes are appended as signed decimal numbers with no separator. For example 0x55
                // gives "85", and a byte above 0x7F gives a negative number such as "-1" for 0xFF.
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(byteChar);
                intent = getIntent(EXTRA_BATTERY_LEVEL, stringBuilder.toString());

                // This service then read the firmware version
                readFirmwareVersion();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_FIRMWARE_REVISION))
            {
                // Only the first 5 characters form the firmware version
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                {
                    // Each byte is cast straight to a char, so only single-byte characters come
                    // out as written. For example "1.2.3abc" becomes "1.2.3".
                    stringBuilder.append((char) byteChar);
                    if (stringBuilder.length() >= 5)
                        break;
                }
                intent = getIntent(EXTRA_FIRMWARE_VERSION, stringBuilder.toString());

                // This service then read the serial number
                readSerialNumber();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_SERIAL_NUMBER))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)

                    stringBuilder.append(String.format("%02X ", byteChar));

                intent = getIntent(EXTRA_SERIAL_NUMBER, stringBuilder.toString());

                // At last read the Probe name and set measurement notifications
                getProbeName();
            }
            else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_PROBE_NAME))
            {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));
                // The name is decoded as US-ASCII and trimmed. US-ASCII is a charset every Java
                // runtime must support, and the catch falls back to the hex form.
                String str = "";
                try
                {
                    str = new String(data, "US-ASCII");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    str = stringBuilder.toString().trim();
                }
                intent = getIntent(EXTRA_PROBE_NAME, str.trim());
                // The name is the last read of the chain, so here notifications are switched on
                // and the integrity error statuses are broadcast.
                setMeasurementNotifications();
            }
            else
            {
                // Any other characteristic is broadcast with the caller's action and no payload.
                intent = new Intent(action);
            }
            sendBroadcast(intent);
        }
    }

    /**
     * Builds an Intent whose action and extra key are the same string, and puts the formatted
     * value under that key.
     */
    private Intent getIntent(String action, String key)
    {
        final Intent intent = new Intent(action);
        intent.putExtra(action, key);
        return intent;
    }

    /**
     * Checks a space-separated hex packet by XOR-ing a seed (GlobalData.CheckSum) with every byte.
     * A valid packet ends with a byte chosen so the total is 0. The trailing space from the
     * formatting loops is harmless, because split drops trailing empty strings. For bytes b1..bn
     * and seed s, the packet passes only when s ^ b1 ^ ... ^ bn == 0.
     */
    private boolean checkIntegrityOfPacket(String data)
    {
        String[] t_data = data.split(" ");
        int checksum = Integer.valueOf(GlobalData.CheckSum, 16);
        for (String _data : t_data)
        {
            int i = Integer.valueOf(_data, 16);
            checksum ^= i;
        }
        if (checksum == 0)
            return true;
        else
            return false;
    }
    /**
     * Returns seed ^ b1 ^ ... ^ bn for a hex packet without its checksum. Appending that value as
     * the last byte makes checkIntegrityOfPacket return true for the full packet.
     */
    private int getCheckSumForPacket(String data)
    {
        String[] t_data = data.split(" ");
        int checksum = Integer.valueOf(GlobalData.CheckSum, 16);
        for (int i =0;i<t_data.length;i++){
            int j = Integer.valueOf(t_data[i], 16);
            checksum ^= j;
            Log.e("DATA", t_data[i] );
        }

        return checksum;
    }


    /**
     * Handles write completions: maps each user calibration UUID to its WRITE_USERCALIBRATION_
     * action and sends it with no extras. The write status is not checked here, and an empty value
     * sends nothing.
     */
    private void broadcast(final String action, final BluetoothGattCharacteristic characteristic) {
        Log.e(TAG, "Under write user broadcast update");
        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            final Intent intent;
            if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1)) {
                intent = new Intent(WRITE_USERCALIBRATION_1);
            } else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2)) {
                intent = new Intent(WRITE_USERCALIBRATION_2);
            } else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3)) {
                intent = new Intent(WRITE_USERCALIBRATION_3);
            } else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_4)) {
                intent = new Intent(WRITE_USERCALIBRATION_4);
            } else if (characteristic.getUuid().equals(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_5)) {
                intent = new Intent(WRITE_USERCALIBRATION_5);
            } else {
                intent = new Intent(action);
            }
            sendBroadcast(intent);
        }
    }
    /**
     * GATT callbacks arrive on a binder thread, not the main thread, which is why the Toast below
     * is posted to the main looper.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            // Only the connected and disconnected states are handled; other states are ignored.
            // Service discovery starts right after connecting, and its boolean result is only
            // logged.
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                mConnectionState = STATE_CONNECTED;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                Log.d(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                mConnectionState = STATE_DISCONNECTED;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            // Receivers are expected to call initiateDevice after ACTION_GATT_SERVICES_DISCOVERED,
            // because getService returns nothing until discovery has finished.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            }
            else
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BluetoothLeService2.this, "Unable to discover services on probe",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.e(TAG, "ON DESC WRITE");
            // matches() treats the UUID string as a regular expression, but a UUID string has only
            // hex digits and hyphens, so this works as string equality. The write status is not
            // checked.
            if (descriptor.getUuid().toString().matches(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG.toString())) {
                Log.e(TAG, "Setting key notifications");
                // Each descriptor write, including the measurement descriptor write at the end of
                // the chain, leads here. The static flag makes only the first successful key-event
                // write take effect.
                setKeyEventsNotifications();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            // Failed reads are dropped without a broadcast, so a read failure also stops the
            // configuration chain.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            Log.e(TAG, "on characteristics write");
            broadcast(ACTION_DATA_WRITTEN, characteristic);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.e("ON RELIABLE WRITE", String.valueOf(status));
        }
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            // Notifications go through the same dispatcher as reads, so measurement and key-event
            // notifications reach its first two branches.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class LocalBinder extends Binder
    {
        /**
         * Package-private accessor used by components bound in the same process.
         */
        BluetoothLeService2 getService()
        {
            return BluetoothLeService2.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy()
    {
        // On Android O and later the service is ended with stopForeground(true), which also
        // removes the ongoing notification.
        System.out.println("SERVICE DESTROYED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * Caches the BluetoothManager on the first call and fetches the adapter again each time.
     * Returns false when the device has no Bluetooth support; connect then returns false until
     * this succeeds.
     */
    public boolean initialize()
    {
        if (mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null)
            {
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns false for a null address, a missing adapter or an unknown device. true means only
     * that a connection attempt was started; the outcome arrives later in onConnectionStateChange.
     */
    public boolean connect(final String address)
    {
        // Stops the demo loop and closes any existing GATT client before connecting to a real
        // probe.
        stopDemoReadings();
        if (mBluetoothAdapter == null || address == null)
        {
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null)
        {
            if (mBluetoothGatt.connect())
            {
                mConnectionState = STATE_CONNECTING;
                return true;
            }
            else
            {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect  parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }
    /**
     * Demo connection: cancels any running demo and marks the state as connecting without opening
     * a GATT client, so no connection callbacks follow.
     */
    public boolean connectDemoProbe() {
        stopDemoReadings();
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Does nothing without an adapter or client. After close(), mBluetoothGatt is null, so a later
     * connection has to go through connect() again.
     */
    public void disconnect()
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.disconnect();
        close();
    }

    /**
     * Releases the GATT client and clears the field. The guarded methods below then return early
     * until connect() creates a new one.
     */
    public void close()
    {
        if (mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Starts an asynchronous read, whose result comes through onCharacteristicRead. The calling
     * thread then sleeps 100 ms. When this is called from a GATT callback, that blocks the
     * callback thread.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Enables delivery on the Android side only. The probe also needs its client configuration
     * descriptor written, which the two enable methods below do.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Requires mBluetoothGatt to be non-null, because writeDescriptor is called on it directly. If
     * the characteristic has no client configuration descriptor, only the local enable is done.
     * The 100 ms pauses come before and after the descriptor write, which completes in
     * onDescriptorWrite.
     */
    public void enableMeasureNotifications(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        setCharacteristicNotification(characteristic, enabled);
        System.out.println("###################   " + characteristic.getValue());
        if (characteristic.getUuid().equals(""))
            System.out.println("**********************************   " + characteristic.getValue());
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null)
            return;
        if (enabled) {
            Log.e(TAG, "Enabling notification");
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean writeStatus = Boolean.valueOf(mBluetoothGatt.writeDescriptor(descriptor));
        if (writeStatus) {
            Log.e(TAG, "Notification Enabled");
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the notification-enable value to the first descriptor listed on the characteristic.
     * When that write is accepted, the static flag is set, so the next onDescriptorWrite does not
     * start it again.
     */
    public void enableKeyEventNotifications(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        setCharacteristicNotification(characteristic, enabled);
        if (characteristic.getDescriptors().size() > 0)
        {
            characteristic.getDescriptors().get(0).setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean writeStatus = Boolean.valueOf(mBluetoothGatt.writeDescriptor(characteristic.getDescriptors().get(0)));
            if(writeStatus)
            {
                IS_KEY_NOTIFICATION_ENABLED = true;
            }

        }
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before connect or after close, and the services list is filled only after
     * discovery.
     */
    public List<BluetoothGattService> getSupportedGattServices()
    {
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Writes a single byte to the LED characteristic: the one-char strings encode in UTF-8 as 0x01
     * for on and 0x00 for off. mBluetoothGatt is used before the try block, so calling this while
     * disconnected throws. Errors inside the try are ignored.
     */
    public void turnLedOn(boolean turnOn) {
        BluetoothGattService gattService = mBluetoothGatt.getService(GattAttributes.SERVICE_MEASUREMENT);
        try {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(GattAttributes.CHARACTERISTIC_PROBE_LED);
            if (turnOn) {
                char[] c1 = {1};
                characteristic.setValue(new String(c1).getBytes("UTF-8"));
            } else {
                char[] c1 = {0};
                characteristic.setValue(new String(c1).getBytes("UTF-8"));
            }
            mBluetoothGatt.writeCharacteristic(characteristic);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the name as UTF-8 bytes. false is returned only when an exception occurs, for example
     * when the service or characteristic is missing; the boolean from writeCharacteristic is not
     * used.
     */
    public boolean setProbeName(String name)
    {
        BluetoothGattService gattService = mBluetoothGatt.getService(GattAttributes.SERVICE_MEASUREMENT);
        try
        {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(GattAttributes.CHARACTERISTIC_PROBE_NAME);
            characteristic.setValue(name.getBytes("UTF-8"));
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Starts the configuration read chain; each later step is issued from broadcastUpdate when the
     * previous result arrives.
     */
    public void initiateDevice() {
        readFactoryCalibration_1();
    }

    private void readFactoryCalibration_1() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_1);
    }

    private void readFactoryCalibration_2() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_2);
    }

    private void readFactoryCalibration_3() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_FACTORY_CALIBRATION_3);
    }

    private void readFactoryCalibrationCopy_1() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_1);
    }

    private void readFactoryCalibrationCopy_2() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_2);
    }

    private void readFactoryCalibrationCopy_3() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_COPY_FACTORY_CALIBRATION_3);
    }

    /**
     * Looks up the characteristic under the given service and reads it. A missing service or
     * characteristic throws inside the try, is only logged, and stops the chain. Together with the
     * inner overload, each chained read pauses about 200 ms.
     */
    public void readCharacteristic(UUID service, UUID characteristic)
    {
        if (mBluetoothGatt == null)
            return;
        BluetoothGattService gattService = mBluetoothGatt.getService(service);
        try
        {
            readCharacteristic(gattService.getCharacteristic(characteristic));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public, unlike the other step readers, so a caller can restart the chain at user
     * calibration. The chain then goes on through battery, firmware, serial, name and
     * notifications.
     */
    public void readUserCalibration_1() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1);
    }

    private void readUserCalibration_2() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2);
    }

    private void readUserCalibration_3() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3);
    }

    private void readUserCalibration_4() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_4);
    }

    private void readUserCalibration_5() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_5);
    }

    private void readProbeRangeLimits() {
        readCharacteristic(GattAttributes.SERVICE_CONFIGURATION, GattAttributes.CHARACTERISTIC_PROBE_RANGE_LIMITS);
    }

    private void readBatteryLevel() {
        readCharacteristic(GattAttributes.SERVICE_BATTERY, GattAttributes.CHARACTERISTIC_BATTERY_LEVEL);
    }

    private void readFirmwareVersion() {
        readCharacteristic(GattAttributes.SERVICE_DEVICE_INFORMATION, GattAttributes.CHARACTERISTIC_FIRMWARE_REVISION);
    }

    private void readSerialNumber() {
        readCharacteristic(GattAttributes.SERVICE_DEVICE_INFORMATION, GattAttributes.CHARACTERISTIC_SERIAL_NUMBER);
    }

    /**
     * Called at the end of the chain. It first broadcasts a factory error if any factory flag is
     * false after the copy fallback, and a user error if any of the five user flags is false. Both
     * can be sent. It then enables measurement notifications, and exceptions from a missing
     * service are ignored.
     */
    private void setMeasurementNotifications() {

        if (!isIntegrity_FactoryPacket1 || !isIntegrity_FactoryPacket2 || !isIntegrity_FactoryPacket3)
            broadcastUpdate(STATUS_FACTORY_ERROR);

        if (!isIntegrity_UserPacket1 || !isIntegrity_UserPacket2 || !isIntegrity_UserPacket3 || !isIntegrity_UserPacket4 || !isIntegrity_UserPacket5)
            broadcastUpdate(STATUS_USER_ERROR);

        if (mBluetoothGatt == null)
            return;
        BluetoothGattService gattService = mBluetoothGatt.getService(GattAttributes.SERVICE_MEASUREMENT);

        try
        {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(GattAttributes.CHARACTERISTIC_MEASUREMENT_DATA);
            if (characteristic != null)
            {
                enableMeasureNotifications(characteristic, true);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Last read of the chain; the probe name result triggers setMeasurementNotifications.
     */
    private void getProbeName() {
        readCharacteristic(GattAttributes.SERVICE_MEASUREMENT, GattAttributes.CHARACTERISTIC_PROBE_NAME);
    }

    /**
     * Runs at most once per chain: it returns at once if key notifications are already marked as
     * enabled, or if there is no GATT client.
     */
    public void setKeyEventsNotifications()
    {
        if(IS_KEY_NOTIFICATION_ENABLED)
            return;
        if (mBluetoothGatt == null)
            return;
        BluetoothGattService gattService = mBluetoothGatt.getService(GattAttributes.SERVICE_KEY_EVENTS);

        try
        {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(GattAttributes.CHARACTERISTIC_PROBE_KEY_EVENTS);
            if (characteristic != null)
            {
                enableKeyEventNotifications(characteristic, true);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without a client. The packet is status (1 byte), buffer, buffer temperature
     * and calibration temperature (2 bytes each), calibration mV (3 bytes), five zero bytes and
     * performedAt (at least 4 bytes), followed by an XOR checksum byte. It is written in one call;
     * completion arrives in onCharacteristicWrite as WRITE_USERCALIBRATION_n.
     */
    public boolean writeUserCalibration(UserCalibration uCal, UUID characteristicUserCalibration)
    {
        if (mBluetoothGatt == null)
        {
            return false;
        }
        Log.e("writeUserCalibration", "");

        // Maps a negative mV into 24-bit two's complement and writes it back into uCal. For
        // example -1 + 16777216 = 16777215, which formats as FFFFFF.
        if (uCal.getCalMv()<0){
            uCal.setCalMv(uCal.getCalMv() + 16777216);
        }

        String value = String.format("%02X", uCal.getStatus() & 0xff)
                + String.format("%04X", uCal.getBuffer() & 0xffff)
                + String.format("%04X", uCal.getBufferTemp() & 0xffff)
                + String.format("%04X", uCal.getCalTemp() & 0xffff)
                + String.format("%06X", uCal.getCalMv() & 0xffffff)
                + "0000000000"
                + String.format("%08X", uCal.getPerformedAt() & 0xffffffffffffffffL);
        // The payload is turned back into spaced hex so getCheckSumForPacket can XOR it byte by
        // byte. The result, masked to one byte, becomes the last byte of characString.
        byte[] valueBytes = hexStringToByteArray(value);
        final StringBuilder stringBuilder = new StringBuilder(valueBytes.length);
        for (byte byteChar : valueBytes)
            stringBuilder.append(String.format("%02X ", byteChar));
        int checkSum = getCheckSumForPacket(stringBuilder.toString());

       String characString = String.format("%02X", uCal.getStatus() & 0xff)
                + String.format("%04X", uCal.getBuffer() & 0xffff)
                + String.format("%04X", uCal.getBufferTemp() & 0xffff)
                + String.format("%04X", uCal.getCalTemp() & 0xffff)
                + String.format("%06X", uCal.getCalMv() & 0xffffff)
                + "0000000000"
                + String.format("%08X", uCal.getPerformedAt() & 0xffffffffffffffffL)
                + String.format("%02X", checkSum & 0xff);
        Log.e("BLE USER CALIB", characString);

        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BluetoothGattService userCalibService = mBluetoothGatt.getService(GattAttributes.SERVICE_CONFIGURATION);

                try {
                    BluetoothGattCharacteristic characteristicUserCal = userCalibService.getCharacteristic(characteristicUserCalibration);
                    userCalibValue = hexStringToByteArray(characString);
                    characteristicUserCal.setValue(userCalibValue);
                    mBluetoothGatt.writeCharacteristic(characteristicUserCal);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The direct write below is the one whose result is returned: true when the stack accepted
        // the write request. Any exception, such as a missing service or characteristic, gives
        // false.
        BluetoothGattService userCalibService = mBluetoothGatt.getService(GattAttributes.SERVICE_CONFIGURATION);

        try {
            BluetoothGattCharacteristic characteristicUserCal = userCalibService.getCharacteristic(characteristicUserCalibration);
            userCalibValue = hexStringToByteArray(characString);
            characteristicUserCal.setValue(userCalibValue);
            return mBluetoothGatt.writeCharacteristic(characteristicUserCal);
        } catch (Exception e) {
        }

        return false;
    }

    // DEMO MODE

    public void stopDemoReadings() {
        // Closes any GATT client as well as cancelling the pending demo tick. This is why
        // connect() and connectDemoProbe call it first.
        close();
        if (demoHandler != null)
            demoHandler.removeCallbacks(userCalExecute);
    }

    /**
     * Creates the demo Handler on the calling thread's Looper, so it must be called from a thread
     * that has one, such as the main thread. The first synthetic packet follows after 995 ms.
     */
    public void startDemoReadings()
    {
        if (mBluetoothGatt != null)
            mBluetoothGatt.connect();

        // Resetting the counter lets the very first tick already pick a new random target.
        counter = 0;

        Log.e(TAG, "Inside startDemoReadings");
        demoHandler = new Handler();

        demoHandler.postDelayed(userCalExecute, 995);
    }

    /**
     * Reposts itself every 1000 ms before broadcasting. It broadcasts under the same action and
     * extra key as real measurement data, so receivers cannot tell demo packets from probe
     * packets.
     */
    Runnable userCalExecute = new Runnable()
    {
        @Override
        public void run()
        {
            demoHandler.postDelayed(userCalExecute, 1000);
            Intent intent = new Intent(BluetoothLeService2.EXTRA_MEASURED_DATA);

            intent.putExtra(BluetoothLeService2.EXTRA_MEASURED_DATA, generateDemoReading());
            sendBroadcast(intent);
        }
    };
    /**
     * Demo state: the FinalValue fields are the current random targets, and the Prev fields are
     * the values that move toward them on each tick.
     */
    int mCountFinalValue = 00000;
    int tCountFinalValue = 14000;
    int mCountPrev = 10000;
    int tCountPrev = 15000;
    int counter = 0;
    int INT_32 = Integer.MAX_VALUE;

    public void startDemoCalibration(){
        demoCount = 27;
    }

    private int demoCount = 0;
    final int constant168 = 20143;
    final int constant401 = 11321;
    final int constant686 = 530;
    final int constant701 = -38;
    final int constant918 = -8254;
    final int constant1001 = -11397;
    final int constant1245 = -20635;

    /**
     * Builds one 10-byte space-separated hex packet shaped like a measurement notification. The
     * last two bytes are always "00 00".
     */
    public String generateDemoReading() {
        boolean shouldStepUpDown = false;
        // A new target can be picked only when counter is 0 or below, and then with a 10% chance
        // per tick. Setting counter to 2 blocks the next two ticks.
        counter--;

        // Trying to 'slow' down the oscillation by only picking new a random y limit every ~3 iterations.
        if(counter <= 0 && Math.random() > 0.9)
        {
            counter = 2; // ~3 iterations
            shouldStepUpDown = true;
        }

        if(shouldStepUpDown)
            mCountFinalValue = (int)(Math.random()*46000 - 23000);
        // Moves 30–35% of the remaining gap each tick. For example, prev 10000 with target 0 and
        // factor 0.3 gives 7000. The compound assignment narrows the double result back to int by
        // truncation.
        mCountPrev += (0.3f + Math.random()*0.05f) * (mCountFinalValue - mCountPrev);
        // Eight hex digits of the two's complement value (-1 gives FFFFFFFF). Only digits 2–8, the
        // low three bytes, go into the packet, so 7000 = 00001B58 becomes "00 1B 58".
        String _mCounts = String.format("%08X", OSSwapConstInt32(mCountPrev));
        Log.e("DEMO FM", _mCounts);

        // Fixed value: 19000 formats as 4A38 and fills packet bytes 7 and 8.
        String _tCounts = String.format("%04X", OSSwapConstInt16((short)19000));
        // Temperature target is uniform in [10000, 16500). It approaches at 40–45% of the gap per
        // tick and always fits a positive short, so 15000 formats as 3A98.
        if(shouldStepUpDown)   tCountFinalValue = (int)(Math.random()*6500 + 10000);
        tCountPrev += (0.4f + Math.random()*0.05f) * (tCountFinalValue - tCountPrev);
        String _tCurrent = String.format("%04X", (int) OSSwapConstInt16((short)tCountPrev));
        OSSwapConstInt16((short)0);

        // The first two characters of GlobalData.BUFFER_701 supply the status byte.
        String mTemps = GlobalData.BUFFER_701.substring(0, 2); // the packet's status byte

        StringBuilder paddpedPacketBuilder = new StringBuilder();
        try {
            paddpedPacketBuilder.append(mTemps);

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_mCounts.substring(2,4));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_mCounts.substring(4,6));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_mCounts.substring(6,8));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_tCurrent.substring(0,2));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_tCurrent.substring(2,4));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_tCounts.substring(0,2));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append(_tCounts.substring(2,4));

            paddpedPacketBuilder.append(" ");
            paddpedPacketBuilder.append("00 00");
        }catch (Exception e){
            Log.e("DEMO STR", "CrT failed" );
            paddpedPacketBuilder.append("");
        }


        Log.e("DEMO", paddpedPacketBuilder.toString());
        return paddpedPacketBuilder.toString().trim();
    }

    /**
     * Returns its argument unchanged, so no byte reordering happens in the demo packet.
     */
    private short OSSwapConstInt16(short paramShort)
    {
        return paramShort;
    }

    /**
     * Returns its argument unchanged, as the 16-bit version does.
     */
    private int OSSwapConstInt32(int paramInt)
    {
        return paramInt;
    }

    /**
     * Converts packed hex digits into bytes, two characters per byte, so "0A1F" becomes {0x0A,
     * 0x1F}. The input must have an even length: with an odd length the last charAt(j + 1) runs
     * past the end and throws.
     */
    private byte[] hexStringToByteArray(String str)
    {
        int i = str.length();
        byte[] arr = new byte[i / 2];
        for (int j = 0; j < i; j += 2)
        {
            arr[j / 2] = (byte) ((Character.digit(str.charAt(j), 16) << 4) + Character.digit(str.charAt(j + 1), 16));
        }
        return arr;
    }
}
