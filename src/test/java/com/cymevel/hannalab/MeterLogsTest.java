package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevel.devices.MeterStandIn;
import com.cymevel.meter.BLEConnectionManager;
import com.cymevel.meter.GraphAxisSelectionFragment;
import com.cymevel.meter.adapter.MeterLogHistoryAdapter;
import com.cymevel.meter.models.Logs;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.SimpleDataAdapter;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs saved from meters (two from the stand-in meter, temperature in F, one from a second meter):
 * list, filter, details, info, GLP, graph, share CSV and PDF, delete.
 */
public class MeterLogsTest extends MeterHost {

    /**
     * Uses its own address and the LAB2 name, so it is listed apart from LAB1.
     */
    final MeterStandIn meter2 = new MeterStandIn("00:11:22:33:44:0D", GlobalData.METER_MODEL_NO + " LAB2");
    RecyclerView list;

    interface Checks {
        void run() throws Exception;
    }

    // Room and the coroutines answer in their own time: the checks are tried until they hold (10 s at most).
    static void eventually(Checks checks) throws Exception {
        // Only AssertionError is retried. Any other exception ends the test at once, and the last
        // failure is rethrown after 1001 tries.
        for (int i = 0; ; i++) {
            idle();
            Thread.sleep(10);
            try {
                checks.run();
                return;
            } catch (AssertionError e) {
                if (i == 1000) {
                    throw e;
                }
            }
        }
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Visible TextViews are joined depth first with " | ", so checks like "7.01 | 12.5" depend
        // on the order of the columns in the layout.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static void assertShows(String shown, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
    }

    // The saved-logs list: [meter] headers and log numbers.
    String listed() {
        MeterLogHistoryAdapter adapter = (MeterLogHistoryAdapter) list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Logs logs = adapter.getItem(i);
            // Header rows print the meter name in brackets, and other rows print their log number.
            out.append(logs.getHeaderTag() ? "[" + logs.getMetername() + "] " : logs.getLogNo() + " ");
        }
        return out.toString().trim();
    }

    void screen(int tab, Logs logs, String... parts) throws Exception {
        host.get().showMeterLogScreen(tab, logs);
        View details = host.get().findViewById(R.id.details_container);
        eventually(() -> {
            // Layout is repeated on every try because the details views can arrive after the
            // screen opens.
            layout(details);
            assertShows(texts(details), parts);
        });
    }

    static List<Float> series(Object graph, String side) throws Exception {
        // side names a private adapter field on the graph. snapshot is not public, so both are
        // opened with setAccessible, and each point's Y is cast to Float.
        Field adapter = graph.getClass().getDeclaredField(side);
        adapter.setAccessible(true);
        Method points = SimpleDataAdapter.class.getDeclaredMethod("snapshot");
        points.setAccessible(true);
        List<Float> values = new ArrayList<>();
        for (Object point : (List<?>) points.invoke(adapter.get(graph))) {
            values.add((Float) ((DataPoint<?, ?>) point).getY());
        }
        return values;
    }

    /**
     * Checks the rows at positions in edit mode, shares them as format 0 CSV / 1 PDF in the units
     * picked: their files' texts.
     */
    List<String> share(int format, int[] units, int... positions) throws Exception {
        // Three seconds of idling let the list's two-second click guard expire. The empty loop
        // then drains old intents, so until sees only this share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the list takes one click in 2 s
        while (shadowOf(host.get()).getNextStartedActivity() != null) {
        }
        host.get().findViewById(R.id.btnEditMeterLogs).performClick();
        for (int position : positions) {
            // In edit mode a row click selects that row.
            row(list, position).performClick();
        }
        host.get().findViewById(R.id.btnShareLogs).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        idle();
        DialogFragment dialog = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("UNIT");
        for (int unit : units) {
            dialog.getDialog().findViewById(unit).performClick();
        }
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("shared", () -> shadowOf(host.get()).peekNextStartedActivity() != null);
        // PDFBox needs its resources set up before a PDF can be loaded.
        PDFBoxResourceLoader.init(host.get());
        List<String> files = new ArrayList<>();
        // CSV files are read as raw text and PDFs as extracted text, each one prefixed with its
        // file name.
        for (Uri path : host.get().meterShareViewModel.filePathPdfN.getValue()) {
            File file = new File(path.toString());
            if (format == 0) {
                files.add(file.getName() + " " + new String(Files.readAllBytes(file.toPath())));
            } else {
                try (PDDocument pdf = PDDocument.load(file)) {
                    files.add(file.getName() + " " + new PDFTextStripper().getText(pdf));
                }
            }
        }
        return files;
    }

    @Test
    public void savedLogsListFilterScreensShareDelete() throws Exception {
        meter2.setInfo("v2.00", "SN0099", "LAB2");
        MeterStandIn.LogFile lod = meter2.addLod("LOD009");
        lod.start = MARCH_1_2024 + 7200;
        lod.readings.add(new MeterStandIn.Reading(22.0, 9.18, -120.0, 50.0, 12.0, 97.0, 14.2));
        choose(R.id.listView, "LAB1", meter);
        until("file list", () -> fileList().getAdapter().getItemCount() == 2);
        // LOT001 is saved with the Fahrenheit radio, while LOD002 keeps the default units.
        download(1, R.id.rd_fahrenhit);
        until("LOT stored", () -> records() == 2);
        download(0);
        until("LOD stored", () -> records() == 4);
        choose(R.id.listView, "LAB2", meter2);
        // Right after switching meters the screen may have no list yet, hence the null check.
        until("second meter's list", () -> fileList() != null && fileList().getAdapter().getItemCount() == 1);
        download(0);
        // 2 + 2 + 1 readings.
        until("its LOD stored", () -> records() == 5);

        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN_METER);
        idle();
        list = host.get().findViewById(R.id.recv_meterLogs);
        until("saved logs", () -> list.getAdapter().getItemCount() == 5);
        // Rows are grouped under meter headers: 0 [LAB2], 1 LOD009, 2 [LAB1], 3 LOD002, 4 LOT001.
        assertEquals("[LAB2] LOD009 [LAB1] LOD002 LOT001", listed());

        // Position 4 is LOT001, shown in Fahrenheit: 25.0 °C gives 77.00 and 26.5 °C gives 79.70.
        row(list, 4).performClick();
        eventually(() -> assertShows(texts(host.get().findViewById(R.id.details_container)), "°F",
                "7.01 | 12.5 | 215.0 | 1413 | 77.00", "6.86 | -20.0 | -30.0 | 1500 | 79.70"));
        Logs lot = ((MeterLogHistoryAdapter) list.getAdapter()).getItem(4);
        screen(R.id.bt_meterInfo, lot, "LAB1", "SN0042", "v1.05", "PRB77", "RIVER");
        // 98.5% is the mean of the fixture's slopes 98 and 99.
        screen(R.id.bt_meter_glp, lot, "2024-02-29 10:00:00", "2.5mV", "98.5%", "4.01", "7.01", "10.01");

        // graph: pH on the left axis, temperature on the right
        screen(R.id.bt_meter_graph, lot);
        host.get().findViewById(R.id.btn_settings_graph).performClick();
        idle();
        // The graph object is the fragment that hosts the axis dialog, and its adapters are read
        // later.
        Object graph = GraphAxisSelectionFragment.Companion.getParentFragment();
        DialogFragment axes = (DialogFragment) GraphAxisSelectionFragment.Companion.getParentFragment()
                .getChildFragmentManager().findFragmentByTag("Graph_Settings");
        // Primary axis pH, secondary axis temperature, then OK.
        for (int radio : new int[]{R.id.rd_p_ph, R.id.rd_s_temp, R.id.bt_graph_ok}) {
            axes.getDialog().findViewById(radio).performClick();
        }
        eventually(() -> {
            assertEquals("[7.01, 6.86]", series(graph, "leftAdapter").toString());
            assertEquals("[77.0, 79.7]", series(graph, "rightAdapter").toString());
        });
        // first graph of a log whose pH was not recorded: temperature on the right, nothing left
        String params = lot.enabledParams, units = lot.units;
        // Marks pH as not recorded: unit code 10 is at the pH position, the eighth of the 13
        // codes. The original values are put back once the check is done.
        lot.enabledParams = "TEMP,PH";
        lot.units = "0,0,0,0,0,0,0,10,1,1,1,0,1";
        SharedPreferences prefs = host.get().getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE);
        // Clears the saved graph choice so that opening the graph picks its axes again.
        prefs.edit().putInt("graph_params_set", 0).putInt("meter_graph_left_axis", BLEConnectionManager.NONE).commit();
        host.get().showMeterLogScreen(R.id.bt_meter_graph, lot);
        idle();
        // With pH not recorded, temperature goes to the right axis and the left stays NONE.
        assertEquals(BLEConnectionManager.PARAMS.TEMP.ordinal(), prefs.getInt("meter_graph_right_axis", -1));
        assertEquals(BLEConnectionManager.NONE, prefs.getInt("meter_graph_left_axis", -1));
        lot.enabledParams = params;
        lot.units = units;

        // In the filter dialog, LAB1's radio is ticked and every other radio is cleared.
        host.get().findViewById(R.id.btnFilterHistory).performClick();
        idle();
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup meters = filter.findViewById(R.id.radio_group_filter_log_history);
        for (int i = 0; i < meters.getChildCount(); i++) {
            ((RadioButton) meters.getChildAt(i)).setChecked(((RadioButton) meters.getChildAt(i)).getText().equals("LAB1"));
        }
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After filtering, the positions are 0 [LAB1], 1 LOD002, 2 LOT001.
        eventually(() -> assertEquals("[LAB1] LOD002 LOT001", listed()));

        // Shares LOT001 as CSV with no radios clicked, so its temperature comes out as 77.00.
        List<String> csv = share(0, new int[0], 2);
        assertEquals(1, csv.size());
        assertShows(csv.get(0), "LOT001.csv", "Lot Name,RIVER", "1,2024-03-01, 10:00:00,12.5,7.01,215.0,1413,77.00,",
                "2,2024-03-01, 10:01:00,-20.0,6.86,-30.0,1500,79.70,");
        // LOT001 flags only absolute EC, so no plain conductivity column is written.
        assertFalse("only absolute conductivity logged", csv.get(0).contains(",Conductivity"));
        // Celsius and the resistivity radio are used for both PDFs. 1.19E-02 is 1 / 84 µS/cm,
        // about 11 905 Ω·cm, expressed in MΩ·cm. LOT001 shows 25.00 and 26.50 °C.
        List<String> pdfs = share(1, new int[]{R.id.rd_celsius, R.id.rd_mohm}, 1, 2);
        assertEquals(2, pdfs.size());
        // 84 uS/cm at 21 C: 11 900 ohm.cm
        assertShows(pdfs.get(0), "LOD002.pdf", "Lot Name SPOT", "1 2024-03-01  11:00:00 171.0 4.01 100.0", " 84 1.19E-02 ");
        assertShows(pdfs.get(1), "LOT001.pdf", "Lot Name RIVER", "1 2024-03-01  10:00:00 12.5 7.01 215.0 1413 25.00",
                "2 2024-03-01  10:01:00 -20.0 6.86 -30.0 1500 26.50");

        // the shared log keeps the units it was saved in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After a Celsius share, LOT001's details still show °F.
        row(list, 2).performClick();
        eventually(() -> assertShows(texts(host.get().findViewById(R.id.details_container)), "°F", "1413 | 77.00"));
        // The click guard is waited out again before edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.get().findViewById(R.id.btnEditMeterLogs).performClick();
        // Position 1 is LOD002, which is selected and deleted.
        row(list, 1).performClick();
        host.get().findViewById(R.id.btnDeleteLog).performClick();
        eventually(() -> assertEquals("[LAB1] LOT001", listed()));
        // LOD009 is only hidden by the filter and still exists. LOD002 and its history rows are
        // gone, while LOT001 keeps its 2 rows.
        assertEquals("[[LOD009, 1], [LOT001, 2]]",
                rows("SELECT logNo, (SELECT COUNT(*) FROM MeterLogHistory h WHERE h.fileid = l.fileID) FROM MeterLogs l ORDER BY logNo").toString());
    }
}
