/*
 * Abstract Robolectric base for the meter tests. Each test gets a new MeterStandIn, and the
 * @Before method fills it with a LOT file and a LOD file whose values include negatives and zeros.
 * chooseProbe is left empty so each test chooses the meter itself. The helpers do three jobs: they
 * poll the main looper until a condition holds, they query the Room meter database on a background
 * thread, and they reach list rows by forcing a fixed-size layout. download combines these to
 * press a row's menu and answer its UNIT dialog. records and logsDownloaded read back what
 * downloads stored.
 */
package com.cymevel.hannalab;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevel.devices.MeterStandIn;
import com.cymevel.meter.database.MeterDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host started with a stand-in meter holding a LOT file (RIVER, 2 readings) and a LOD file (SPOT,
 * 2 readings) from 2024-03-01, negative values among them, and the steps of the meter tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeterHost extends ProbeScreenHost {

    /**
     * All fixture times are seconds offset from this value. For example, + 3600 gives 11:00:00 and
     * - 86400 gives the day before.
     */
    static final long MARCH_1_2024 = 1709287200L; // 10:00:00 UTC
    /**
     * The name after the model number, LAB1, is the one tests pass to choose, and it matches the
     * id given to setInfo.
     */
    final MeterStandIn meter = new MeterStandIn("00:11:22:33:44:0C", GlobalData.METER_MODEL_NO + " LAB1");

    // the meter is chosen by the tests
    @Override
    void chooseProbe() {
    }

    @Before
    public void addFiles() {
        // The arguments are firmware, serial and meter id, as the info assertions read them back.
        meter.setInfo("v1.05", "SN0042", "LAB1");
        MeterStandIn.LogFile lot = meter.addLot("LOT001");
        // The parameter flags are ORed together. DO and pressure are not flagged, although every
        // Reading still carries values for them.
        lot.params = MeterStandIn.TEMP | MeterStandIn.PH | MeterStandIn.MV | MeterStandIn.ORP | MeterStandIn.ABS_EC;
        lot.start = MARCH_1_2024;
        lot.interval = 60;
        lot.lotName = "RIVER";
        lot.meterId = "LAB1";
        lot.meterSerial = "SN0042";
        lot.probeSerial = "PRB77";
        // Calibrated one day before the start, so the GLP screen shows 2024-02-29 10:00:00.
        lot.phCalibrated = MARCH_1_2024 - 86400;
        lot.phOffset = 2.5;
        lot.slope1 = 98;
        lot.slope2 = 99;
        lot.buffers = new double[]{4.01, 7.01, 10.01};
        lot.ecRefTemp = 25;
        lot.ecTempCoefficient = 190;
        lot.tdsFactor = 50;
        // The Reading arguments run temp °C, pH, mV, ORP mV, absolute EC µS/cm, DO % and pressure
        // psi, matching the stored columns temp, ph, mv_ph, orp, absEC, disO and pressure.
        lot.readings.add(new MeterStandIn.Reading(25.0, 7.01, 12.5, 215.0, 1413.0, 95.0, 14.696));
        lot.readings.add(new MeterStandIn.Reading(26.5, 6.86, -20.0, -30.0, 1500.0, 96.0, 14.5));
        MeterStandIn.LogFile lod = meter.addLod("LOD002");
        lod.params = MeterStandIn.TEMP | MeterStandIn.PH;
        lod.start = MARCH_1_2024 + 3600;
        lod.lotName = "SPOT";
        lod.meterSerial = "SN0042";
        lod.interval = 30;
        lod.readings.add(new MeterStandIn.Reading(21.0, 4.01, 171.0, 100.0, 84.0, 98.5, 14.0));
        // A negative temperature, negative mV and ORP, and zero EC test how signed and zero values
        // are stored.
        lod.readings.add(new MeterStandIn.Reading(-20.0, 12.5, -250.0, -100.0, 0, 90.0, 13.9));
    }

    // The app works off the main thread too: idles until done.
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 1000 rounds of idling plus 10 ms sleep, so at least 10 s. The
        // final assert checks once more, so a condition that becomes true on the last round still
        // passes.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Rows of a query on the meter database (Room refuses the main thread).
    static List<List<String>> rows(String sql, Object... args) throws Exception {
        // The query runs in a FutureTask on a new thread. get blocks until it finishes and
        // rethrows any failure wrapped in an ExecutionException.
        FutureTask<List<List<String>>> query = new FutureTask<>(() -> {
            List<List<String>> rows = new ArrayList<>();
            try (Cursor cursor = MeterDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                    .getOpenHelper().getReadableDatabase().query(sql, args)) {
                while (cursor.moveToNext()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Every column is read as a string, so numbers are compared as text.
                        row.add(cursor.getString(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
        new Thread(query).start();
        return query.get();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, starting with the view itself, and returns the first match or
        // null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list laid out, then its row at position. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition sees only rows that are laid out. Without this layout,
        // or for a row past the 2000 px height, it gives null and the itemView access throws.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    RecyclerView fileList() {
        // Returns the first RecyclerView under the container, or null while the screen has none.
        return find(host.get().findViewById(R.id.container), RecyclerView.class);
    }

    /** The row menu's Download on the file listed at position, then the units' radios and OK. */
    void download(int position, int... units) {
        row(fileList(), position).findViewById(R.id.tv_Options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_download));
        idle();
        DialogFragment dialog = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("UNIT");
        // When no UNIT dialog appears, as for a file that was already downloaded, nothing more is
        // clicked.
        if (dialog != null) {
            for (int unit : units) {
                // The unit radios are clicked in the order given, and then OK is pressed.
                dialog.getDialog().findViewById(unit).performClick();
            }
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    static String logsDownloaded() throws Exception {
        return rows("SELECT logNo, noOfLogs, startTime FROM MeterLogs ORDER BY logNo").toString();
    }

    // Records stored in the meter database.
    static int records() {
        try {
            // Checked exceptions are turned into AssertionError so that records() can be called
            // inside until's BooleanSupplier lambdas.
            return rows("SELECT * FROM MeterLogHistory").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
