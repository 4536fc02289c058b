package com.cymevel.hannalab;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cymevel.devices.MeterStandIn;
import com.cymevel.meter.adapter.LogRecallAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meter from the host, with a stand-in meter advertising: choose it, its info, its file list,
 * downloads into the meter database, a repeated download refused, several checked in edit mode,
 * the screen opened again, files shared from the list.
 */
public class MeterDownloadTest extends MeterHost {

    @Test
    public void chosenMeterListsItsFilesAndDownloadsThemOnce() throws Exception {
        choose(R.id.listView, "LAB1", meter);
        // The info fields fill in later, so this waits until the serial from setInfo appears
        // before reading the firmware and id.
        until("meter info", () -> "SN0042".equals(((TextView) host.get().findViewById(R.id.tv_meter_sn)).getText().toString()));
        assertEquals("v1.05", ((TextView) host.get().findViewById(R.id.tv_meter_fw)).getText().toString());
        assertEquals("LAB1", ((TextView) host.get().findViewById(R.id.tv_meter_id)).getText().toString());

        // The list is complete once both fixture files are in it, and only then is the adapter
        // cast and read.
        until("file list", () -> fileList().getAdapter().getItemCount() == 2);
        LogRecallAdapter files = (LogRecallAdapter) fileList().getAdapter();
        // newest first
        assertEquals("LOD002", files.getItem(0).getLogNo());
        // The factor 2 matches the two readings each fixture file holds. The expected sizes come
        // to 437 bytes for LOD002 and 608 for LOT001.
        assertEquals(29 + 2 * 204, files.getItem(0).getFileSize());
        // LOD002 starts at MARCH_1_2024 + 3600, one hour after LOT001.
        assertEquals("03/01/2024 11:00:00", files.getItem(0).getStartTime());
        assertEquals("LOT001", files.getItem(1).getLogNo());
        assertEquals(558 + 2 * 25, files.getItem(1).getFileSize());
        assertEquals(2, files.getItem(1).getNoOfLogs());
        // LOT001's second reading is one 60 s interval after its 10:00:00 start, which gives the
        // end time.
        assertEquals("03/01/2024 10:01:00", files.getItem(1).getEndTime());

        // LOT001 is downloaded first. Each file adds one MeterLogHistory row per reading, so the
        // counts go from 0 to 2 to 4.
        download(1);
        until("LOT stored", () -> records() == 2);
        download(0);
        until("LOD stored", () -> records() == 4);
        // The MeterLogs rows are ordered by logNo. The raw values checked next follow the scales
        // in the comment below: 25.0 °C is 77 °F, stored as 770000, and -20.0 °C is -4 °F, stored
        // as -40000.
        assertEquals("[[LOD002, 2, 03/01/2024 11:00:00], [LOT001, 2, 03/01/2024 10:00:00]]", logsDownloaded());
        // temp F x 10^4, mV x 10^3, pH x 10^4, ORP mV x 10^3, abs. EC 0.1 uS/cm, DO % x 10^3, psi x 10^3;
        // signed, but pH and abs. EC never below 0
        assertEquals("[[03/01/2024 10:00:00, 770000, 12500, 70100, 215000, 14130, 95000, 14696],"
                        + " [03/01/2024 10:01:00, 797000, -20000, 68600, -30000, 15000, 96000, 14500],"
                        + " [03/01/2024 11:00:00, 698000, 171000, 40100, 100000, 840, 98500, 14000],"
                        + " [03/01/2024 11:00:30, -40000, -250000, 125000, -100000, 0, 90000, 13900]]",
                rows("SELECT recordedDate, temp, mv_ph, ph, orp, absEC, disO, pressure FROM MeterLogHistory ORDER BY recordedDate").toString());
        // Each lot keeps one MeterInfo row. RIVER's interval, reference temperature, coefficient
        // and TDS factor come from the fixture. The SPOT row has empty probe, interval and EC
        // columns.
        assertEquals("[[RIVER, SN0042, v1.05, PRB77, 60, 25, 190, 50], [SPOT, SN0042, v1.05, , , , , ]]",
                rows("SELECT meterLotName, meterSN, meterFW, meterProbeSN, meterInterval, meterECRefTemp, meterECTempCoff,"
                        + " meterTDSFactor FROM MeterInfo ORDER BY meterLotName").toString());

        // the listing only after the info: one channel
        assertEquals("[info, ls G:/, head G:/LOT001.LOG, head G:/LOD002.LOG, cat G:/LOT001.LOG, cat G:/LOD002.LOG]",
                meter.commands().toString());
        // Asking for LOT001 again is refused inside the app. The meter receives no seventh command
        // and the database is unchanged.
        download(1);
        assertEquals("This log is already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(6, meter.commands().size());
        assertEquals("[[LOD002, 2, 03/01/2024 11:00:00], [LOT001, 2, 03/01/2024 10:00:00]]", logsDownloaded());
    }

    @Test
    public void editModeDownloadsTheCheckedFiles() throws Exception {
        choose(R.id.listView, "LAB1", meter);
        until("file list", () -> fileList().getAdapter().getItemCount() == 2);
        // Edit mode shows a checkbox on each row, and clicking a box ticks that row.
        host.get().findViewById(R.id.btnEditMeterLogs).performClick();
        for (int i = 0; i < 2; i++) {
            CheckBox box = row(fileList(), i).findViewById(R.id.chkbox_log_recall);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
        }
        // editOptions downloads every ticked row in one go, without a UNIT dialog being answered
        // here.
        host.get().findViewById(R.id.editOptions).performClick();
        until("both stored", () -> records() == 4);
        assertEquals("[[LOD002, 2, 03/01/2024 11:00:00], [LOT001, 2, 03/01/2024 10:00:00]]", logsDownloaded());
        // Once the download is done, the boxes are hidden again.
        assertEquals(View.GONE, row(fileList(), 0).findViewById(R.id.chkbox_log_recall).getVisibility());
    }

    @Test
    public void meterScreenOpensAgainAndAsksOneThingAtATime() throws Exception {
        choose(R.id.listView, "LAB1", meter);
        until("file list", () -> fileList().getAdapter().getItemCount() == 2);
        // after Help, each meter screen shows the app's name
        for (int screen : new int[]{GlobalData.LOG_HISTORY_SCREEN_METER, GlobalData.MEASURE_SCREEN}) {
            // Going to Help and back makes the meter screen build itself again, first for the log
            // history screen and then for the measure screen.
            host.get().onNavigationDrawerItemSelected(GlobalData.HELP_SCREEN);
            idle();
            host.get().onNavigationDrawerItemSelected(screen);
            idle();
            assertEquals(host.get().getString(R.string.app_name), host.get().getSupportActionBar().getTitle());
        }
        // Coming back to the screen fetches the file list again from the meter.
        until("file list again", () -> fileList().getAdapter().getItemCount() == 2);
        // Choosing the meter again from the associated list starts one more info-then-listing
        // round. That makes three rounds in all, counting the first choice.
        choose(R.id.associatedList, "LAB1", meter);
        until("file list of the meter chosen again", () -> fileList().getAdapter().getItemCount() == 2);
        // each time the info first, then the listing (and the files' heads)
        assertEquals("[info, ls G:/, info, ls G:/, info, ls G:/]",
                meter.commands().stream().filter(command -> !command.startsWith("head")).collect(Collectors.toList()).toString());
    }

    // The row menu's Share on the file at position, as CSV in the units last chosen: the file's text.
    String shareFromList(int position) throws Exception {
        // Earlier intents are cleared so that the until below sees only this share's activity.
        shadowOf(host.get()).clearNextStartedActivities();
        row(fileList(), position).findViewById(R.id.tv_Options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        idle();
        // Item 0 of the format dialog is CSV.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // OK is pressed without touching any radio, so the units last chosen are used.
        DialogFragment units = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("UNIT");
        ((AlertDialog) units.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("shared", () -> shadowOf(host.get()).peekNextStartedActivity() != null);
        shadowOf(host.get()).clearNextStartedActivities();
        // The file just written is the last path in the view model's list.
        List<Uri> paths = host.get().logRecallViewModel.getFilePath().getValue();
        return new String(Files.readAllBytes(new File(paths.get(paths.size() - 1).toString()).toPath()));
    }

    @Test
    public void eachSharedFileCarriesOnlyItsOwnCalibration() throws Exception {
        // LOT003 logs only temperature and starts two hours after LOT001. As the newest file it is
        // listed first, which puts LOT001 at position 2.
        MeterStandIn.LogFile temperatures = meter.addLot("LOT003");
        temperatures.params = MeterStandIn.TEMP;
        temperatures.start = MARCH_1_2024 + 7200;
        temperatures.readings.add(new MeterStandIn.Reading(20.0, 0, 0, 0, 0, 0, 0));
        choose(R.id.listView, "LAB1", meter);
        until("file list", () -> fileList().getAdapter().getItemCount() == 3);
        // LOT001 carries a pH calibration from the fixture, so its CSV has a GLP pH section.
        // LOT003 sets none, and its CSV holds its 20.0 reading and no GLP pH section.
        assertTrue(shareFromList(2).contains("GLP pH"));
        String withoutPh = shareFromList(0);
        assertTrue(withoutPh, withoutPh.contains("20.0") && !withoutPh.contains("GLP pH"));
    }
}
