package com.cymevel.hannalab;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.model.GattAttributes;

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
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The probe link from the host, with stand-in probes advertising: scan, choose, readings on the
 * measure screen, a second slot, disconnect, demo probe.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeLinkTest {

    private final ProbeStandIn probeA = new ProbeStandIn("00:11:22:33:44:0A", "pH Probe Beaker-A");
    private final ProbeStandIn probeB = new ProbeStandIn("00:11:22:33:44:0B", "pH Probe Beaker-B");
    private ActivityController<ManagerActivity> host;

    @Before
    public void start() {
        // the phone: permissions the scan screen asks for, Bluetooth LE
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) host.get().findViewById(id)).getText().toString();
    }

    /**
     * Opens the scan screen, lets both probes advertise and presses the button of the entry titled
     * title in the given list; the scan screen's result goes back to the host.
     */
    private void scanAndPress(int list, String title) {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        probeA.advertise();
        probeB.advertise();
        ListView listView = scan.get().findViewById(list);
        ListAdapter entries = listView.getAdapter();
        View pressed = null;
        for (int i = 0; i < entries.getCount() && pressed == null; i++) {
            View row = entries.getView(i, null, listView);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains(title)) {
                pressed = row.findViewById(R.id.disconnect);
            }
        }
        if (pressed == null) {
            fail(title + " is not listed");
        }
        pressed.performClick();
        shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        scan.pause().stop().destroy();
        idle();
    }

    @Test
    public void chosenProbeShowsItsReadings() {
        probeA.setBattery(87);
        scanAndPress(R.id.listView, "Beaker-A");
        assertTrue(ManagerActivity.isProbeConnected);

        probeA.setReading(4.00, 25.0);
        probeA.notifyReading();
        idle();
        assertEquals("4.00", text(R.id.tv_pHVal_basic_probone));
        assertEquals("25.0", text(R.id.tv_tempVal_basic_probone));
        assertEquals("87%", text(R.id.tv_battery_probone));

        probeA.setReading(9.18, 31.5);
        probeA.notifyReading();
        idle();
        assertEquals("9.18", text(R.id.tv_pHVal_basic_probone));
        assertEquals("31.5", text(R.id.tv_tempVal_basic_probone));

        host.get().turnLedOn(true, 1);
        idle();
        assertArrayEquals(new byte[]{1}, probeA.value(GattAttributes.CHARACTERISTIC_PROBE_LED));
    }

    @Test
    public void secondProbeFillsSlotTwoAndDisconnectClearsIt() {
        scanAndPress(R.id.listView, "Beaker-A");
        scanAndPress(R.id.listView, "Beaker-B");
        assertTrue(ManagerActivity.isProbeConnected2);
        probeB.setReading(6.86, 20.0);
        probeB.notifyReading();
        idle();
        assertEquals("6.86", text(R.id.tv_pHVal_basic_probtwo));
        assertEquals("20.0", text(R.id.tv_tempVal_basic_probtwo));

        scanAndPress(R.id.associatedList, "Beaker-B");
        assertFalse(ManagerActivity.isProbeConnected2);
        assertTrue(ManagerActivity.isProbeConnected);
        assertEquals(View.GONE, host.get().findViewById(R.id.rel_probtwo).getVisibility());
    }

    @Test
    public void demoProbeShowsChangingReadings() {
        scanAndPress(R.id.listView, "Demo Probe-1");
        Set<String> shown = new HashSet<>();
        for (int second = 0; second < 4; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(text(R.id.tv_pHVal_basic_probone));
        }
        assertTrue(shown.toString(), shown.size() > 1);
    }
}
