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

import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user starts it (SettingsTest, SaveShareTest, ProbeInfoTest): the host with the
 * stand-in probe chosen on the scan screen, and the clicks those tests make.
 */
abstract class ProbeScreenHost {

    final ProbeStandIn probe = new ProbeStandIn("00:11:22:33:44:0A", "pH Probe Beaker-A");
    ActivityController<ManagerActivity> host;

    @Before
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the live log is the process's: a new process starts with none
        LogDataListAdapter.getInstance().resetDataSet();
        LogTaggedDataListAdapter.getInstance().resetDataSet();
        // FileProvider keeps the roots it resolved, those of an earlier test's files directory
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        host = Robolectric.buildActivity(ManagerActivity.class).setup();
        idle();
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        probe.advertise();
        ListView list = scan.get().findViewById(R.id.listView);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains("Beaker-A")) {
                row.findViewById(R.id.disconnect).performClick();
            }
        }
        shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        scan.pause().stop().destroy();
        shadowOf(host.get()).clearNextStartedActivities();
        idle();
        assertTrue(ManagerActivity.isProbeConnected);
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
