package com.cymevel.hannalab;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.cymevel.devices.OtherDeviceStandIn;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.helper.DatabaseHelper;
import com.cymevel.hannalab.model.ConnectedDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other device (type 981032) from the host, with the stand-in advertising: link in slot 1,
 * readings, a dropped link, settings, in-device calibration, saved log.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDeviceTest extends ProbeScreenHost {

    // advertised as "<model> <name>"
    private final OtherDeviceStandIn device = new OtherDeviceStandIn("00:11:22:33:55:01", GlobalData.HALO2_MODEL_NO + "32 Bench-1");

    // the device is chosen by the tests
    @Override
    void chooseProbe() {
    }

    // a moment: the screens post their commands with short delays
    static void idle() {
        // Moves the main looper clock forward 100 ms so that posted and delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // the scan screen: the device advertises, its entry in the list is pressed, the result goes to
    // the host
    private void connect() {
        // listView is the scan list.
        press(R.id.listView);
    }

    private void press(int listId) {
        choose(listId, "Bench-1", device);
        idle();
    }

    @Test
    public void linkedDeviceShowsItsReadings() {
        // The battery is set before linking so the first reading carries it.
        device.setBattery(64);
        connect();
        assertTrue(GlobalData.isOtherConnected);
        assertEquals(GlobalData.HALO_2_NO, ConnectedDevice.getInstance().getDevicetype());

        device.setReading(6.86, 8.4, 21.5);
        device.sendReading();
        idle();
        // The reading shows pH 6.86 and temperature 21.5, while the mV value of 8.4 is not
        // checked.
        assertEquals("6.86", text(R.id.tv_pHVal_basic_probone));
        assertEquals("21.5", text(R.id.tv_tempVal_basic_probone));
        assertEquals("64%", text(R.id.tv_battery_probone));

        // Pressing the linked entry in the associated list unlinks it. The reading sent afterwards
        // leaves the log-data list at one entry.
        press(R.id.associatedList);
        assertFalse(GlobalData.isOtherConnected);
        device.sendReading();
        idle();
        assertEquals(1, LogDataListAdapter.getInstance().getCount());
    }

    @Test
    public void droppedLinkClosesTheSlot() {
        connect();
        device.sendReading();
        idle();
        // After the link drops, the slot shows its no-probe view.
        device.dropLink();
        idle();
        assertFalse(GlobalData.isOtherConnected);
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.no_probe_view).getVisibility());
        // one press on its entry links it again
        press(R.id.associatedList);
        assertTrue(GlobalData.isOtherConnected);
    }

    @Test
    public void devicesOwnSettingsBecomeTheApps() {
        // These settings are stored on the device before linking: mV mode, 1 mV resolution and
        // Fahrenheit. Linking takes them over, so -3.4 mV is shown as -3 and 25 °C as 77.0.
        device.set("mV");
        device.set("1mV");
        device.set("Fahrenheit");
        connect();
        device.setReading(7.05, -3.4, 25.0);
        device.sendReading();
        idle();
        assertEquals("-3", text(R.id.tv_pHVal_basic_probone));
        assertEquals("77.0", text(R.id.tv_tempVal_basic_probone));
    }

    // linked, one reading (pH, mV at 25 C) shown, then the slot's settings opened
    private void openSettings(double pH, double mV) {
        connect();
        device.setReading(pH, mV, 25.0);
        device.sendReading();
        idle();
        host.get().findViewById(R.id.btnSettings_probone).performClick();
        idle();
    }

    @Test
    public void settingChangedOnScreenReachesDevice() {
        openSettings(7.00, 0.0);
        // Mode S is expected while settings are open. Leaving with back returns the device to mode
        // M.
        assertEquals("S", device.mode());
        host.get().findViewById(R.id.rd_temp_fahrenheit).performClick();
        idle();
        // The new unit reaches the device as a setup line that starts with "Fahrenheit,".
        assertTrue(device.setup(), device.setup().startsWith("Fahrenheit,"));
        device.sendReading();
        host.get().onBackPressed();
        idle();
        assertEquals("M", device.mode());
        device.sendReading();
        idle();
        assertEquals("77.0", text(R.id.tv_tempVal_basic_probone));
    }

    // the calibration buttons take one tap a second
    private void tap(int id) {
        // One second of idling lets the one-tap-a-second guard pass before the enabled check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = host.get().findViewById(id);
        assertTrue(button.isEnabled());
        button.performClick();
        idle();
    }

    @Test
    public void calibrationRunsInTheDevice() {
        openSettings(7.01, 12.0);
        host.get().findViewById(R.id.btnCalibrate).performClick();
        idle();
        // Calibration switches the device to mode C, and its next reading is recognised as the
        // 7.01 buffer.
        assertEquals("C", device.mode());
        device.sendReading();
        idle();
        assertEquals("Buffer recognized", text(R.id.tv_head_msg));
        assertEquals("7.01", text(R.id.tv_calib_ph_checker));

        tap(R.id.btn_confirm_buffer);
        device.setReading(5.2, 107.1, 25.0);
        device.sendReading();
        idle();
        // Beaker 1 keeps the confirmed 7.01 and 12.0 mV, not the 5.2 reading that came later.
        assertEquals("7.01", text(R.id.tv_calib_ph_beaker1));
        assertEquals("12.0 mV", text(R.id.tv_calib_mv_beaker1));

        tap(R.id.btn_save_calibration);
        assertEquals("M", device.mode());
        device.sendReading();
        idle();
        assertEquals(View.GONE, host.get().findViewById(R.id.calibration_view).getVisibility());
        // 12.0 mV at 7.01: offset 12.6 mV, in the GLP the measure screen shows and logs are saved with
        assertEquals("12.6", host.get().otherDevicesViewModel.getGLPDataSet().getGlp_offset());
        // The same offset reaches the static GLP set used for the measure screen and saved logs.
        assertEquals("12.6", ManagerActivity.glpDataset1.getGlp_offset());
    }

    @Test
    public void calibrationTakesEachBuffer() {
        openSettings(4.01, 177.5);
        host.get().findViewById(R.id.btnCalibrate).performClick();
        idle();
        // Three buffers with mV symmetric around 0 at pH 7.01. Each is sent and then confirmed in
        // turn.
        double[][] buffers = {{4.01, 177.5}, {7.01, 0.0}, {10.01, -177.5}};
        for (double[] buffer : buffers) {
            device.setReading(buffer[0], buffer[1], 25.0);
            device.sendReading();
            idle();
            tap(R.id.btn_confirm_buffer);
        }
        // One more reading refreshes the beaker fields before they are read.
        device.sendReading();
        idle();
        assertEquals("4.01 7.01 10.01", text(R.id.tv_calib_ph_beaker1) + " " + text(R.id.tv_calib_ph_beaker2)
                + " " + text(R.id.tv_calib_ph_beaker3));
    }

    @Test
    public void savedLogHoldsTheReadings() throws InterruptedException {
        connect();
        device.setReading(4.01, 176.9, 24.0);
        device.sendReading();
        device.setReading(4.05, 174.5, 24.5);
        device.sendReading();
        idle();
        host.get().findViewById(R.id.btnSettings_probone).performClick();
        idle();
        host.get().findViewById(R.id.btnLogSave).performClick();
        // The save screen is built from the intent the log-save button started.
        ActivityController<SaveLogsActivity> save = Robolectric.buildActivity(SaveLogsActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        save.get().findViewById(R.id.btnSaveLogs).performClick();
        // written on a background thread, through the view model's application
        DatabaseHelper logs = new DatabaseHelper(host.get().otherDevicesViewModel.getApplication());
        List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 200 && rows.isEmpty(); wait++) {
            Thread.sleep(100);
            idle();
            try (Cursor cursor = logs.getReadableDatabase().rawQuery("SELECT l.pH, l.temperature FROM "
                    + "LogHistory l JOIN DeviceHistory d ON l.id = d.id WHERE d.deviceAddr = ?", new String[]{"00:11:22:33:55:01"})) {
                while (cursor.moveToNext()) {
                    // Temperature is read as a double, which is why the rows read 24.0 and 24.5.
                    rows.add(cursor.getString(0) + " " + cursor.getDouble(1));
                }
            }
        }
        assertEquals(Arrays.asList("4.01 24.0", "4.05 24.5"), rows);
        save.pause().stop().destroy();
    }
}
