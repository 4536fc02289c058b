package com.cymevel.hannalab;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.devices.OtherDeviceStandIn;
import com.cymevel.hannalab.model.ConnectedDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other device (type 981032) from the host, with the stand-in advertising: link in slot 1,
 * readings, settings, in-device calibration, saved log.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDeviceTest {

    // advertised as "<model> <name>"
    private final OtherDeviceStandIn meter = new OtherDeviceStandIn("00:11:22:33:55:01", GlobalData.HALO2_MODEL_NO + "32 Bench-1");
    private ActivityController<ManagerActivity> host;

    @Before
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        host = Robolectric.buildActivity(ManagerActivity.class).setup();
        idle();
    }

    @After
    public void leave() {
        host.get().finish();
        host.pause().stop().destroy();
        idle();
    }

    // a moment: the screens post their commands with short delays
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    // the scan screen: the device advertises, its entry is chosen, the result goes to the host
    private void connect() {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        meter.advertise();
        ListView list = scan.get().findViewById(R.id.listView);
        ListAdapter entries = list.getAdapter();
        View pressed = null;
        for (int i = 0; i < entries.getCount() && pressed == null; i++) {
            View row = entries.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains("Bench-1")) {
                pressed = row.findViewById(R.id.disconnect);
            }
        }
        if (pressed == null) {
            fail("the device is not listed");
        }
        pressed.performClick();
        shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        scan.pause().stop().destroy();
        idle();
    }

    @Test
    public void linkedDeviceShowsItsReadings() {
        meter.setBattery(64);
        connect();
        assertTrue(GlobalData.isOtherConnected);
        assertEquals(GlobalData.HALO_2_NO, ConnectedDevice.getInstance().getDevicetype());

        meter.setReading(6.86, 8.4, 21.5);
        meter.sendReading();
        idle();
        assertEquals("6.86", text(R.id.tv_pHVal_basic_probone));
        assertEquals("21.5", text(R.id.tv_tempVal_basic_probone));
        assertEquals("64%", text(R.id.tv_battery_probone));
    }

    @Test
    public void settingChangedOnScreenReachesDevice() {
        connect();
        meter.setReading(7.00, 0.0, 25.0);
        meter.sendReading();
        idle();
        host.get().findViewById(R.id.btnSettings_probone).performClick();
        idle();
        assertEquals("S", meter.mode());
        host.get().findViewById(R.id.rd_temp_fahrenheit).performClick();
        idle();
        assertTrue(meter.setup(), meter.setup().startsWith("Fahrenheit,"));
        meter.sendReading();
        host.get().onBackPressed();
        idle();
        assertEquals("M", meter.mode());
        meter.sendReading();
        idle();
        assertEquals("77.0", text(R.id.tv_tempVal_basic_probone));
    }
}
