/*
 * Drives the settings screen's save and share buttons after two readings on Beaker-A, following
 * the activities they start through Robolectric controllers built from the host's next started
 * intent. Saving runs SaveLogsActivity until it finishes, then looks for the session in the log
 * history list. Sharing runs ShareLogsActivity until it starts the chooser, resolves the offered
 * content URI to a file, and reads that file as CSV text or through PDFBox. Both waits poll with
 * real sleeps between looper idles, capped at 400 rounds of 50 ms.
 */
package com.cymevel.hannalab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioButton;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving the current log from the settings screen into the database (shown in log history) and
 * sharing it as CSV and PDF through the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest extends ProbeScreenHost {

    /**
     * The readings 4.00 pH at 25.0 C and 7.00 pH at 20.0 C give the log two rows; the settings
     * screen then opens for the save and share buttons.
     */
    private void twoReadings() {
        reading(4.00, 25.0);
        reading(7.00, 20.0);
        click(R.id.btnSettings_probone);
    }

    // the activity a settings button started, set up
    private <T extends Activity> ActivityController<T> started(int button, Class<T> type) {
        click(button);
        // The button only records the intent on the host's shadow; building an activity from that
        // intent is what runs the started screen.
        return Robolectric.buildActivity(type, shadowOf(host.get()).getNextStartedActivity()).setup();
    }

    // Save tapped the given times on the save screen, which closes; back on the host
    private void saved(int taps) throws Exception {
        twoReadings();
        ActivityController<SaveLogsActivity> save = started(R.id.btnLogSave, SaveLogsActivity.class);
        // The host is paused while the save screen is in front, and it is resumed once that screen
        // has closed.
        host.pause();
        for (int tap = 0; tap < taps; tap++) {
            // With taps of 2, Save is pressed twice before anything is idled, and the screen must
            // still finish.
            save.get().findViewById(R.id.btnSaveLogs).performClick();
        }
        // At most 400 × 50 ms, 20 s of real time; each round runs whatever the main looper has
        // queued.
        for (int i = 0; i < 400 && !save.get().isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(save.get().isFinishing());
        save.pause().stop().destroy();
        host.resume();
        idle();
    }

    @Test
    public void saveWritesASessionSeenInLogHistory() throws Exception {
        saved(1);
        // back from saving: the measure screen
        assertTrue(host.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof MeasureFragment);

        host.get().onNavigationDrawerItemSelected(GlobalData.LOG_HISTORY_SCREEN);
        idle();
        // One header row for the probe plus one session row give the count of 2.
        ListView history = host.get().findViewById(R.id.log_history);
        // a header for the probe, then its session
        assertEquals(2, history.getAdapter().getCount());
    }

    @Test
    public void saveTappedTwiceStillFinishes() throws Exception {
        saved(2);
    }

    // the file the chooser offers, from the app's external files (res/xml/file_paths.xml)
    private File offered(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent carries the file's
        // URI in EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider), uri.getAuthority());
        // The URI path starts with /documents/; what follows it is the file's path under the
        // external files directory.
        return new File(activity.getExternalFilesDir(null), uri.getPath().substring("/documents/".length()));
    }

    // all data points of the live log, in the chosen format
    private File share(int format) throws Exception {
        ActivityController<ShareLogsActivity> share = started(R.id.btnLogShare, ShareLogsActivity.class);
        // The all-data-points choice is made and idled before the format button is checked.
        share.get().findViewById(R.id.radio_button_all_data_points).performClick();
        idle();
        ((RadioButton) share.get().findViewById(format)).setChecked(true);
        share.get().findViewById(R.id.btn_share_all_data_points).performClick();
        // Waits until the chooser has been started, within the same 20 s cap used for saving.
        for (int i = 0; i < 400 && shadowOf(share.get()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        File file = offered(share.get());
        share.pause().stop().destroy();
        return file;
    }

    @Test
    public void shareOffersCsvAndPdfWithTheReadings() throws Exception {
        twoReadings();
        String csv = new String(Files.readAllBytes(share(R.id.radio_button_csv).toPath()), StandardCharsets.UTF_8);
        // 4.00 pH at 25 C is 3 pH units below 7, so 3 × 59.16 = 177.48 mV, while 7.00 pH gives 0.0
        // mV; the fields run pH, mV, temperature.
        assertTrue(csv, csv.contains(",4.00,177.48") && csv.contains(",25.0,"));
        assertTrue(csv, csv.contains(",7.00,0.0,20.0,"));

        // PDFBox's Android port needs its resources loaded from a context before a document is
        // parsed.
        PDFBoxResourceLoader.init(host.get());
        try (PDDocument pdf = PDDocument.load(share(R.id.radio_button_pdf))) {
            String text = new PDFTextStripper().getText(pdf);
            // The PDF's header row names the same columns, and its rows hold the same values
            // separated by spaces.
            assertTrue(text, text.contains("Rec Date Time pH mV T(°C)"));
            assertTrue(text, text.contains(" 4.00 177.48") && text.contains(" 7.00 0.0 20.0"));
        }
    }
}
