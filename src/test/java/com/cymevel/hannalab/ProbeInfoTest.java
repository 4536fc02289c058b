package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.cymevel.devices.ProbeStandIn;
import com.cymevel.hannalab.model.GattAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The probe-info screen with the stand-in probe (its records, the locating LED, renaming), of the
 * slot linked or with none, and the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeInfoTest extends ProbeScreenHost {

    @Test
    public void probeInfoShowsTheProbeAndReachesIt() {
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        // The advertised name "pH Probe Beaker-A" comes out as the name Beaker-A here and the type
        // pH Probe on the next line.
        assertEquals("Beaker-A", text(R.id.tv_name));
        assertEquals("pH Probe", text(R.id.tv_probeType));
        assertEquals("1.0.2", text(R.id.tv_firmware));
        assertEquals("21 07 15 42", text(R.id.tv_serial));
        // 700000000 s after 2000-01-01 UTC
        assertEquals("2022-03-07", text(R.id.tv_factory_calibration_date).substring(0, 10));

        click(R.id.toggleButton);
        // Each press of the toggle writes one byte to the LED characteristic: 1 on the first
        // press, 0 on the second.
        assertArrayEquals(new byte[]{1}, probe.value(GattAttributes.CHARACTERISTIC_PROBE_LED));
        click(R.id.toggleButton);
        assertArrayEquals(new byte[]{0}, probe.value(GattAttributes.CHARACTERISTIC_PROBE_LED));

        click(R.id.btn_edit_name);
        ((EditText) ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.et_probe_name)).setText("Tank 7");
        // OK on the rename dialog sends the new name to the name characteristic, which is read
        // back below as UTF-8.
        ok();
        assertEquals("Tank 7", new String(probe.value(GattAttributes.CHARACTERISTIC_PROBE_NAME), StandardCharsets.UTF_8));
        // the new name on the other screens, the type kept
        host.get().onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        idle();
        assertEquals("Tank 7", text(R.id.tv_probeNameBasic_probone));
        // Coming back to the info screen checks that the rename survives a screen change, with the
        // type untouched although only the name was edited.
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        assertEquals("Tank 7", text(R.id.tv_name));
        assertEquals("pH Probe", text(R.id.tv_probeType));
    }

    @Test
    public void probeInfoShowsTheLinkedSlotOrNoProbe() {
        ProbeStandIn probeB = new ProbeStandIn("00:11:22:33:44:0B", "pH Probe Beaker-B");
        // Beaker-A already holds slot 1 from the setup, so pressing Beaker-B in the scan list
        // fills slot 2.
        choose(R.id.listView, "Beaker-B", probe, probeB);
        // Pressing Beaker-A in the associated list unlinks slot 1, which leaves Beaker-B as the
        // only linked probe for the info screen to show.
        choose(R.id.associatedList, "Beaker-A", probe, probeB);
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        assertEquals("Beaker-B", text(R.id.tv_name));

        // Unlinking Beaker-B as well leaves no slot linked: the no-device text shows, and the name
        // and LED controls are disabled.
        choose(R.id.associatedList, "Beaker-B", probe, probeB);
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.txt_no_device).getVisibility());
        assertFalse(host.get().findViewById(R.id.btn_edit_name).isEnabled());
        assertFalse(host.get().findViewById(R.id.toggleButton).isEnabled());

        // a probe whose advertised name is one word: that word is its type
        choose(R.id.listView, "Beaker-C", new ProbeStandIn("00:11:22:33:44:0C", "Beaker-C"));
        host.get().onNavigationDrawerItemSelected(GlobalData.PROBE_INFO_SCREEN);
        idle();
        assertEquals("Beaker-C", text(R.id.tv_probeType));
    }

    @Test
    public void helpShowsItsPage() {
        host.get().onNavigationDrawerItemSelected(GlobalData.HELP_SCREEN);
        idle();
        WebView page = host.get().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the URL last loaded instead of rendering it, so the
        // check is on the bundled asset path.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
    }
}
