package com.cymevel.hannalab;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevel.devices.MeterStandIn;
import com.cymevel.meter.adapter.LogRecallAdapter;
import com.cymevel.meter.database.MeterDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meter from the host, with a stand-in meter advertising: choose it, its info, its file list,
 * downloads into the meter database, a repeated download refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterDownloadTest {

    static final long MARCH_1_2024 = 1709287200L; // 10:00:00 UTC
    final MeterStandIn meter = new MeterStandIn("00:11:22:33:44:0C", GlobalData.METER_MODEL_NO + " LAB1");
    ActivityController<ManagerActivity> host;

    @Before
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // each test its own meter database
        Field database = MeterDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        database.set(null, null);
        meter.setInfo("v1.05", "SN0042", "LAB1");
        MeterStandIn.LogFile lot = meter.addLot("LOT001");
        lot.params = MeterStandIn.TEMP | MeterStandIn.PH | MeterStandIn.MV | MeterStandIn.ORP | MeterStandIn.ABS_EC;
        lot.start = MARCH_1_2024;
        lot.interval = 60;
        lot.lotName = "RIVER";
        lot.meterId = "LAB1";
        lot.meterSerial = "SN0042";
        lot.probeSerial = "PRB77";
        lot.phCalibrated = MARCH_1_2024 - 86400;
        lot.phOffset = 2.5;
        lot.slope1 = 98;
        lot.slope2 = 99;
        lot.buffers = new double[]{4.01, 7.01, 10.01};
        lot.readings.add(new MeterStandIn.Reading(25.0, 7.01, 12.5, 215.0, 1413.0, 8.25, 14.696));
        lot.readings.add(new MeterStandIn.Reading(26.5, 6.86, 20.0, 230.0, 1500.0, 8.1, 14.5));
        MeterStandIn.LogFile lod = meter.addLod("LOD002");
        lod.params = MeterStandIn.TEMP | MeterStandIn.PH;
        lod.start = MARCH_1_2024 + 3600;
        lod.lotName = "SPOT";
        lod.meterSerial = "SN0042";
        lod.readings.add(new MeterStandIn.Reading(21.0, 4.01, 171.0, 100.0, 84.0, 9.0, 14.0));
        host = Robolectric.buildActivity(ManagerActivity.class).setup();
        idle();
    }

    @After
    public void leave() {
        host.get().removeMeterConnectionCallback();
        host.get().finish();
        host.pause().stop().destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The app works off the main thread too: idles until done.
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Rows of a query on the meter database (Room refuses the main thread).
    static List<List<String>> rows(String sql, Object... args) throws Exception {
        FutureTask<List<List<String>>> query = new FutureTask<>(() -> {
            List<List<String>> rows = new ArrayList<>();
            try (Cursor cursor = MeterDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                    .getOpenHelper().getReadableDatabase().query(sql, args)) {
                while (cursor.moveToNext()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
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

    /** Scans, presses the meter's entry; the scan screen's result goes back to the host. */
    void chooseMeter() {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        meter.advertise();
        idle();
        ListView list = scan.get().findViewById(R.id.listView);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains("LAB1")) {
                row.findViewById(R.id.disconnect).performClick();
                shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
                scan.pause().stop().destroy();
                idle();
                return;
            }
        }
        fail("the meter is not listed");
    }

    RecyclerView fileList() {
        return find(host.get().findViewById(R.id.container), RecyclerView.class);
    }

    /** The row menu's Download on the file listed at position, then OK on the unit dialog. */
    void download(int position) {
        RecyclerView list = fileList();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_Options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_download));
        idle();
        DialogFragment units = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("UNIT");
        if (units != null) {
            ((AlertDialog) units.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    static String logsDownloaded() throws Exception {
        return rows("SELECT logNo, noOfLogs, startTime FROM MeterLogs ORDER BY logNo").toString();
    }

    @Test
    public void chosenMeterListsItsFilesAndDownloadsThemOnce() throws Exception {
        chooseMeter();
        until("meter info", () -> "SN0042".equals(((TextView) host.get().findViewById(R.id.tv_meter_sn)).getText().toString()));
        assertEquals("v1.05", ((TextView) host.get().findViewById(R.id.tv_meter_fw)).getText().toString());
        assertEquals("LAB1", ((TextView) host.get().findViewById(R.id.tv_meter_id)).getText().toString());

        until("file list", () -> fileList().getAdapter().getItemCount() == 2);
        LogRecallAdapter files = (LogRecallAdapter) fileList().getAdapter();
        // newest first
        assertEquals("LOD002", files.getItem(0).getLogNo());
        assertEquals(29 + 204, files.getItem(0).getFileSize());
        assertEquals("03/01/2024 11:00:00", files.getItem(0).getStartTime());
        assertEquals("LOT001", files.getItem(1).getLogNo());
        assertEquals(558 + 2 * 25, files.getItem(1).getFileSize());
        assertEquals(2, files.getItem(1).getNoOfLogs());
        assertEquals("03/01/2024 10:01:00", files.getItem(1).getEndTime());

        download(1);
        until("LOT stored", () -> call(() -> rows("SELECT * FROM MeterLogHistory").size() == 2));
        download(0);
        until("LOD stored", () -> call(() -> rows("SELECT * FROM MeterLogHistory").size() == 3));
        assertEquals("[[LOD002, 1, 03/01/2024 11:00:00], [LOT001, 2, 03/01/2024 10:00:00]]", logsDownloaded());
        // temp F x 10^4, mV x 10^3, pH x 10^4, ORP mV x 10^3, abs. EC 0.1 uS/cm, DO x 10^3, psi x 10^3
        assertEquals("[[03/01/2024 10:00:00, 770000, 12500, 70100, 215000, 14130, 8250, 14696],"
                        + " [03/01/2024 10:01:00, 797000, 20000, 68600, 230000, 15000, 8100, 14500],"
                        + " [03/01/2024 11:00:00, 698000, 171000, 40100, 100000, 840, 9000, 14000]]",
                rows("SELECT recordedDate, temp, mv_ph, ph, orp, absEC, disO, pressure FROM MeterLogHistory ORDER BY recordedDate").toString());
        assertEquals("[[RIVER, SN0042, v1.05, PRB77]]",
                rows("SELECT meterLotName, meterSN, meterFW, meterProbeSN FROM MeterInfo WHERE meterLotName = 'RIVER'").toString());

        int commands = meter.commands().size();
        download(1);
        assertEquals("This log is already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(commands, meter.commands().size());
        assertEquals("[[LOD002, 1, 03/01/2024 11:00:00], [LOT001, 2, 03/01/2024 10:00:00]]", logsDownloaded());
    }

    interface Check {
        boolean get() throws Exception;
    }

    static boolean call(Check check) {
        try {
            return check.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
