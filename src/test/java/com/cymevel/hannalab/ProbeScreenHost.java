package com.cymevel.hannalab;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.cymevel.devices.BluetoothStandIn;
import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.meter.database.MeterDatabase;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user starts it, for the tests through the host: the process's statics as a new
 * process has them, the host with the stand-in probe chosen on the scan screen (tests that choose
 * their own devices leave it out), and the steps the tests share.
 */
abstract class ProbeScreenHost {

    final ProbeStandIn probe = new ProbeStandIn("00:11:22:33:44:0A", "pH Probe Beaker-A");
    ActivityController<ManagerActivity> host;

    @Before
    public void start() throws Exception {
        // the phone: permissions the scan screen asks for, Bluetooth LE
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the live logs are the process's: a new process starts with none
        LogDataListAdapter.getInstance().resetDataSet();
        LogTaggedDataListAdapter.getInstance().resetDataSet();
        LogDataListAdapter2.getInstance().resetDataSet();
        LogTaggedDataListAdapter2.getInstance().resetDataSet();
        // FileProvider keeps the roots it resolved, those of an earlier test's files directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // each test its own meter database: the factory of the view models and the database keep the
        // first test's application
        for (Field first : new Field[]{ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                MeterDatabase.class.getDeclaredField("INSTANCE")}) {
            first.setAccessible(true);
            first.set(null, null);
        }
        // no probe linked
        ManagerActivity.isProbeConnected = ManagerActivity.isProbeConnected2 = false;
        ManagerActivity.deviceList.clear();
        host = Robolectric.buildActivity(ManagerActivity.class).setup();
        idle();
        chooseProbe();
    }

    // the probe chosen at the start; tests that choose their own devices override this with nothing
    void chooseProbe() {
        choose(R.id.listView, "Beaker-A", probe);
        shadowOf(host.get()).clearNextStartedActivities();
        assertTrue(ManagerActivity.isProbeConnected);
    }

    /**
     * Opens the scan screen, lets the devices advertise and presses the button of the entry titled
     * title in the given list; the scan screen's result goes back to the host.
     */
    void choose(int list, String title, BluetoothStandIn... devices) {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        for (BluetoothStandIn device : devices) {
            device.advertise();
        }
        idle();
        ListView listView = scan.get().findViewById(list);
        ListAdapter entries = listView.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, listView);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains(title)) {
                row.findViewById(R.id.disconnect).performClick();
                shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
                scan.pause().stop().destroy();
                idle();
                return;
            }
        }
        fail(title + " is not listed");
    }

    @After
    public void leave() {
        host.get().finish();
        host.pause().stop().destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    void click(int id) {
        assertTrue(host.get().findViewById(id).performClick());
        idle();
    }

    void reading(double pH, double celsius) {
        probe.setReading(pH, celsius);
        probe.notifyReading();
        idle();
    }

    // presses OK on the dialog shown last
    static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
