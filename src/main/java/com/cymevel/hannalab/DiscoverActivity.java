/*
 * Runs the screen that finds Bluetooth LE probes and meters and lets the user connect to one,
 * disconnect it, or forget it. A scan runs for 60 seconds. Each advertisement is checked against a
 * fixed byte signature, a fixed model-name fragment, or a byte pattern at fixed positions. A
 * device with a stored alias goes into the associated list, and any other recognised device goes
 * into the available list. Demo entries are added to the available list for free slots. A click
 * picks slot 1 (ConnectedDevice) or slot 2 (ConnectedDevice2), or the meter flow, and sends the
 * choice back to ManagerActivity through setResult before finishing. The codes are 200 to connect,
 * 202 to disconnect, 500 for a meter and 201 for the home button. The expected order is onResume,
 * then checkIfPermissionGranted, then scanLeDevice(true), which posts its own stop and a 20-second
 * list refresh. onPause stops the scan and empties both lists.
 */
package com.cymevel.hannalab;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.cymevel.hannalab.adapter.AssociatedProbeListAdapter;
import com.cymevel.hannalab.adapter.ProbeListAdapter;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.BLEDevice;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The static instance field lets other code reach the live screen through instance(). The public
 * click handlers are called by the list adapters with positions in their own lists.
 */
public class DiscoverActivity extends AppCompatActivity {
    /**
     * onActivityResult compares against this request code. A cancelled result with this code only
     * bumps DIALOG_COUNTER and returns without scanning.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final Object PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Set in onCreate and never cleared here, so after the screen finishes it still refers to the
     * last created instance.
     */
    private static DiscoverActivity instance;

    /**
     * Static, so it is shared by every instance, and onCreate resets it to 0. While it is 0, the
     * permission and resume paths look up the Bluetooth adapter and may show the enable prompt.
     * Once it is 1 or more, those paths go straight to the location check and the scan.
     */
    private static int DIALOG_COUNTER = 0;
    /**
     * 60000 ms is 60 seconds. scanLeDevice posts a runnable with this delay that stops the LE scan
     * and does a final list refresh.
     */
    private static final long SCAN_PERIOD = 60000;
    /**
     * Public and static, so it outlives this screen. The scan callback adds the address of each
     * device that matches the signature or the model name, and never the addresses of halo-pattern
     * matches. As a LinkedHashSet it keeps first-seen order and ignores repeated addresses from
     * later advertisements.
     */
    public static Set<String> availableDevices = new LinkedHashSet<>();
    private final String TAG = DiscoverActivity.class.getSimpleName();
    /**
     * Root layout whose orientation flips between horizontal and vertical. view_land and view_port
     * are spacer views, and only the one for the current orientation is shown.
     */
    LinearLayout layout_discover;
    View view_land, view_port;
    /**
     * Backs the available list: recognised devices without an alias, plus the demo entries.
     * updateMsgStatus looks only at its size.
     */
    private ProbeListAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    private TextView mMsg;
    private Handler mHandler;
    /**
     * True from scan start until the timed stop or a manual stop. onCreateOptionsMenu reads it to
     * choose between the scan and stop actions.
     */
    private boolean mScanning;
    private ListView mListView, mAssociatedList;
    private boolean buttonPressedFlag = false;
    Menu menu1;
    private AssociatedProbeListAdapter associatedListAdapter;
    /**
     * SharedPreferences keys under PREFERENCE_DATA. The scan callback writes factory values to
     * them when an unassociated signature device is seen while slot 1 is free.
     */
    String HIGH_TEMPERATURE_ENABLED = "HighTemperatureEnabled";
    String LOW_TEMPERATURE_ENABLED = "LowTemperatureEnabled";
    String HIGH_TEMPERATURE_LIMIT = "HighTemperatureLimit";
    String LOW_TEMPERATURE_LIMIT = "LowTemperatureLimit";
    String HIGH_TEMPERATURE_LIMIT_FAHRENHEIT = "HighTemperatureLimitF";
    String LOW_TEMPERATURE_LIMIT_FAHRENHEIT = "LowTemperatureLimitF";
    String HIGH_PH_ENABLED = "HighPhEnabled";
    String LOW_PH_ENABLED = "LowPhEnabled";
    String HIGH_PH_LIMIT = "HighPhLimit";
    String LOW_PH_LIMIT = "LowPhLimit";
    String HIGH_MV_ENABLED = "HighMvEnabled";
    String LOW_MV_ENABLED = "LowMvEnabled";
    String HIGH_MV_LIMIT = "HighMvLimit";
    String LOW_MV_LIMIT = "LowMvLimit";
    String TAG_6K = "is6000Device ";
    /**
     * Reset to 0 whenever an advertisement matches the signature or the model name.
     */
    int noResonse = 0;
    private DatabaseConnector db;
    /**
     * Compared with Build.VERSION.SDK_INT. API level 23 is the first where permissions must be
     * requested at run time, so lower levels skip the request flow completely.
     */
    private static final int ANDROID_M = 23;
    /**
     * The order here matters. checkIfAllPermissionGranted and the rationale checks read indexes 0
     * to 2, and onRequestPermissionsResult counts only index 0 (coarse location) and index 1
     * (storage) as grants.
     */
    final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Window brightness captured in onCreate before anything dims the screen. onUserInteraction
     * puts it back after backgroundLight has lowered it.
     */
    private float screenBrightness;
    /**
     * Main-thread handler for the idle dimming. Each user interaction reposts backgroundLight
     * 900000 ms later, which is 15 × 60 × 1000 ms, or 15 minutes.
     */
    Handler demoHandler = new Handler();
    /**
     * Drives deviceListChecck, which reposts itself every 20 seconds from scan start until the
     * scan is stopped by hand or by the timer.
     */
    private Handler deviceHandler = new Handler();
    public boolean flag_internal_screen = false;


    private ArrayList<BLEDevice> scannedDevice = new ArrayList<>();
    /**
     * Counts signature and model-name sightings. In the signature branch it is checked before
     * being incremented: after eleven counted sightings it reads 11, so the next signature
     * sighting resets it to 0, and its own increment then leaves it at 1.
     */
    private int availableDeviceCount = 0;

    /**
     * Legacy BluetoothAdapter LE callback registered by scanLeDevice. It may arrive off the main
     * thread, so the parsing happens here and all list, database and preference work is posted
     * through runOnUiThread. Branches are tried in a fixed order: signature match, then the
     * model-name fragment, then the halo byte pattern. Anything else is only logged.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

            // Turns the raw scan record into space-separated two-digit uppercase hex, so the tests
            // below can be plain string operations. For example, the bytes 0x8F and 0x07 become
            // "8F 07".
            StringBuilder stringBuilder = new StringBuilder(scanRecord.length);
            for (byte byteChar : scanRecord)
                stringBuilder.append(String.format("%02X ", byteChar));
            String data = stringBuilder.toString().trim();

            final boolean isHalo;
            // A substring test on the hex dump, so the signature is found wherever it sits inside
            // the advertisement.
            final boolean isHannaDevice = data.contains("43 4F 4D 2E 48 41 4E 4E 41 49 4E 53 54 5F B0 FF");

            Log.e("SCAN DATA", stringBuilder.toString());
            // Splitting on spaces gives one token per byte. The halo test joins tokens 5 and 6,
            // then 7 and 8: the tokens "8F" and "07" become "8F07". It is only tried when there
            // are at least 10 tokens, and shorter records count as not halo.
            String[] records = data.split(" ");
            if (records.length >= 10) {
                isHalo = ((records[5] + records[6]).equalsIgnoreCase("8F07") && (records[7] + records[8]).equalsIgnoreCase("0100"));
            } else {
                isHalo = false;
            }
            System.out.println(">>>>>>>>>>discover - new " + isHalo + " " + records[5] + records[6] + " " + records[8] + records[9]);
            System.out.println(DiscoverActivity.class.getSimpleName() + isHannaDevice + "  " + device.getName() + "  " + device.getAddress() + "  " + rssi);
            // Everything that touches adapters, views, the database or preferences runs inside
            // this runnable on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device that advertises no name is logged and skipped, even if its record
                    // carries the signature.
                    if (device.getName() != null) {
                        if (isHannaDevice) {
                            noResonse = 0;
                            Log.e("SCAN DATA", "RSSI" + device.getName() + " " + String.valueOf(rssi));
                            // All four lookups use the MAC address as the key. Only a non-empty
                            // alias, checked below, means the device was associated earlier; the
                            // other three values are used only in that branch.
                            String alias = db.getAliasForDevice(device.getAddress().toString());
                            int mtc = db.getmtcForDevice(device.getAddress().toString());
                            String mtCelsius = db.getCelForDevice(device.getAddress().toString());
                            String mtFahrenhit = db.getFerForDevice(device.getAddress().toString());
                            // Each sighting of a signature device resets the shared probe type and
                            // subtype to 0, and the settings below, while slot 1 is free: a probe
                            // linked there keeps its own.
                            final boolean slotOneFree = !ManagerActivity.isProbeConnected;
                            if (slotOneFree) {
                                ProbeConfiguration.getInstance().setPtype(0);
                                ProbeConfiguration.getInstance().setPsubtype(0);
                            }
                            // A fresh editor for each sighting. Its puts take effect only if
                            // apply() runs, and apply() below runs only while slot 1 is free, so a
                            // linked probe's stored settings are left as they are.
                            final SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();

                            // Added before the count check so that repeated sightings of the same
                            // address keep a single entry in the static set.
                            availableDevices.add(device.getAddress());

                            if (availableDeviceCount > 10) {
                                if (!availableDevices.contains(device.getAddress())) {
                                    availableDevices.remove(device.getAddress());
                                }
                                availableDeviceCount = 0;
                            }

                            // Associated device: discoveredItem updates its entry in the
                            // associated list with the current RSSI and the stored temperature
                            // values. setAliasForDevice then writes the advertised name and the
                            // same mtc, Celsius and Fahrenheit values back under the address.
                            if (alias != null && alias.length() > 0) {

                                mMsg.setVisibility(View.GONE);
                                associatedListAdapter.discoveredItem(new BLEDevice(device, device.getName(), rssi, true, mtc, mtCelsius, mtFahrenhit, true, -2));
                                db.setAliasForDevice(device.getAddress(), device.getName(), mtc, mtCelsius, mtFahrenhit);
                                associatedListAdapter.notifyDataSetChanged();
                                // An mtc value of 1 stores IS_MTC_ENABLED as false. Any other
                                // value, including the 0 used for new devices, stores true.
                                if (mtc == 1) {
                                    editor.putBoolean("IS_MTC_ENABLED", false);
                                } else {
                                    editor.putBoolean("IS_MTC_ENABLED", true);
                                }
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", mtFahrenhit);
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", mtCelsius);
                                if (slotOneFree) {
                                    editor.apply();
                                }
                            }
                            else {
                                // An unassociated device gets factory defaults. 25.0 °C and 77.0
                                // °F are the same temperature (25 × 9/5 + 32 = 77). All alarms are
                                // off, and the limits are 120/-20 for temperature, 13/0 for pH and
                                // ±800 for mV. These shared keys are rewritten on every
                                // advertisement from such a device while slot 1 is free.
                                mMsg.setVisibility(View.GONE);
                                // addItem on the available list. The trailing -2 and the 0, 25.0
                                // and 77.0 defaults are the same values that availableProbeClicked
                                // and the database row later carry for this entry.
                                adapter.addItem(new BLEDevice(device, device.getName(), rssi, 0, "25.0", "77.0", true, -2));
                                adapter.notifyDataSetChanged();
                                editor.putBoolean("IS_MTC_ENABLED", true);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", "77.0");
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0");
                                editor.putBoolean(HIGH_TEMPERATURE_ENABLED, false);
                                editor.putBoolean(LOW_TEMPERATURE_ENABLED, false);
                                editor.putFloat(HIGH_TEMPERATURE_LIMIT, (float) 120.0);
                                editor.putFloat(LOW_TEMPERATURE_LIMIT, (float) -20.0);
                                editor.putBoolean(HIGH_PH_ENABLED, false);
                                editor.putBoolean(LOW_PH_ENABLED, false);
                                editor.putFloat(HIGH_PH_LIMIT, (float) 13.0);
                                editor.putFloat(LOW_PH_LIMIT, (float) 0.0);
                                editor.putBoolean(HIGH_MV_ENABLED, false);
                                editor.putBoolean(LOW_MV_ENABLED, false);
                                editor.putFloat(HIGH_MV_LIMIT, (float) 800.0);
                                editor.putFloat(LOW_MV_LIMIT, (float) -800.0);
                                if (slotOneFree) {
                                    editor.apply();
                                }
                            }
                            // Counted for both associated and unassociated signature devices, but
                            // not for halo-pattern devices.
                            availableDeviceCount = availableDeviceCount + 1;
                        } else {
                            // Second test: a name containing this fixed fragment, with no
                            // signature. These entries are built with a false flag and a trailing
                            // -1, and associatedProbeClicked later sends a non-halo, aliased entry
                            // with device number -1 to startMeterConnection.
                            if (device.getName().toString().contains("HI98494")) {
                                noResonse = 0;
                                System.out.println("device.getName()" + device.getName());
                                availableDevices.add(device.getAddress());
                                // Only the alias is looked up here. An associated match has its
                                // database row rewritten with mtc 0 and 25.0 / 77.0, so any stored
                                // manual-compensation values for it are replaced by the defaults
                                // on every sighting.
                                String alias = db.getAliasForDevice(device.getAddress().toString());
                                System.out.println("Available Devices>>> old " + oldAvailableDevices);
                                System.out.println("Available Devices>>> " + availableDevices);
                                if (alias != null && alias.length() > 0) {
                                    System.out.println("DiscoverActivityTRUE ALIAS = " + alias);
                                    mMsg.setVisibility(View.GONE);
                                    associatedListAdapter.discoveredItem(new BLEDevice(device, device.getName(), rssi, true, 0, "25.0", "77.0", false, -1));
                                    db.setAliasForDevice(device.getAddress(), device.getName(), 0, "25.0", "77.0");
                                    associatedListAdapter.notifyDataSetChanged();
                                } else {
                                    System.out.println("DiscoverActivityTRUE");
                                    System.out.println(DiscoverActivity.class.getSimpleName() + device.getName() + " " + device.getAddress());
                                    Log.e("SCAN DATA", "RSSI" + device.getName() + " " + String.valueOf(rssi));
                                    adapter.addItem(new BLEDevice(device, device.getName(), rssi, 0, "25.0", "77.0", false, -1));
                                    adapter.notifyDataSetChanged();
                                }
                                availableDeviceCount = availableDeviceCount + 1;
                            } else {
                                // Third test: the byte pattern computed above. These entries carry
                                // a trailing 1, and the connect handlers treat device number 1
                                // (GlobalData.HALO_2_ID where compared by name) as a halo-style
                                // connection even when the halo flag is false.
                                if (isHalo) {
                                    System.out.println(">>>>>>>>>>>halo2 name = " + device.getName());

                                    String alias = db.getAliasForDevice(device.getAddress().toString());
                                    if (alias != null && alias.length() > 0) {
                                        System.out.println("DiscoverActivityTRUE ALIAS = " + alias);
                                        mMsg.setVisibility(View.GONE);
                                        associatedListAdapter.discoveredItem(new BLEDevice(device, device.getName(), rssi, true, 0, "25.0", "77.0", false, 1));
                                        // As in the model-name branch, an associated halo-pattern
                                        // device has its stored temperature settings reset to 0,
                                        // 25.0 and 77.0 on each sighting.
                                        db.setAliasForDevice(device.getAddress(), device.getName(), 0, "25.0", "77.0");
                                        associatedListAdapter.notifyDataSetChanged();
                                    } else {
                                        System.out.println(">>>>>>>>>>>halo2 name = " + device.getName());
                                        System.out.println("DiscoverActivityTRUE");
                                        System.out.println(DiscoverActivity.class.getSimpleName() + device.getName() + " " + device.getAddress());
                                        Log.e("SCAN DATA", "RSSI" + device.getName() + " " + String.valueOf(rssi));
                                        adapter.addItem(new BLEDevice(device, device.getName(), rssi, 0, "25.0", "77.0", false, 1));
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Named devices that match none of the three tests are logged
                                    // and never listed.
                                    Log.e("SCAN DATA", device.getName() + " " + String.valueOf(rssi));
                                }
                            }

                        }
                    } else {
                        Log.e("SCAN DATA", "DEVICE NAME IS NULL");
                    }
                    // Runs after every callback, so the "no devices" message follows the size of
                    // the available list even when nothing was added.
                    updateMsgStatus();
                }
            });
        }
    };
    private boolean denied;

    /**
     * Entry point to scanning from onResume and the scan menu item. If any of the three
     * permissions is missing, it requests them directly. If a rationale should be shown for any of
     * them, it first shows an explanation dialog, whose YES button sends the same request. When
     * all are granted, it goes on to the Bluetooth and location checks.
     */
    private void checkIfPermissionGranted() {
        if (!checkIfAllPermissionGranted()) {
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) &&
                    !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) &&
                    !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]))) {
                // Ask for the permissions
                ActivityCompat.requestPermissions(this, permissions, 1001);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.location_permission);
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(DiscoverActivity.this, permissions, 1001);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                // The NOT NOW button only closes the dialog, so no scan starts until the user
                // triggers the check again, from the menu or on the next resume.
                alert.show();

            }
        } else {
            // First pass since onCreate, on hardware with LE support: fetch the adapter and prompt
            // to enable it if needed. Later passes go to the else branch, which scans with
            // whatever bluetoothAdapter already holds; scanLeDevice only skips the start and stop
            // calls if that is null.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && DIALOG_COUNTER < 1) {
                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                // The dialog does not block. The scan below starts while the prompt is still open,
                // so with Bluetooth off the first scan may find nothing.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    DIALOG_COUNTER++;
                    new AlertDialog.Builder(DiscoverActivity.this)
                            .setMessage("Probe Hub is asking to turn on Bluetooth.")
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Turns the adapter on directly through
                                    // BluetoothAdapter.enable, without going through the system
                                    // enable screen.
                                    bluetoothAdapter.enable();
                                }
                            })
                            .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                // LE scan results can depend on location services being on. When they are off,
                // nothing is scanned, and a dialog that cannot be cancelled sends the user to the
                // location settings.
                if (isLocationEnabled(this)) {
                    scanLeDevice(true);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                    dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();

                }
            } else {
                // Raising the counter here means later calls keep taking this shorter path until
                // onCreate runs again.
                DIALOG_COUNTER++;
                if (isLocationEnabled(this)) {
                    scanLeDevice(true);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                    dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();

                }
            }
        }
    }

    /**
     * Any exception from the compat lookup is printed and treated as location off, which leads to
     * the settings dialog instead of a scan.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return LocationManagerCompat.isLocationEnabled(locationManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * All three entries of permissions must be granted, fine location included, for the scan path
     * to be taken directly.
     */
    private boolean checkIfAllPermissionGranted() {

        return ContextCompat.checkSelfPermission(this, permissions[0])
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1])
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[2])
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Counts grants only for coarse location and storage; the fine-location result is neither
     * counted nor looked at. The loop stops at the first denial it meets, so later entries are not
     * examined. Example: results for coarse, storage and fine of granted, granted and denied give
     * new_permis 2, and scanning proceeds. A denial of coarse location ends the loop with
     * new_permis 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1001) {
            int new_permis = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(this.permissions[0])) { // check for coarse location permission
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        new_permis++;
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= ANDROID_M) {
                            // A false rationale after a denial means the user chose not to be
                            // asked again. Setting denied stops onResume from asking again, and
                            // the dialog offers the app's settings page instead.
                            if (!shouldShowRequestPermissionRationale(this.permissions[0])) {
                                this.denied = true;
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(R.string.location_checked_deny_permission);
                                builder.setCancelable(false);
                                builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        // If permission denied and don't ask again checked. It will come this dialog
                                    }
                                });
                                builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // do nothing
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                        break; //break even if one permission is not granted.
                    }
                } else if (permissions[i].equals(this.permissions[1])) { // check for write external storage permission
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        new_permis++;
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= ANDROID_M) {
                            // Uses the array passed in, where entry i is the storage permission at
                            // this point, so this is the same check as in the location branch.
                            if (!shouldShowRequestPermissionRationale(permissions[i])) {
                                this.denied = true;
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(R.string.storage_checked_deny_permission);
                                builder.setCancelable(false);
                                builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        // If permission denied and don't ask again checked. It will come this dialog
                                    }
                                });
                                builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // do nothing
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                        break; //break even if one permission is not granted.
                    }
                }
            }
            // Exactly the two counted permissions were granted. Clearing denied lets later resumes
            // run the permission check again, and the Bluetooth and location steps repeat the flow
            // in checkIfPermissionGranted.
            if (new_permis == 2) {
                this.denied = false;
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && DIALOG_COUNTER < 1) {
                    final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    bluetoothAdapter = bluetoothManager.getAdapter();
                    // As on the other paths, the enable dialog does not stop the location check
                    // and scan that follow.
                    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                        DIALOG_COUNTER++;
                        new AlertDialog.Builder(DiscoverActivity.this)
                                .setMessage("Probe Hub is asking to turn on Bluetooth.")
                                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        bluetoothAdapter.enable();
                                    }
                                })
                                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }

                    if (isLocationEnabled(this)) {
                        scanLeDevice(true);
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                        dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    if (isLocationEnabled(this)) {
                        scanLeDevice(true);
                    } else {
                        AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                        dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Called for configuration changes the activity receives itself. If the default language is
     * fa, ur or ar, the default locale is switched to en-US and the application resources are
     * updated, as onCreate does. The layout is then rearranged for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Locale.getDefault().getLanguage().equals("fa") || Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, null);
        }
        // Landscape puts the two lists side by side with the landscape spacer; portrait stacks
        // them and shows the portrait spacer. Any other orientation value leaves the layout as it
        // is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_discover.setOrientation(LinearLayout.HORIZONTAL);
            view_land.setVisibility(View.VISIBLE);
            view_port.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_discover.setOrientation(LinearLayout.VERTICAL);
            view_land.setVisibility(View.GONE);
            view_port.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each touch or key event cancels the pending dim and schedules it again 15 minutes later, so
     * the screen dims only after 15 idle minutes. The window brightness is then restored to the
     * value captured in onCreate.
     */
    @Override
    public void onUserInteraction() {
        Log.e("TOUCH", "INTERACTION");
        demoHandler.removeCallbacks(backgroundLight);
        demoHandler.postDelayed(backgroundLight, 900000L);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int deviceBrightness = getBrightnessLevel();
        if (deviceBrightness == 0) {
            layoutParams.screenBrightness = screenBrightness;
        } else {
            layoutParams.screenBrightness = screenBrightness;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The system brightness setting is divided by 255 with integer division: any value from 0 to
     * 254 gives 0, and 255 gives 1. If the setting is missing, SettingNotFoundException also gives
     * 0.
     */
    int getBrightnessLevel() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255;
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
        return brightness;
    }

    /**
     * Posted on demoHandler by onUserInteraction. It sets this window's brightness override to 0,
     * the lowest level. The next interaction restores the saved value.
     */
    Runnable backgroundLight = new Runnable() {
        public void run() {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 0;
            getWindow().setAttributes(layoutParams);
        }
    };

    /**
     * Sets GlobalData.isDiscoverScreen, resets DIALOG_COUNTER so the Bluetooth prompt can appear
     * again, and stores the instance. It then applies the same locale override as
     * onConfigurationChanged before inflating the layout, so resources are loaded in English for
     * those languages. No scan starts here; onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalData.isDiscoverScreen = true;
        DIALOG_COUNTER = 0;
        AndroidDeviceInfo.getInstance(DiscoverActivity.this).isTablet();
        instance = this;

        if (Locale.getDefault().getLanguage().equals("fa") || Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, null);
        }

        setContentView(R.layout.activity_discover);
        // Created before onResume can reach scanLeDevice or the scan callback, both of which use
        // db.
        db = new DatabaseConnector(getApplicationContext());
        // Keeps the screen on while this activity is shown. Dimming is handled separately by
        // backgroundLight.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layout_discover = findViewById(R.id.layout_discover);
        view_land = findViewById(R.id.view_land);
        view_port = findViewById(R.id.view_port);
        mListView = findViewById(R.id.listView);
        mAssociatedList = findViewById(R.id.associatedList);
        mMsg = findViewById(R.id.tv_msg);
        adapter = new ProbeListAdapter(this);
        associatedListAdapter = new AssociatedProbeListAdapter(this);

        mListView.setAdapter(adapter);
        mAssociatedList.setAdapter(associatedListAdapter);
        // The list sits inside a scrolling parent. On ACTION_DOWN the parent is told not to
        // intercept, so the list can scroll, and on ACTION_UP the parent gets its intercepting
        // back.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning true consumes the event, so it is passed to the list by hand to keep
                // scrolling and item clicks working.
                v.onTouchEvent(event);
                return true;
            }
        });
        mAssociatedList.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });

        mHandler = new Handler();
        getSupportActionBar().setTitle(R.string.title_activity_discover);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Read here, before backgroundLight can change it, so onUserInteraction always restores
        // the brightness the window had when the screen was created.
        screenBrightness = layoutParams.screenBrightness;
        // Initial layout for the current orientation, using the same arrangement as
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_discover.setOrientation(LinearLayout.HORIZONTAL);
            view_land.setVisibility(View.VISIBLE);
            view_port.setVisibility(View.GONE);
        } else {
            layout_discover.setOrientation(LinearLayout.VERTICAL);
            view_land.setVisibility(View.GONE);
            view_port.setVisibility(View.VISIBLE);
        }
        // A home-button press is handled as a back press, so the screen closes through
        // onBackPressed, which also cancels the dim timer. The watcher is stopped in onDestroy.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                DiscoverActivity.this.onBackPressed();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    HomeWatcher mHomeWatcher;
    /**
     * Started by deviceHandler.post in scanLeDevice. Each run refreshes the list state and then
     * reposts itself 20000 ms (20 s) later, until deviceHandler.removeCallbacks stops it. It
     * already runs on the main looper, so runOnUiThread runs the refresh immediately.
     */
    Runnable deviceListChecck = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateConnectedDevices();
                }
            });
            deviceHandler.postDelayed(this, 20000L);
        }
    };

    /**
     * Makes the lists match what is really connected. It takes the current associated items,
     * clears the adapter and adds each item back. On the way it clears the discovered and
     * connected flags of any entry that is not a demo, matches neither slot address, and is not
     * covered by GlobalData.isMeterConnected. It then drops from the available list every non-demo
     * entry that matches neither slot, so real devices appear there again only once they advertise
     * again.
     */
    public void updateConnectedDevices(){

        System.out.println(">>device2 work > update status "+ConnectedDevice.getInstance().getProbeAddr()+" "+ConnectedDevice2.getInstance().getProbeAddr());

        System.out.println(">>Connection lost>>>"+associatedListAdapter.getCount()+"-"+adapter.getCount());

        ArrayList<BLEDevice> oldAssociatedItems = associatedListAdapter.getProbeItems();
        associatedListAdapter.clearItems();
        associatedListAdapter.notifyDataSetChanged();
        for(int i=0; i<oldAssociatedItems.size(); i++){

            System.out.println(">>device2 work Connection lost item association isdemo>>>"+oldAssociatedItems.get(i).isDemoDevice());
            System.out.println(">>device2 work Connection lost item association probeaddress>>>"+oldAssociatedItems.get(i).getMacAddr());

            // With a meter connected, no associated entry is reset. Otherwise an entry keeps its
            // flags only if it is a demo or its address equals either slot address, ignoring case.
            if((!oldAssociatedItems.get(i).isDemoDevice() && !GlobalData.isMeterConnected
                    && !oldAssociatedItems.get(i).getMacAddr().equalsIgnoreCase(ConnectedDevice.getInstance().getProbeAddr()))
                    && (!oldAssociatedItems.get(i).getMacAddr().equalsIgnoreCase(ConnectedDevice2.getInstance().getProbeAddr()))){
                oldAssociatedItems.get(i).setIsDiscovered(false);
                oldAssociatedItems.get(i).setIsConnected(false);
            }

            associatedListAdapter.addItem(oldAssociatedItems.get(i));
            associatedListAdapter.notifyDataSetChanged();
        }
        ArrayList<BLEDevice> oldAdapterItems = adapter.getProbeItems();
        // Runs from the last index down to 0, so removing entry i leaves indexes 0 to i-1 where
        // they were. Example: with 5 items, removing index 3 leaves 0 to 2 still to be visited
        // unchanged.
        for(int i=oldAdapterItems.size()-1; i>=0; i--){
            System.out.println(">>Connection lost item adapter>>>"+i+">>"+oldAdapterItems.get(i));
            if((!oldAdapterItems.get(i).isDemoDevice() && !oldAdapterItems.get(i).getMacAddr().equalsIgnoreCase(ConnectedDevice.getInstance().getProbeAddr()))
                    && (!oldAdapterItems.get(i).getMacAddr().equalsIgnoreCase(ConnectedDevice2.getInstance().getProbeAddr()))){
                adapter.removeItem(i);
            }

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Throws if no DiscoverActivity has been created in this process yet. After the screen
     * finishes, it still returns the last instance.
     */
    public static final DiscoverActivity instance() {
        if (null == instance) {
            throw new RuntimeException("DiscoverActivity not instantiated yet");
        }
        return instance;
    }

    /**
     * enable=true: starts the 20-second refresh, deletes the stored DEMO and DEMO2 rows that
     * neither slot is using, reloads the associated list from the database, and adds demo entries
     * to the available list. It then posts the stop for SCAN_PERIOD later and starts the LE scan.
     * enable=false: stops the refresh and the scan. Both paths refresh the menu and the message.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            System.out.println(">>device2 work > scanLeDevice adapter.add> " + ConnectedDevice.getInstance().getProbeAddr()+" "+ConnectedDevice2.getInstance().getProbeAddr()+" ");
            System.out.println(">>device2 work > scanLeDevice probe config> " + ProbeConfiguration.getInstance().isDemoProbe()+" "+ProbeConfiguration.getInstance2().isDemoProbe());
            deviceHandler.post(deviceListChecck);
            // String.matches tests the whole string against a regular expression, so
            // "DEMO2".matches("DEMO") is false. A slot holding DEMO2 therefore does not protect
            // the DEMO row.
            if (!ConnectedDevice.getInstance().getProbeAddr().matches("DEMO") && !ConnectedDevice2.getInstance().getProbeAddr().matches("DEMO")) {
                Log.e("DEMO", "DELETE CALLED");
                db.deleteDemoProbe("DEMO");
            }
            if (!ConnectedDevice.getInstance().getProbeAddr().matches("DEMO2") && !ConnectedDevice2.getInstance().getProbeAddr().matches("DEMO2")) {
                Log.e("DEMO2", "DELETE CALLED");
                db.deleteDemoProbe("DEMO2");
            }
            ArrayList<BLEDevice> associatedDevices = db.getAssociatedDeviceList();
            associatedListAdapter.clearItems();
            associatedListAdapter.notifyDataSetChanged();
            // dCount is 1 only when both ProbeConfiguration instances are demos. That blocks the
            // two single-demo branches below, so no demo entry is offered.
            int dCount = 0;
            if(ProbeConfiguration.getInstance().isDemoProbe() && ProbeConfiguration.getInstance2().isDemoProbe()){
                dCount = 1;
            }
            // No slot is a demo: both demo entries are offered. Example: slot 1 address "DEMO",
            // instance 1 demo and instance 2 not gives dCount 0. The first test fails, the second
            // matches "DEMO", and only the Probe-2 entry (DEMO2) is added.
            if((!ProbeConfiguration.getInstance().isDemoProbe() && !ProbeConfiguration.getInstance2().isDemoProbe())){
                BLEDevice bleDevice = new BLEDevice("HI12302 pH Demo Probe-1", "DEMO", false, 0, "25.0", "77.0" ,-2);
                BLEDevice bleDevice1 = new BLEDevice("HI12302 pH Demo Probe-2", "DEMO2", false, 0, "25.0", "77.0" ,-2);
                adapter.addItem(bleDevice);
                adapter.addItem(bleDevice1);
            }else if((ConnectedDevice.getInstance().getProbeAddr().matches("DEMO") || ConnectedDevice2.getInstance().getProbeAddr().matches("DEMO")) && dCount ==0){

                BLEDevice bleDevice1 = new BLEDevice("HI12302 pH Demo Probe-2", "DEMO2", false, 0, "25.0", "77.0" ,-2);
                System.out.println(">>device2 work> adapter.add> demo device2 added");
                adapter.addItem(bleDevice1);

            }else if((ConnectedDevice.getInstance().getProbeAddr().matches("DEMO2") ||  ConnectedDevice2.getInstance().getProbeAddr().matches("DEMO2")) && dCount==0){
                System.out.println(">>device2 work > adapter.add> demo device1 added");
                BLEDevice bleDevice = new BLEDevice("HI12302 pH Demo Probe-1", "DEMO", false, 0, "25.0", "77.0" ,-2);
                adapter.addItem(bleDevice);

            }

            updateMsgStatus();
            // Each stored association is added to the list. An entry whose address matches a slot
            // address is marked discovered and connected, so it shows as linked even before it
            // advertises.
            for(int j=0; j<associatedDevices.size(); j++){
                associatedListAdapter.addItem(associatedDevices.get(j));
                // The MAC address is used as a regular expression. Hex digits and colons have no
                // special meaning there, so this works as a whole-string equality test.
                if((ConnectedDevice.getInstance().getProbeAddr().matches(associatedDevices.get(j).getMacAddr())) || (ConnectedDevice2.getInstance().getProbeAddr().matches(associatedDevices.get(j).getMacAddr()))) {
                    associatedDevices.get(j).setIsDiscovered(true);
                    associatedDevices.get(j).setIsConnected(true);
                }
                associatedListAdapter.notifyDataSetChanged();
            }
            // Stops scanning after a predefined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
                        updateConnectedDevices();
                        deviceHandler.removeCallbacks(deviceListChecck);
                    }
                    invalidateOptionsMenu();
                    updateMsgStatus();
                }
            }, SCAN_PERIOD);

            // Set before startLeScan, so the invalidateOptionsMenu below already draws the stop
            // action. With a null adapter the flag is still set, but no scan starts.
            mScanning = true;
            if (bluetoothAdapter != null)
                bluetoothAdapter.startLeScan(mLeScanCallback);

        } else {
            deviceHandler.removeCallbacks(deviceListChecck);
            mScanning = false;
            if (bluetoothAdapter != null)
                bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        invalidateOptionsMenu();
        updateMsgStatus();
    }

    /**
     * The message reflects only the available list. Example: three associated devices and an empty
     * available list still show it.
     */
    private void updateMsgStatus() {
        if (adapter.getSize() == 0) {
            mMsg.setVisibility(View.VISIBLE);
        } else {
            mMsg.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled result for REQUEST_ENABLE_BT returns early, raising DIALOG_COUNTER so later
     * checks skip the Bluetooth prompt. Any other result starts a scan if location is on, or sends
     * the user to the location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            DIALOG_COUNTER++;
            return;
        }
        if (isLocationEnabled(this)) {
            scanLeDevice(true);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
            dialog.setMessage("Location should be enabled to perform bluetooth operations.");
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called again after each invalidateOptionsMenu. While scanning, the refresh item shows the
     * progress layout and only the stop action is visible; otherwise the progress is removed and
     * only the scan action is visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_discover, menu);
        menu1 = menu;
        if (mScanning) {
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
            menu.findItem(R.id.scanDevices).setVisible(false);
            menu.findItem(R.id.stopScan).setVisible(true);
        } else {
            updateMsgStatus();
            menu.findItem(R.id.menu_refresh).setActionView(null);
            menu.findItem(R.id.scanDevices).setVisible(true);
            menu.findItem(R.id.stopScan).setVisible(false);
        }
        return true;
    }

    /**
     * Scan clears the available list and runs the permission check at once on this thread; calling
     * run() on a Runnable does not post it. Stop halts the scan. The up/home item returns result
     * 201 to ManagerActivity and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.scanDevices) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            new Runnable() {
                @Override
                public void run() {
                    checkIfPermissionGranted();
                }
            }.run();
        } else if (id == R.id.stopScan) {
            scanLeDevice(false);
            adapter.notifyDataSetChanged();
            updateMsgStatus();
        } else if (id == android.R.id.home) {
            setResult(201, new Intent(this, ManagerActivity.class));
            finish();
        }
        return true;
    }

    /**
     * Called from the available list. With two devices already in ManagerActivity.deviceList,
     * isHalo devices and device number 1 (HALO_2_ID) are refused with a toast. A non-halo device with an
     * alias goes to the meter flow unless its number is 1. Otherwise, halo devices and number 1 go
     * to the halo flow and other aliased devices go to the meter flow. A non-halo device with a
     * blank alias is ignored.
     */
    public void availableProbeClicked(int position) {
        BLEDevice device = (BLEDevice) adapter.getItem(position);
        System.out.println(">>device2 work available clicked>"+device.getDeviceNO());
        if (ManagerActivity.deviceList.size() == 2 && (device.isHaloDevice() || device.getDeviceNO() == GlobalData.HALO_2_ID)) {
            Toast.makeText(DiscoverActivity.this, (getResources().getString(R.string.device_limit)), Toast.LENGTH_SHORT).show();
        } else if (ManagerActivity.deviceList.size() == 2 && !device.isHaloDevice() && !device.getAliasName().equals("") && device.getDeviceNO() != 1) {
            startMeterConnection(device, true, position);
        } else {
            if (device.isHaloDevice()) {
                startHaloConnection(device, true, position);
            } else if (!device.isHaloDevice() && !device.getAliasName().equals("")) {
                if (device.getDeviceNO() == 1) {
                    startHaloConnection(device, true, position);
                } else {
                    startMeterConnection(device, true, position);
                }
            }
        }
    }

    private Set<String> oldAvailableDevices = new LinkedHashSet<>();
    private boolean isNotNow = false;

    /**
     * If GlobalData.isMeterConnected, the user must confirm before a halo-style connection
     * replaces the meter. YES marks the device connected and calls startConnection with true, but
     * an associated-list call still passes -100, so the available-list bookkeeping there is
     * skipped. NOT NOW just closes the dialog. With no meter connected, startConnection runs at
     * once with the caller's values.
     */
    private void startHaloConnection(final BLEDevice device, boolean isAvailableClicked, final int clickedPosition) {
        if (GlobalData.isMeterConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DiscoverActivity.this);
            builder.setMessage(R.string.disconnecting_meter_device);
            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DiscoverActivity.this.isNotNow = false;
                    dialog.dismiss();
                    device.setIsConnected(true);
                    startConnection(device, true, clickedPosition);
                }
            });
            builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DiscoverActivity.this.isNotNow = true;
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            startConnection(device, isAvailableClicked, clickedPosition);
        }
    }

    /**
     * Three cases. Both slot addresses empty: go straight to the meter hand-off. A non-halo entry
     * with device number other than 1 while a meter is connected: the same hand-off. Anything
     * else: a confirmation dialog runs the same hand-off on YES. The hand-off saves METER_NAME and
     * METER_ADDRESS, returns result 500 with the name and address, and finishes.
     */
    private void startMeterConnection(final BLEDevice device, final boolean isAvailableClicked, final int clickedPosition) {
        if (ConnectedDevice.getInstance().getProbeAddr().isEmpty() && ConnectedDevice2.getInstance().getProbeAddr().isEmpty()) {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
            // METER_NAME is the second whitespace-separated word of the advertised name. For an
            // advertised name of "A B C" it stores "B"; a one-word name stores an empty string.
            if (device.getDevice().getName().split(" ").length > 1) {
                editor.putString("METER_NAME", device.getDevice().getName().split(" ")[1]);
            } else {
                editor.putString("METER_NAME", "");
            }
            editor.putString("METER_ADDRESS", device.getMacAddr());

            editor.apply();
            Intent intent = new Intent(getApplicationContext(), ManagerActivity.class);
            intent.putExtra("DEVICE_NAME", device.getDevice().getName());
            intent.putExtra("DEVICE_ADDRESS", device.getMacAddr());
            setResult(500, intent);
            // finish() only asks for the activity to close, and this method keeps running, so the
            // database and list updates after it still happen before the screen goes away.
            finish();
            // -100 marks a call from the associated list, whose entry already has a database row.
            // Only available-list clicks store a new row, with mtc 0, 25.0 / 77.0, alarm strings
            // for the limits 120/-20, 13/0 and ±800, and a final 0. The entry then moves from the
            // available list to the associated list.
            if (isAvailableClicked && clickedPosition != -100) {
                Log.e("ADD REsult", String.valueOf(db.addAliasForDevice(device.getMacAddr().trim(), device.getAliasName(), 0, "25.0", "77.0", "0#120.0", "0#-20.0", "0#13.0", "0#0.00", "0#800.0", "0#-800.0", 0)));
                associatedListAdapter.addItem(device);
                associatedListAdapter.notifyDataSetChanged();
                adapter.removeItem(clickedPosition);
                adapter.notifyDataSetChanged();
            }
        } else if (!device.isHaloDevice() && GlobalData.isMeterConnected && device.getDeviceNO() != 1) {
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
            if (device.getDevice().getName().split(" ").length > 1) {
                editor.putString("METER_NAME", device.getDevice().getName().split(" ")[1]);
            } else {
                editor.putString("METER_NAME", "");
            }
            editor.putString("METER_ADDRESS", device.getMacAddr());

            editor.apply();
            Intent intent = new Intent(getApplicationContext(), ManagerActivity.class);
            intent.putExtra("DEVICE_NAME", device.getDevice().getName());
            intent.putExtra("DEVICE_ADDRESS", device.getMacAddr());
            setResult(500, intent);
            finish();
            if (isAvailableClicked && clickedPosition != -100) {
                Log.e("ADD REsult", String.valueOf(db.addAliasForDevice(device.getMacAddr().trim(), device.getAliasName(), 0, "25.0", "77.0", "0#120.0", "0#-20.0", "0#13.0", "0#0.00", "0#800.0", "0#-800.0", 0)));
                associatedListAdapter.addItem(device);
                associatedListAdapter.notifyDataSetChanged();
                adapter.removeItem(clickedPosition);
                adapter.notifyDataSetChanged();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DiscoverActivity.this);
            builder.setMessage(R.string.disconnecting_halo_device);
            builder.setCancelable(false);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DiscoverActivity.this.isNotNow = false;
                    device.setIsConnected(true);
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
                    if (device.getDevice().getName().split(" ").length > 1) {
                        editor.putString("METER_NAME", device.getDevice().getName().split(" ")[1]);
                    } else {
                        editor.putString("METER_NAME", "");
                    }
                    editor.putString("METER_ADDRESS", device.getMacAddr());

                    editor.apply();
                    Intent intent = new Intent(getApplicationContext(), ManagerActivity.class);
                    intent.putExtra("DEVICE_NAME", device.getDevice().getName());
                    intent.putExtra("DEVICE_ADDRESS", device.getMacAddr());
                    setResult(500, intent);
                    finish();
                    if (isAvailableClicked && clickedPosition != -100) {
                        Log.e("ADD REsult", String.valueOf(db.addAliasForDevice(device.getMacAddr().trim(), device.getAliasName(), 0, "25.0", "77.0", "0#120.0", "0#-20.0", "0#13.0", "0#0.00", "0#800.0", "0#-800.0", 0)));
                        associatedListAdapter.addItem(device);
                        associatedListAdapter.notifyDataSetChanged();
                        adapter.removeItem(clickedPosition);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DiscoverActivity.this.isNotNow = true;
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Connects the device to the first free slot. A slot counts as busy when its probe address is
     * non-empty. Real devices are put into ConnectedDevice or ConnectedDevice2, marked connected,
     * and clear the demo flag on that slot's ProbeConfiguration. Demo entries only set that flag
     * and add IS_DEMO_DEVICE. The choice goes back to ManagerActivity as result 200.
     */
    private void startConnection(BLEDevice device, boolean isAvailableClicked, int clickedPosition) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        ConnectedDevice connectedDevice = ConnectedDevice.getInstance();
        ConnectedDevice2 connectedDevice2 = ConnectedDevice2.getInstance();
        System.out.println(">>device2 work startConnection > " + connectedDevice.getProbeAddr()+" "+connectedDevice2.getProbeAddr()+" "+isAvailableClicked);
        System.out.println(">>device2 work startConnection mac demo?> " + device.getMacAddr()+" "+device.isDemoDevice());

        Set set2;
        Map<String, Boolean> map = new LinkedHashMap<>();
        // Putting both keys first fixes the LinkedHashMap order as device1 then device2. The later
        // puts only change values, so the scan below checks slot 1 before slot 2.
        map.put("device1", false);
        map.put("device2",false);

        if(connectedDevice.getProbeAddr().equals("")){
            map.put("device1", false);
        }else{
            map.put("device1", true);
        }

        if(connectedDevice2.getProbeAddr().equals("")){
            map.put("device2", false);
        }else{
            map.put("device2", true);
        }
        String deviceCount = "";

        // first free slot
        set2 = map.entrySet();
        // First free slot wins. Example: slot 1 "AA:BB:CC:DD:EE:FF" and slot 2 "" give
        // device1=true and device2=false, so deviceCount is "device2". With both slots busy it
        // stays "", the default case adds no extras, and result 200 is still returned.
        for (Object aSet2 : set2) {
            Map.Entry me2 = (Map.Entry) aSet2;
            boolean value = (Boolean) me2.getValue();
            if (!value) {
                deviceCount = me2.getKey().toString();
                break;
            }
        }
        Intent intent = new Intent(getApplicationContext(), ManagerActivity.class);

        if(!device.isDemoDevice()){
            switch (deviceCount) {
                case "device1":
                    intent.putExtra("DEVICE_NAME", device.getDevice().getName());
                    intent.putExtra("DEVICE_ADDRESS", device.getMacAddr());
                    intent.putExtra("DEVICE_NO", device.getDeviceNO());
                    connectedDevice.setDevice(device.getDevice());
                    connectedDevice.setLastConnectedDevice(device.getDevice());
                    device.setIsConnected(true);
                    ProbeConfiguration.getInstance().setDemoProbe(false);
                    break;
                case "device2":
                    intent.putExtra("DEVICE_NAME_2", device.getDevice().getName());
                    intent.putExtra("DEVICE_ADDRESS_2", device.getMacAddr());
                    intent.putExtra("DEVICE_NO_2", device.getDeviceNO());
                    connectedDevice2.setDevice(device.getDevice());
                    connectedDevice2.setLastConnectedDevice(device.getDevice());
                    device.setIsConnected(true);
                    ProbeConfiguration.getInstance2().setDemoProbe(false);
                    break;
                default:
                    break;
            }
        }else{
            switch (deviceCount) {
                case "device1":
                // Whole-string matches, as in scanLeDevice. DEMO and DEMO2 get their fixed display
                // names, and any other address on a demo entry adds no extras.
                if (device.getMacAddr().matches("DEMO")) {
                    intent.putExtra("DEVICE_NAME", "HI12302 pH Demo Probe-1");
                    intent.putExtra("DEVICE_ADDRESS", "DEMO");
                    intent.putExtra("DEVICE_NO", device.getDeviceNO());
                    intent.putExtra("IS_DEMO_DEVICE", true);
                    ProbeConfiguration.getInstance().setDemoProbe(true);
                } else if (device.getMacAddr().matches("DEMO2")) {
                    intent.putExtra("DEVICE_NAME", "HI12302 pH Demo Probe-2");
                    intent.putExtra("DEVICE_ADDRESS", "DEMO2");
                    intent.putExtra("DEVICE_NO", device.getDeviceNO());
                    intent.putExtra("IS_DEMO_DEVICE", true);
                    ProbeConfiguration.getInstance().setDemoProbe(true);
                }
                break;
                case "device2":
                    if (device.getMacAddr().matches("DEMO")) {
                        intent.putExtra("DEVICE_NAME_2", "HI12302 pH Demo Probe-1");
                        intent.putExtra("DEVICE_ADDRESS_2", "DEMO");
                        intent.putExtra("DEVICE_NO_2", device.getDeviceNO());
                        intent.putExtra("IS_DEMO_DEVICE", true);
                        ProbeConfiguration.getInstance2().setDemoProbe(true);
                    } else if (device.getMacAddr().matches("DEMO2")) {
                        intent.putExtra("DEVICE_NAME_2", "HI12302 pH Demo Probe-2");
                        intent.putExtra("DEVICE_ADDRESS_2", "DEMO2");
                        intent.putExtra("IS_DEMO_DEVICE", true);
                        intent.putExtra("DEVICE_NO_2", device.getDeviceNO());
                        ProbeConfiguration.getInstance2().setDemoProbe(true);
                    }
                    break;
                default:
                    break;
            }
        }

        setResult(200, intent);
        // The dim timer is cancelled before finishing, so it cannot fire after the screen has
        // closed.
        demoHandler.removeCallbacks(backgroundLight);

        // Same -100 rule as in startMeterConnection. Only available-list entries get a new
        // database row with default settings and move to the associated list.
        if (isAvailableClicked && clickedPosition != -100) {
            Log.e("ADD REsult", String.valueOf(db.addAliasForDevice(device.getMacAddr().trim(), device.getAliasName(), 0, "25.0", "77.0", "0#120.0", "0#-20.0", "0#13.0", "0#0.00", "0#800.0", "0#-800.0", 0)));
            associatedListAdapter.addItem(device);
            associatedListAdapter.notifyDataSetChanged();
            adapter.removeItem(clickedPosition);
            adapter.notifyDataSetChanged();
        }
        finish();
    }

    /**
     * Forgets an associated device: its database row is deleted first. If it holds slot 1, a halo
     * device disconnects as slot 1 and any other as the meter (1000). If it holds slot 2, it
     * disconnects as slot 2 whatever its type. endConnection calls finish(), but the list entry
     * and the preference key named by the MAC address are still removed afterwards.
     */
    public void removeProbeClicked(int clickedPosition) {

        final BLEDevice device = (BLEDevice) associatedListAdapter.getItem(clickedPosition);
        db.deleteProbe(device.getMacAddr());
        if (ConnectedDevice.getInstance().getProbeAddr().matches(device.getMacAddr())) {
            if (device.isHaloDevice()) {
                endConnection(device, 1, true,device.getDeviceNO());
            } else {
                endConnection(device, 1000, false,device.getDeviceNO());
            }

        } else if (ConnectedDevice2.getInstance().getProbeAddr().matches(device.getMacAddr())) {
            endConnection(device, 2, true, device.getDeviceNO());
        }
        associatedListAdapter.removeItem(clickedPosition);
        SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (sharedpreferences.contains(device.getMacAddr())) {
            editor.remove(device.getMacAddr());
            editor.apply();
        }
        associatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping a connected entry disconnects it, and a demo entry is also removed from the list. An
     * entry that is neither connected nor discovered is ignored. A discovered entry connects only
     * when ManagerActivity.deviceList does not hold 2: a halo entry with device number -2 uses the
     * halo flow, and a non-halo aliased entry uses the meter flow for -1 or the halo flow for 1.
     * With 2 entries held, only a halo entry with device number 1 gets the limit toast.
     */
    public void associatedProbeClicked(int position) {
        final BLEDevice device = (BLEDevice) associatedListAdapter.getItem(position);
        System.out.println(">>>>>>>>>>>>>GATT_DISCONNECTED device.getDeviceNO() " + device.getDeviceNO()+" isHaloDevice "+device.isHaloDevice()+ "device list " + ManagerActivity.deviceList.size());
        System.out.println(">>>>>>>>>>>>>GATT_DISCONNECTED device mac add  " + device.getMacAddr() +" conn1 "+ConnectedDevice.getInstance().getProbeAddr()+" conn2 "+ConnectedDevice2.getInstance().getProbeAddr());
        // Slot addresses are compared by whole-string regex match. The empty address of a free
        // slot matches no device address, so only an entry that really holds a slot takes these
        // disconnect branches.
        if (ConnectedDevice.getInstance().getProbeAddr().matches(device.getMacAddr())) {
            if (device.getMacAddr().matches("DEMO") || device.getMacAddr().matches("DEMO2")) {
                associatedListAdapter.removeItem(position);
            }
            if (device.isHaloDevice()) {
                endConnection(device, 1, true, device.getDeviceNO());
            } else {
                // A non-halo entry with device number 1 disconnects as slot 1 with its halo-style
                // callbacks. Other non-halo entries disconnect as the meter (1000).
                if (device.getDeviceNO() == 1)
                    endConnection(device, 1, false, device.getDeviceNO());
                else
                endConnection(device, 1000, false, device.getDeviceNO());
            }


            return;
        } else if (ConnectedDevice2.getInstance().getProbeAddr().matches(device.getMacAddr())) {
            if (device.getMacAddr().matches("DEMO") || device.getMacAddr().matches("DEMO2")) {
                associatedListAdapter.removeItem(position);
            }
            if (device.isHaloDevice()) {
                endConnection(device, 2, true, device.getDeviceNO());
            } else {
                // Same rule for slot 2: device number 1 disconnects as slot 2, and other non-halo
                // entries as the meter.
                if (device.getDeviceNO() == 1)
                    endConnection(device, 2, false, device.getDeviceNO());
                else
                endConnection(device, 1000, false, device.getDeviceNO());
            }
            return;
        } else if (!device.isDiscovered()) {
            return;
        } else {
            if (ManagerActivity.deviceList.size() == 2) {
                if (device.isHaloDevice() && device.getDeviceNO() == 1) {
                    Toast.makeText(this, (R.string.device_limit), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (device.isHaloDevice() && device.getDeviceNO() == -2) {
                    startHaloConnection(device, false, -100);
                } else if (!device.isHaloDevice() && !device.getAliasName().equals("") && device.getDeviceNO() == -1) {
                    System.out.println("device.getAliasName() inner" + device.getAliasName());
                    startMeterConnection(device, false, -100);
                } else if (!device.isHaloDevice() && !device.getAliasName().equals("") && device.getDeviceNO() == 1) {
                    System.out.println("device.getAliasName() inner Halo-2" + device.getAliasName());
                    startHaloConnection(device, false, -100);
                }
            }

        }
    }

    /**
     * Sends a disconnect to ManagerActivity as result 202 with DEVICE_COUNT. For slot 1 or 2 it
     * records the device as last connected on that slot, and its device-number extra stays 1 or
     * becomes -2 for any other value. For 1000 it blanks the four stored meter values. In every
     * case the meter callback is removed, plus the halo callback of the slot when the count is 1
     * or 2.
     */
    private void endConnection(final BLEDevice device, int deviceCount, boolean isHalo, int deviceNO) {

        Intent intent = new Intent(getApplicationContext(), ManagerActivity.class);
        System.out.println(">>>>>>>>>>>>>GATT_DISCONNECTED deviceCount "+deviceCount+" deviceNo "+deviceNO+" isHaloDevice "+isHalo);
        switch (deviceCount) {
            case 1:
                ConnectedDevice.getInstance().setLastConnectedDevice(device.getDevice());
                intent.putExtra("DEVICE_COUNT",1);
                if(deviceNO == 1){
                    intent.putExtra("DEVICE_NO",1);
                }else{
                    intent.putExtra("DEVICE_NO",-2);
                }
                break;
            case 2:
                ConnectedDevice2.getInstance().setLastConnectedDevice(device.getDevice());
                intent.putExtra("DEVICE_COUNT",2);
                if(deviceNO == 1){
                    intent.putExtra("DEVICE_NO_2",1);
                }else{
                    intent.putExtra("DEVICE_NO_2",-2);
                }
                break;
            case 1000:
                final SharedPreferences.Editor editor1 = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
                editor1.putString("METER_NAME", "");
                editor1.putString("METER_ADDRESS", "");
                editor1.putString("METER_SERIAL_NO", "");
                editor1.putString("METER_FW", "");
                editor1.apply();
                intent.putExtra("DEVICE_COUNT", 1000);
                break;
        }
        device.setIsConnected(false);
        // The result has to be set before finish() to reach the caller. The device is marked not
        // connected first so that the list shows it as disconnected.
        setResult(202, intent);
        ManagerActivity.instance().removeMeterConnectionCallback();
        if (deviceCount == 1) {
            System.out.println(">>>>>>>>>>>>>>>>halo2 remove");
            ManagerActivity.instance().removeHalo2ConnectionCallback();
        }else if (deviceCount == 2) {
            System.out.println(">>>>>>>>>>>>>>>>halo2 remove2");
            ManagerActivity.instance().removeHalo2ConnectionCallback2();
        }
        demoHandler.removeCallbacks(backgroundLight);
        finish();
    }

    /**
     * Asks for confirmation, then on Yes runs the same removal steps as removeProbeClicked. The
     * position is the one at the long press, so the list must not change while the dialog is open,
     * or a different entry would be removed.
     */
    public void probeLongPressed(final int position) {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to remove selected Device?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final BLEDevice device = (BLEDevice) associatedListAdapter.getItem(position);
                        db.deleteProbe(device.getMacAddr());
                        if (ConnectedDevice.getInstance().getProbeAddr().matches(device.getMacAddr())) {
                            if (device.isHaloDevice()) {
                                endConnection(device, 1, true, device.getDeviceNO());
                            } else {
                                endConnection(device, 1000, false, device.getDeviceNO());
                            }

                        } else if (ConnectedDevice2.getInstance().getProbeAddr().matches(device.getMacAddr())) {
                            endConnection(device, 2, true, device.getDeviceNO());
                        }
                        associatedListAdapter.removeItem(position);
                        SharedPreferences sharedpreferences = getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        if (sharedpreferences.contains(device.getMacAddr())) {
                            editor.remove(device.getMacAddr());
                            editor.apply();
                        }
                        associatedListAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Stops the scan and the 20-second refresh, and empties both lists. onResume rebuilds them
     * from the database and a new scan, so stale entries do not survive a trip away from the
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        scanLeDevice(false);
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        updateMsgStatus();
        associatedListAdapter.clearItems();
        associatedListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the screen active again, empties both lists, and restarts discovery. From API 23 it
     * runs the permission check unless a permanent denial was recorded. Below 23 permissions come
     * from installation, so it goes straight to the Bluetooth prompt (first pass only), the
     * location check and the scan, as in checkIfPermissionGranted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalData.isDiscoverScreen = true;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        updateMsgStatus();
        associatedListAdapter.clearItems();
        associatedListAdapter.notifyDataSetChanged();
        if (android.os.Build.VERSION.SDK_INT >= ANDROID_M) {
            if (!denied) {
                new Runnable() {
                    @Override
                    public void run() {
                        checkIfPermissionGranted();
                    }
                }.run();
            }
        } else {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && DIALOG_COUNTER < 1) {
                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    DIALOG_COUNTER++;
                    new AlertDialog.Builder(DiscoverActivity.this)
                            .setMessage("Probe Hub is asking to turn on Bluetooth.")
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bluetoothAdapter.enable();
                                }
                            })
                            .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
                if (isLocationEnabled(this)) {
                    scanLeDevice(true);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                    dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                DIALOG_COUNTER++;
                if (isLocationEnabled(this)) {
                    scanLeDevice(true);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(DiscoverActivity.this).create();
                    dialog.setMessage("Location should be enabled to perform bluetooth operations.");
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

    }

    /**
     * An exception from the default back handling is printed and swallowed, so the dim timer is
     * still cancelled afterwards.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            demoHandler.removeCallbacks(backgroundLight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the home-button watcher started in onCreate. The null check covers an onCreate that
     * failed before the watcher was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }
}
