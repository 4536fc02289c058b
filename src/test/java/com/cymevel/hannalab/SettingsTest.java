/*
 * Changes settings on the measure screen's settings page by clicking its radio buttons, then reads
 * the next reading's texts after Back. Persistence is checked with host.recreate(), after which
 * both the readings and the radio buttons must show the earlier choices. The live-table test tags
 * one of two readings, clears the log through the confirm dialog, and checks that both the tagged
 * table and the all-readings table are empty. The buffer test opens the buffer dialog twice and
 * checks that only the choice confirmed with OK took effect.
 */
package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The probe's settings screen, opened from the measure screen: what it sets shows there and stays
 * set; clearing the log empties the live table; a cancelled buffer choice changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ProbeScreenHost {

    @Test
    public void settingsChangeTheMeasureScreenAndStaySet() {
        click(R.id.btnSettings_probone);
        click(R.id.rd_temp_fahrenheit);
        click(R.id.rd_resolution_ph_state1);
        host.get().onBackPressed();
        idle();
        reading(4.00, 25.0);
        // With the state1 pH resolution, 4.00 shows with one decimal as 4.0; 25.0 C shows as 77.0
        // F, since 25 × 9 / 5 + 32 = 77.
        assertEquals("4.0", text(R.id.tv_pHVal_basic_probone));
        assertEquals("77.0", text(R.id.tv_tempVal_basic_probone));
        assertTrue(text(R.id.tv_temp_unit_basic_probone).contains("°F"));

        click(R.id.btnSettings_probone);
        click(R.id.rd_mV);
        click(R.id.rd_resolution_mv_state1);
        host.get().onBackPressed();
        idle();
        // 3 pH units below 7 at 25 C: 3 x 59.16 mV, to 1 mV
        reading(4.00, 25.0);
        // 177.48 mV at 1 mV resolution shows as 177, and the unit label changes from pH to mV.
        assertEquals("177", text(R.id.tv_pHVal_basic_probone));
        assertEquals("mV", text(R.id.tv_ph_unit_basic_probone));

        // recreate() rebuilds the activity, so the values checked below must come from stored
        // settings and not from views kept in memory.
        host.recreate();
        idle();
        reading(4.00, 25.0);
        assertEquals("177", text(R.id.tv_pHVal_basic_probone));
        // The Fahrenheit choice from the first round still holds after the mV change and the
        // recreation.
        assertEquals("77.0", text(R.id.tv_tempVal_basic_probone));
        click(R.id.btnSettings_probone);
        assertTrue(((RadioButton) host.get().findViewById(R.id.rd_mV)).isChecked());
        assertTrue(((RadioButton) host.get().findViewById(R.id.rd_temp_fahrenheit)).isChecked());
        assertTrue(((RadioButton) host.get().findViewById(R.id.rd_resolution_mv_state1)).isChecked());
    }

    @Test
    public void clearEmptiesTheLiveTables() {
        click(R.id.btnSettings_probone);
        click(R.id.rd_view_table);
        click(R.id.rd_table_tagged_display);
        host.get().onBackPressed();
        idle();
        reading(7.00, 25.0);
        // Pressing the probe button between the two readings leaves one row in the tagged table,
        // as the count of 1 shows.
        click(R.id.btnProbe_probone);
        reading(4.00, 25.0);
        ListView table = host.get().findViewById(R.id.listView2_probone);
        assertEquals(1, table.getAdapter().getCount());

        click(R.id.btnSettings_probone);
        // Clear asks for confirmation; ok() presses the positive button of the newest dialog.
        click(R.id.btnLogClear);
        ok();
        host.get().onBackPressed();
        idle();
        table = host.get().findViewById(R.id.listView2_probone);
        assertEquals(0, table.getAdapter().getCount());
        click(R.id.btnSettings_probone);
        // Switching to the all-readings table shows that the untagged log was cleared as well.
        click(R.id.rd_table_all_display);
        host.get().onBackPressed();
        idle();
        assertEquals(0, ((ListView) host.get().findViewById(R.id.listView2_probone)).getAdapter().getCount());
    }

    // the buffer-set dialog: item 0 Standard, 1 NIST; then OK or Cancel
    private void chooseBuffers(int item, int button) {
        click(R.id.btnCalibrationBuf);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem picks a list item in the dialog; the choice takes effect only through the
        // button pressed after it.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void cancelledBufferChoiceLeavesTheBufferSet() {
        click(R.id.btnSettings_probone);
        chooseBuffers(1, DialogInterface.BUTTON_POSITIVE);
        // Standard is picked and then cancelled, so NIST from the first call must remain selected.
        chooseBuffers(0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(host.get().getString(R.string.nist_buffer), text(R.id.tv_currentSelectedbuffer));
        click(R.id.btnCalibrate);
        reading(6.95, 25.0);
        // In calibration, a reading of 6.95 pH is matched to 6.86, a NIST buffer value, which
        // shows that calibration uses the NIST set that was kept.
        assertEquals("6.86", text(R.id.tv_calib_ph_checker));
    }
}
