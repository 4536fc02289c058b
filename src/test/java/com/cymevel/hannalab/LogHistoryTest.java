/*
 * Drives the log history screen of ManagerActivity under Robolectric. Before each test, readings
 * from two probes are fed into slots 1 and 2, one session per slot is saved through SaveLogs, and
 * the history screen is opened. The tests then read the screen back through rows(), tap() and
 * share(), which turn the list adapter, item clicks and the share chooser's files into plain
 * strings. The list keeps one order throughout: header Beaker-A, its session, header Beaker-B, its
 * session, so positions 1 and 3 are the two sessions. Several tests leave the screen and return to
 * show that a change reached the database.
 */
package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.helper.DatabaseHelper;
import com.cymevel.hannalab.helper.SaveLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.LogHistory;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.SimpleDataAdapter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log history from the host: two sessions saved from stand-in probes' readings (as the save
 * screen saves them, through SaveLogs), listed under their probes, opened, filtered, renamed and
 * noted, deleted and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class LogHistoryTest extends ProbeScreenHost {

    /**
     * Second probe, fed its own readings; its address is the one passed with the slot 2 save
     * below.
     */
    private final ProbeStandIn probeB = new ProbeStandIn("00:11:22:33:44:0B", "pH Probe Beaker-B");

    // the probes are chosen below, slot 1 and 2
    @Override
    void chooseProbe() {
    }

    /**
     * Runs before every test, so each test starts with the same two saved sessions and the history
     * screen open.
     */
    @Before
    public void saveTwoSessions() {
        Application application = RuntimeEnvironment.getApplication();
        // background work runs where it is started; its results still come through the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tests below expect the first choice to go to slot 1 and the second to slot 2, so
        // slot 1's adapter holds probe's readings and slot 2's holds probeB's.
        choose(R.id.listView, "Beaker-A", probe, probeB);
        choose(R.id.listView, "Beaker-B", probe, probeB);
        // Three readings for slot 1 and two for slot 2; the first session's detail table is later
        // expected to have exactly these three rows.
        read(probe, 4.00, 25.0);
        read(probe, 7.01, 25.5);
        read(probe, 10.01, 26.0);
        read(probeB, 6.86, 20.0);
        read(probeB, 9.18, 21.0);
        // Slot 1's session is saved with note "first" and slot 2's with "second", and the shared
        // CSVs are later checked for "Note: first" and "Note: second". The callbacks do nothing
        // because the idle() below lets both saves finish.
        new SaveLogs(application, 1).saveLogData((completed, slot) -> { }, LogDataListAdapter.getInstance().getLogs(),
                ConnectedDevice.getInstance(), ConnectedDevice.getInstance().isTempProbe(), ConnectedDevice.getInstance().getProbeName(),
                "00:11:22:33:44:0A", "", "first", 2, host.get().getglp());
        new SaveLogs(application, 2).saveLogData2((completed, slot) -> { }, LogDataListAdapter2.getInstance().getLogs(),
                ConnectedDevice2.getInstance(), ConnectedDevice2.getInstance().isTempProbe(), ConnectedDevice2.getInstance().getProbeName(),
                "00:11:22:33:44:0B", "", "second", 2, host.get().getglp());
        // Lets the saves' results, which still arrive through the looper, be handled before the
        // history screen reads the database.
        idle();
        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        // Gives the history screen's loading its turn on the looper before any test reads the
        // list.
        idle();
    }

    /**
     * Sets the probe's next values and notifies, then idles so that the screen takes this reading
     * before the next one is set.
     */
    private void read(ProbeStandIn probe, double pH, double celsius) {
        probe.setReading(pH, celsius);
        probe.notifyReading();
        idle();
    }

    private ListView list(int id) {
        return host.get().findViewById(id);
    }

    // The texts of the history list: a probe's header, then its sessions' names.
    private List<String> rows() {
        // A LogHistory row is either a probe header, shown by its device name, or a session, shown
        // by its alias. For the saved data the result is [Beaker-A, pH Probe Beaker-A, Beaker-B,
        // pH Probe Beaker-B].
        ListView history = list(R.id.log_history);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            LogHistory row = (LogHistory) history.getAdapter().getItem(i);
            rows.add(row.isHeaderTag() ? row.getDeviceName() : row.getAliasName());
        }
        return rows;
    }

    private void tap(int position) {
        ListView history = list(R.id.log_history);
        // performItemClick needs a row view, so one is built from the adapter for that position,
        // and the position also serves as the id. Outside edit mode a tap opens the session; in
        // edit mode it marks the session for delete or share.
        history.performItemClick(history.getAdapter().getView(position, null, history), position, position);
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sessionsAreListedUnderTheirProbesAndOpen() throws Exception {
        // Position 1 is the first session, which holds probe's three readings, shown with two
        // decimals (4.00, not 4.0).
        assertEquals(List.of("Beaker-A", "pH Probe Beaker-A", "Beaker-B", "pH Probe Beaker-B"), rows());

        tap(1);
        ListAdapter table = list(R.id.log_detail).getAdapter();
        assertEquals(3, table.getCount());
        assertEquals("4.00", text(table.getView(0, null, null), R.id.tv_ph));
        assertEquals("10.01", text(table.getView(2, null, null), R.id.tv_ph));

        // The graph's first series is pH, with one point per reading, so point 1 is the second
        // reading, 7.01.
        click(R.id.button_graph);
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.graph_layout).getVisibility());
        ChartView chart = host.get().findViewById(R.id.logchart);
        List<?> pH = points(chart.getSeries().get(0).getDataAdapter());
        assertEquals(3, pH.size());
        assertEquals(7.01f, (Float) ((DataPoint<?, ?>) pH.get(1)).getY(), 0.001);

        // The GLP panel of the opened session shows "--" as its value and NONE as its last
        // calibration.
        click(R.id.button_glp);
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.glp_layout).getVisibility());
        assertEquals("--", text(host.get().getWindow().getDecorView(), R.id.glp_value));
        assertEquals("NONE", text(host.get().getWindow().getDecorView(), R.id.glp_last_cal));
    }

    @Test
    public void sessionsOfAnEarlierVersionAreKept() {
        // the database as version 12 left it: without the columns version 14 adds
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("Logs").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // The sessions saved before this test are already in this file, so they must still be
        // listed after the app meets the older schema.
        for (String column : new String[]{DatabaseHelper.KEY_TEMP_HIGH_ALARM_VAL, DatabaseHelper.KEY_TEMP_LOW_ALARM_VAL,
                DatabaseHelper.KEY_PH_HIGH_ALARM_VAL, DatabaseHelper.KEY_PH_LOW_ALARM_VAL, DatabaseHelper.KEY_MV_HIGH_ALARM_VAL,
                DatabaseHelper.KEY_MV_LOW_ALARM_VAL, DatabaseHelper.KEY_STAND_BY}) {
            db.execSQL("ALTER TABLE " + DatabaseHelper.TABLE_DEVICE_RECORD + " DROP COLUMN " + column);
        }
        db.execSQL("ALTER TABLE " + DatabaseHelper.TABLE_LOG_HISTORY + " DROP COLUMN " + DatabaseHelper.COLUMN_LOG_HISTORY_OUT_CAL_RANGE);
        // Marks the file as version 12 and closes it before the screen is opened again; the list
        // must then show the same four rows in the same order.
        db.setVersion(12);
        db.close();
        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        idle();
        assertEquals(List.of("Beaker-A", "pH Probe Beaker-A", "Beaker-B", "pH Probe Beaker-B"), rows());
    }

    @Test
    public void filterShowsOneProbesSessions() {
        // The filter dialog has one radio button per probe name. Only the one reading Beaker-B is
        // clicked, and the positive button applies it, which leaves just that probe's header and
        // session.
        click(R.id.btnFilterHistory);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup probes = filter.findViewById(R.id.radio_group_filter_log_history);
        for (int i = 0; i < probes.getChildCount(); i++) {
            if (((RadioButton) probes.getChildAt(i)).getText().equals("Beaker-B")) {
                probes.getChildAt(i).performClick();
            }
        }
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Beaker-B", "pH Probe Beaker-B"), rows());
    }

    @Test
    public void renameAndNoteAreKept() {
        // Position 3 is the second session. Its alias "pH Probe Beaker-B" is replaced, while the
        // header keeps the device name.
        tap(3);
        click(R.id.log_detail_edit_probe_name);
        answer("Buffer run");
        click(R.id.log_detail_edit_probe_note);
        answer("pH 9 check");
        // the screen again, from the database
        host.get().onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        idle();
        assertEquals(List.of("Beaker-A", "pH Probe Beaker-A", "Beaker-B", "Buffer run"), rows());
        tap(3);
        assertEquals("Buffer run", text(host.get().getWindow().getDecorView(), R.id.log_detail_probe_name));
        assertEquals("pH 9 check", text(host.get().getWindow().getDecorView(), R.id.log_detail_note));

        // a name that no file can take is refused when that one session is shared
        click(R.id.log_detail_edit_probe_name);
        // The double quotes are what make this name refused. Edit mode and tap(3) mark only this
        // session, so the list's share button acts on it alone, and the refusal appears as a
        // dialog titled "File Name error".
        answer("Run \"1\"");
        host.get().onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        idle();
        click(R.id.btnEditHistory);
        tap(3);
        click(R.id.btnShareLogHistory);
        assertEquals("File Name error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * The name dialog and the note dialog both take their text in the view txt_new_log_note; the
     * positive button stores it.
     */
    private void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.txt_new_log_note)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteRemovesTheChosenSessions() {
        // In edit mode, tap(1) marks the first session. Deleting it also removes the Beaker-A
        // header because that probe has no session left, and reloading from the database shows the
        // same two rows.
        click(R.id.btnEditHistory);
        tap(1);
        click(R.id.btnDeleteHistory);
        assertEquals(List.of("Beaker-B", "pH Probe Beaker-B"), rows());
        host.get().onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        idle();
        assertEquals(List.of("Beaker-B", "pH Probe Beaker-B"), rows());
    }

    @Test
    public void twoSessionsAreSharedAsCsvAndPdf() throws Exception {
        // Both sessions are marked, so the share carries two files. 7.01 can only come from the
        // first session and 9.18 only from the second; the PDF is checked the same way with 10.01
        // and 6.86.
        click(R.id.btnEditHistory);
        tap(1);
        tap(3);
        String csv = share(R.id.btnShareLogHistory, R.id.rdBtnWithoutconsecutive_csv);
        assertTrue(csv, csv.contains("7.01") && csv.contains("9.18"));
        String pdf = share(R.id.btnShareLogHistory, R.id.rdBtnWithoutconsecutive_pdf);
        assertTrue(pdf, pdf.contains("10.01") && pdf.contains("6.86"));
    }

    @Test
    public void oneSessionIsSharedAsCsvFromItsDetailsAndFromTheList() throws Exception {
        // the first reading of each: readings a second apart may be one at the default interval
        tap(3);
        // A share from the detail screen is answered through radio_button_csv. So is a share from
        // the list with a single session marked, while the two-session share uses the
        // rdBtnWithoutconsecutive choices.
        String csv = share(R.id.btn_share_log_detail, R.id.radio_button_csv);
        assertTrue(csv, csv.contains("Note: second") && csv.contains("6.86"));
        click(R.id.btnBack);
        click(R.id.btnEditHistory);
        tap(1);
        csv = share(R.id.btnShareLogHistory, R.id.radio_button_csv);
        assertTrue(csv, csv.contains("Note: first") && csv.contains("4.00"));
    }

    // Shares through the button's dialog in the given format; the texts of the files.
    private String share(int button, int format) throws Exception {
        click(button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(format).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The chooser started by the share wraps the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(host.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // ACTION_SEND carries a single Uri in EXTRA_STREAM and ACTION_SEND_MULTIPLE carries a list
        // of them, so both shapes are turned into one list.
        List<Uri> files = share.hasExtra(Intent.EXTRA_STREAM) && !Intent.ACTION_SEND_MULTIPLE.equals(share.getAction())
                ? List.of((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)) : share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        StringBuilder texts = new StringBuilder();
        for (Uri file : files) {
            // the app's FileProvider shares its external files directory as "documents"
            try (InputStream in = new FileInputStream(new File(host.get().getExternalFilesDir(null), file.getPath().substring(10)))) {
                if (file.getPath().endsWith(".pdf")) {
                    // PDFs are turned back into text with PDFBox's text stripper. Other files are
                    // read whole because the "\A" delimiter makes next() return the stream as one
                    // token; an empty file would make next() throw.
                    texts.append(new PDFTextStripper().getText(PDDocument.load(in)));
                } else {
                    texts.append(new Scanner(in).useDelimiter("\\A").next());
                }
            }
        }
        return texts.toString();
    }

    private static List<?> points(SimpleDataAdapter<?, ?> adapter) throws Exception {
        // snapshot is not public on SimpleDataAdapter, so it is looked up and called through
        // reflection; it returns the adapter's points as DataPoint objects.
        Method snapshot = SimpleDataAdapter.class.getDeclaredMethod("snapshot");
        snapshot.setAccessible(true);
        return (List<?>) snapshot.invoke(adapter);
    }
}
