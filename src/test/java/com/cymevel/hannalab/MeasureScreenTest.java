/*
 * Drives the measure screen with the host's probe in slot 1. Settings are written to the
 * "PREFERENCE_DATA" preferences and the screen is rebuilt through backToMeasure(), and readings
 * arrive through reading() or hold(). Results are read from views, from the chart's series and
 * from the probe's stored calibration characteristics. tap() and hold() move the main looper's
 * clock one second per step, so the screen's timed work, such as judging a reading stable, runs as
 * it would for a user.
 */
package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cymevel.hannalab.model.GattAttributes;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.Series;
import com.rentavan.charts.SimpleDataAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measure screen with a stand-in probe in slot 1: graph, tables, a tagged reading's note,
 * alarms, manual temperature (settings put where the settings screen writes them), and pH
 * calibration started from the probe's settings: buffers confirmed, saved to the probe's
 * user-calibration records and shown as calibration data; cancel and clear.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureScreenTest extends ProbeScreenHost {

    // settings as the settings screen stores them, then back on the measure screen
    private SharedPreferences.Editor settings() {
        // commit() writes synchronously, so the values are in place before backToMeasure()
        // rebuilds the screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
    }

    private void backToMeasure() {
        // Rebuilding the measure screen is how a settings change reaches it here; the idle lets
        // the rebuild finish.
        host.get().setMeasurementScreen();
        idle();
    }

    private View view(int id) {
        return host.get().findViewById(id);
    }

    // the chart stand-in keeps a series' points package-private
    @SuppressWarnings("unchecked")
    private static float[] values(Series<?> series) throws Exception {
        Method snapshot = SimpleDataAdapter.class.getDeclaredMethod("snapshot");
        snapshot.setAccessible(true);
        // Each point's Y is the plotted value; in the pH series these are the pH values of the
        // readings, in the order they were sent.
        List<DataPoint<?, Float>> points = (List<DataPoint<?, Float>>) snapshot.invoke(series.getDataAdapter());
        float[] values = new float[points.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = points.get(i).getY();
        }
        return values;
    }

    // a user's tap, and the second it takes
    private void tap(int id) {
        // Fails on a disabled button instead of clicking it to no effect; idleFor then runs
        // everything posted within the next second.
        assertTrue(view(id).isEnabled());
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // the probe in one solution for ten readings, one a second: long enough to be stable
    private void hold(double pH) {
        probe.setReading(pH, 25.0);
        // Ten readings one second apart, ten seconds of looper time in all, at the same pH and
        // 25.0 °C.
        for (int i = 0; i < 10; i++) {
            probe.notifyReading();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    // "Calibrate" on the probe's settings, then each buffer confirmed once the reading is stable
    private void calibrate(double... buffers) {
        // calibrate() with no buffers only enters calibration mode, as the last test uses it. Each
        // buffer must show "Reading stable" before it is confirmed, and the second hold keeps the
        // probe in that solution after the confirm, before the next buffer starts.
        tap(R.id.btnSettings_probone);
        tap(R.id.btnCalibrate);
        for (double pH : buffers) {
            hold(pH);
            assertEquals("Reading stable", text(R.id.tv_head_msg));
            tap(R.id.btn_confirm_buffer);
            hold(pH);
        }
    }

    // buffer of a user-calibration record, 1/1000 pH (0 = none)
    private int buffer(UUID record) {
        byte[] bytes = probe.value(record);
        // Bytes 1 and 2 hold the buffer as an unsigned big-endian value; for example, 7010 =
        // 0x1B62. The masks keep a byte such as 0xAA (from 4010 = 0x0FAA) from being taken as
        // negative.
        return (bytes[1] & 0xFF) << 8 | bytes[2] & 0xFF;
    }

    @Test
    public void graphHoldsTheReadingsSent() throws Exception {
        // The graph's fill tasks run at once, so their points can't race the live readings' points.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings().putInt("VIEW", GlobalData.DISPLAY_VIEW.GRAPH.ordinal()).commit();
        backToMeasure();
        reading(4.01, 25.0);
        reading(7.01, 20.0);
        reading(10.01, 30.0);
        List<Series<?>> series = ((ChartView) view(R.id.chart_probone)).getSeries();
        assertEquals(View.VISIBLE, view(R.id.chart_probone).getVisibility());
        // Series 0 holds pH and series 1 holds temperature, one point per reading in order; the
        // tolerances absorb float rounding.
        assertArrayEquals(new float[]{4.01f, 7.01f, 10.01f}, values(series.get(0)), 0.005f);
        assertArrayEquals(new float[]{25.0f, 20.0f, 30.0f}, values(series.get(1)), 0.05f);
    }

    @Test
    public void tablesListTheReadingsAndTheTaggedOneKeepsItsNote() {
        settings().putInt("VIEW", GlobalData.DISPLAY_VIEW.TABLE.ordinal()).putInt("TABLE", 0).commit();
        backToMeasure();
        reading(4.01, 25.0);
        // The click tags the reading that comes next: the tagged table later holds only 7.01, not
        // 4.01.
        view(R.id.btnProbe_probone).performClick();
        reading(7.01, 25.0);
        reading(10.01, 25.0);
        assertEquals(3, ((ListView) view(R.id.listView2_probone)).getAdapter().getCount());

        // the tagged reading offers a note
        assertEquals(View.VISIBLE, view(R.id.addNoteLayout_probone).getVisibility());
        view(R.id.btnAddNote_probone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_note)).setText("fresh buffer");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // TABLE 1 lists only tagged readings and TABLE 0 lists all of them, as the counts 1 and 3
        // show.
        settings().putInt("TABLE", 1).commit();
        backToMeasure();
        ListAdapter tagged = ((ListView) view(R.id.listView2_probone)).getAdapter();
        assertEquals(1, tagged.getCount());
        LogData row = (LogData) tagged.getItem(0);
        assertEquals(7.01f, Float.parseFloat(row.getPhVal()), 0.005f);
        assertEquals("fresh buffer", row.note);
    }

    @Test
    public void crossedLimitShowsTheAlarm() {
        // The limit is 9.0 pH: 8.5 stays below it and shows no alarm text, while 9.5 crosses it.
        settings().putBoolean("HighPhEnabled", true).putFloat("HighPhLimit", 9f).commit();
        backToMeasure();
        reading(8.5, 25.0);
        assertNotEquals("High pH Alarm", text(R.id.tv_alarm_probone));
        reading(9.5, 25.0);
        assertEquals("High pH Alarm", text(R.id.tv_alarm_probone));
        assertEquals(View.VISIBLE, view(R.id.tv_alarm_probone).getVisibility());
    }

    @Test
    public void manualTemperatureStandsForTheProbes() {
        // With IS_MTC_ENABLED false, the screen shows the manual temperature, 25.0 here, instead
        // of the 30.0 the probe sends.
        settings().putBoolean("IS_MTC_ENABLED", false).commit();
        backToMeasure();
        reading(7.0, 30.0);
        assertEquals("25.0", text(R.id.tv_tempVal_basic_probone));

        view(R.id.tv_tempVal_basic_probone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker wheel = dialog.findViewById(R.id.numberPicker1);
        int from = wheel.getValue();
        // -20.0 C + 400 steps of 0.1
        wheel.setValue(400);
        // NumberPicker.setValue does not call the change listener, so the listener is called
        // directly with the old and new values. 400 steps give -20.0 + 400 × 0.1 = 20.0 °C.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, 400);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        reading(7.0, 30.0);
        assertEquals("20.0", text(R.id.tv_tempVal_basic_probone));
    }

    @Test
    public void twoBuffersAreSavedToTheProbeAndShown() {
        // The FULL GLP display shows the saved calibration data on the measure screen.
        settings().putInt("GLP_KEY", GlobalData.DISPLAY_GLP.FULL.ordinal()).commit();
        calibrate(7.01, 4.01);
        // The buffers are listed in ascending order whatever order they were confirmed in: 4.01
        // comes first even though 7.01 was confirmed first.
        assertEquals("4.01", text(R.id.tv_calib_ph_beaker1));
        assertEquals("7.01", text(R.id.tv_calib_ph_beaker2));
        tap(R.id.btn_save_calibration);
        assertFalse(host.get().isCalibrationMode());
        // Saving writes each buffer, in the same ascending order, to its own user-calibration
        // record. The third record stays 0 because only two buffers were used.
        assertEquals(4010, buffer(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1));
        assertEquals(7010, buffer(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2));
        assertEquals(0, buffer(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3));

        hold(7.01);
        assertTrue(view(R.id.tv_ph_beaker1_probone).isShown());
        assertEquals("4.01", text(R.id.tv_ph_beaker1_probone));
        assertEquals("7.01", text(R.id.tv_ph_beaker2_probone));
        // The probe read exactly 7.01 and 4.01 in those buffers, so the average slope comes out at
        // 100.0%.
        assertEquals("100.0%", text(R.id.glp_average_slope_probone));
    }

    @Test
    public void cancelKeepsAndClearRemovesTheSavedCalibration() {
        // the probe reads 6.90 in the 7.01 buffer
        calibrate(6.90);
        tap(R.id.btn_save_calibration);
        byte[] saved = probe.value(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1).clone();
        hold(6.90);
        // After saving, the raw reading of 6.90 is shown as 7.01, the buffer it was calibrated to.
        assertEquals("7.01", text(R.id.tv_pHVal_basic_probone));

        calibrate(4.01);
        // Cancelling leaves record 1 exactly as it was saved and writes nothing to record 2, and
        // readings are still corrected to 7.01.
        tap(R.id.btn_cancel_calibration);
        hold(6.90);
        assertFalse(host.get().isCalibrationMode());
        assertEquals("7.01", text(R.id.tv_pHVal_basic_probone));
        assertArrayEquals(saved, probe.value(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1));
        assertEquals(0, buffer(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2));

        calibrate();
        hold(6.90);
        // Entering calibration with no buffer, clearing and then saving sets record 1's buffer to
        // 0, so the raw 6.90 is shown again.
        tap(R.id.btn_clear_calibration);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(R.id.btn_save_calibration);
        hold(6.90);
        assertEquals("6.90", text(R.id.tv_pHVal_basic_probone));
        assertEquals(0, buffer(GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1));
    }
}
