package com.cymevel.hannalab;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.model.GattAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The probe link from the host, with stand-in probes advertising: scan, choose, readings on the
 * measure screen, a second slot, disconnect, demo probe.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeLinkTest extends ProbeScreenHost {

    /**
     * A second probe with its own address; it advertises alongside the base class's Beaker-A, so
     * the scan list holds two entries.
     */
    private final ProbeStandIn probeB = new ProbeStandIn("00:11:22:33:44:0B", "pH Probe Beaker-B");

    // the probes are chosen by the tests
    @Override
    void chooseProbe() {
    }

    // the scan screen with both probes advertising
    private void scanAndPress(int list, String title) {
        // Both probes advertise on every call, so the list offers both and the title alone picks
        // the entry that is pressed.
        choose(list, title, probe, probeB);
    }

    @Test
    public void chosenProbeShowsItsReadings() {
        // The battery level is set before linking; the measure screen shows 87 as 87%.
        probe.setBattery(87);
        scanAndPress(R.id.listView, "Beaker-A");
        assertTrue(ManagerActivity.isProbeConnected);

        reading(4.00, 25.0);
        assertEquals("4.00", text(R.id.tv_pHVal_basic_probone));
        assertEquals("25.0", text(R.id.tv_tempVal_basic_probone));
        assertEquals("87%", text(R.id.tv_battery_probone));

        // A second reading replaces the first in the same views.
        reading(9.18, 31.5);
        assertEquals("9.18", text(R.id.tv_pHVal_basic_probone));
        assertEquals("31.5", text(R.id.tv_tempVal_basic_probone));

        // Slot 1 here is Beaker-A, which receives the byte 1 on its LED characteristic.
        host.get().turnLedOn(true, 1);
        idle();
        assertArrayEquals(new byte[]{1}, probe.value(GattAttributes.CHARACTERISTIC_PROBE_LED));
    }

    @Test
    public void secondProbeFillsSlotTwoAndDisconnectClearsIt() {
        scanAndPress(R.id.listView, "Beaker-A");
        // slot 1's alarm, set on the settings screen, outlives the scan for the second probe
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit()
                .putBoolean("HighPhEnabled", true).commit();
        // Beaker-A still holds slot 1, so Beaker-B goes to slot 2; the alarm preference written
        // just before must survive this second scan, as isHighPhAlarmEnabled checks.
        scanAndPress(R.id.listView, "Beaker-B");
        assertTrue(ManagerActivity.isProbeConnected2);
        assertTrue(host.get().isHighPhAlarmEnabled());
        // Beaker-B's readings land in the probtwo views, not in slot 1's.
        probeB.setReading(6.86, 20.0);
        probeB.notifyReading();
        idle();
        assertEquals("6.86", text(R.id.tv_pHVal_basic_probtwo));
        assertEquals("20.0", text(R.id.tv_tempVal_basic_probtwo));

        // Unlinking Beaker-B clears only slot 2: slot 1 stays linked, and slot 2's panel is set to
        // GONE.
        scanAndPress(R.id.associatedList, "Beaker-B");
        assertFalse(ManagerActivity.isProbeConnected2);
        assertTrue(ManagerActivity.isProbeConnected);
        assertEquals(View.GONE, host.get().findViewById(R.id.rel_probtwo).getVisibility());
    }

    @Test
    public void demoProbeShowsChangingReadings() {
        scanAndPress(R.id.listView, "Demo Probe-1");
        Set<String> shown = new HashSet<>();
        // Four one-second steps of the main looper's clock; at least two different pH texts among
        // the four show that the readings change over time.
        for (int second = 0; second < 4; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(text(R.id.tv_pHVal_basic_probone));
        }
        assertTrue(shown.toString(), shown.size() > 1);
        // a demo probe sends no battery level: a tap on the battery changes nothing
        String battery = text(R.id.tv_battery_probone);
        // A bare ACTION_DOWN at the origin stands for a tap; only the battery text before and
        // after it is compared.
        host.get().findViewById(R.id.tv_battery_probone).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(battery, text(R.id.tv_battery_probone));
    }

    @Test
    public void probesNoLongerHeardLeaveTheScanListAtItsRefresh() {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class,
                shadowOf(host.get()).getNextStartedActivityForResult().intent).setup();
        // Each probe advertises only once here, so after 20 simulated seconds no entry titled with
        // Beaker may be left in the list.
        probe.advertise();
        probeB.advertise();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ListView list = scan.get().findViewById(R.id.listView);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            String title = ((TextView) entries.getView(i, null, list).findViewById(R.id.title)).getText().toString();
            assertFalse(title, title.contains("Beaker"));
        }
        // This scan activity is built outside choose(), so the test tears it down itself.
        scan.pause().stop().destroy();
    }

    @Test
    public void reopenedSlotShowsOnlyItsNewProbe() {
        // Beaker-B's battery is set to 55 before the presses; after linking A and B, unlinking
        // both and pressing Beaker-B in the associated list once more, slot 1 is linked and
        // carries Beaker-B's readings, as asserted below.
        probeB.setBattery(55);
        scanAndPress(R.id.listView, "Beaker-A");
        scanAndPress(R.id.listView, "Beaker-B");
        scanAndPress(R.id.associatedList, "Beaker-B");
        scanAndPress(R.id.associatedList, "Beaker-A");
        scanAndPress(R.id.associatedList, "Beaker-B");
        assertTrue(ManagerActivity.isProbeConnected);
        probeB.setReading(6.86, 20.0);
        probeB.notifyReading();
        idle();
        // The placeholder for an empty slot 1 is hidden once Beaker-B fills it.
        assertEquals(View.GONE, host.get().findViewById(R.id.no_probe_view).getVisibility());
        assertEquals("6.86", text(R.id.tv_pHVal_basic_probone));
        // Beaker-B's battery of 55 shows as 55% in slot 1, the slot it now holds.
        assertEquals("55%", text(R.id.tv_battery_probone));

        // a demo probe after it: nothing of Beaker-B's
        scanAndPress(R.id.associatedList, "Beaker-B");
        scanAndPress(R.id.listView, "Demo Probe-1");
        assertFalse(text(R.id.tv_battery_probone).equals("55%"));
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        // Joining both texts checks in one assert that both are empty.
        assertEquals("", text(R.id.tv_firmware) + text(R.id.tv_serial));
    }
}
