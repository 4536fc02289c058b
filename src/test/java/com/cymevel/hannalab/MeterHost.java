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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevel.devices.MeterStandIn;
import com.cymevel.meter.database.MeterDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host started with a stand-in meter holding a LOT file (RIVER, 2 readings) and a LOD file (SPOT,
 * 2 readings) from 2024-03-01, negative values among them, and the steps of the meter tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeterHost {

    static final long MARCH_1_2024 = 1709287200L; // 10:00:00 UTC
    final MeterStandIn meter = new MeterStandIn("00:11:22:33:44:0C", GlobalData.METER_MODEL_NO + " LAB1");
    ActivityController<ManagerActivity> host;

    @Before
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // each test its own meter database: the factory of the view models and the database keep the
        // first test's application
        for (Field first : new Field[]{ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                MeterDatabase.class.getDeclaredField("INSTANCE")}) {
            first.setAccessible(true);
            first.set(null, null);
        }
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
        lot.ecRefTemp = 25;
        lot.ecTempCoefficient = 190;
        lot.tdsFactor = 50;
        lot.readings.add(new MeterStandIn.Reading(25.0, 7.01, 12.5, 215.0, 1413.0, 95.0, 14.696));
        lot.readings.add(new MeterStandIn.Reading(26.5, 6.86, -20.0, -30.0, 1500.0, 96.0, 14.5));
        MeterStandIn.LogFile lod = meter.addLod("LOD002");
        lod.params = MeterStandIn.TEMP | MeterStandIn.PH;
        lod.start = MARCH_1_2024 + 3600;
        lod.lotName = "SPOT";
        lod.meterSerial = "SN0042";
        lod.interval = 30;
        lod.readings.add(new MeterStandIn.Reading(21.0, 4.01, 171.0, 100.0, 84.0, 98.5, 14.0));
        lod.readings.add(new MeterStandIn.Reading(-20.0, 12.5, -250.0, -100.0, 0, 90.0, 13.9));
        host = Robolectric.buildActivity(ManagerActivity.class).setup();
        idle();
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

    /** Scans, presses the entry of the meter named name; the scan screen's result goes back to the host. */
    void chooseMeter(MeterStandIn meter, String name) {
        host.get().onNavigationDrawerItemSelected(GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(host.get()).getNextStartedActivityForResult();
        ActivityController<DiscoverActivity> scan = Robolectric.buildActivity(DiscoverActivity.class, request.intent).setup();
        meter.advertise();
        idle();
        ListView list = scan.get().findViewById(R.id.listView);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View row = entries.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().contains(name)) {
                row.findViewById(R.id.disconnect).performClick();
                shadowOf(host.get()).receiveResult(request.intent, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
                scan.pause().stop().destroy();
                idle();
                return;
            }
        }
        fail("the meter is not listed");
    }

    /** The list laid out, then its row at position. */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    RecyclerView fileList() {
        return find(host.get().findViewById(R.id.container), RecyclerView.class);
    }

    /** The row menu's Download on the file listed at position, then the units' radios and OK. */
    void download(int position, int... units) {
        row(fileList(), position).findViewById(R.id.tv_Options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_download));
        idle();
        DialogFragment dialog = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("UNIT");
        if (dialog != null) {
            for (int unit : units) {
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
            return rows("SELECT * FROM MeterLogHistory").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
