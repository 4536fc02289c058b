/*
 * Checks ManagerActivity's navigation with no probe chosen. It covers the screen the activity
 * starts on, the drawer swapping the fragment in R.id.container, the back key returning to the
 * measure screen, and a result from the scan screen connecting the demo probe.
 */
package com.cymevel.hannalab;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest extends ProbeScreenHost {

    // no probe at the start
    @Override
    void chooseProbe() {
    }

    /**
     * Idles the main looper first so that pending fragment transactions are committed before the
     * container is looked up.
     */
    private Fragment screen(ManagerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void pick(ManagerActivity activity, int position) {
        ListView drawer = (ListView) activity.mNavigationDrawerFragment.getView();
        // getChildAt takes the child among the laid-out rows, so position and child index match
        // only while the drawer shows its rows from the top.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
    }

    @Test
    public void startsOnTheMeasureScreenWithNoProbe() {
        ManagerActivity activity = host.get();
        assertTrue(screen(activity) instanceof MeasureFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_probe_view).getVisibility());
        assertFalse(ManagerActivity.isProbeConnected);
    }

    @Test
    public void drawerSwitchesScreensAndBack() {
        ManagerActivity activity = host.get();
        pick(activity, GlobalData.LOG_HISTORY_SCREEN);
        assertTrue(screen(activity) instanceof LogHistoryFragment);
        pick(activity, GlobalData.PROBE_INFO_SCREEN);
        assertTrue(screen(activity) instanceof ProbeInfoFragment);
        pick(activity, GlobalData.HELP_SCREEN);
        assertTrue(screen(activity) instanceof HelpFragment);
        pick(activity, GlobalData.LOG_HISTORY_SCREEN);
        assertEquals(activity.getString(R.string.log_history), activity.getSupportActionBar().getTitle());
        // Back from the log history screen leads to the measure screen, not to the help screen
        // picked just before.
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof MeasureFragment);
    }

    @Test
    public void scanScreenResultReachesTheHost() {
        ManagerActivity activity = host.get();
        pick(activity, GlobalData.DISCOVER_SCREEN);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DiscoverActivity.class.getName(), request.intent.getComponent().getClassName());

        // The result carries the demo probe's name, its address and the demo flag. Receiving it
        // with RESULT_OK marks a probe as connected and leaves the measure screen in place.
        Intent result = new Intent().putExtra("DEVICE_NAME", GlobalData.DEMO_PROBE_FULL_NAME)
                .putExtra("DEVICE_ADDRESS", GlobalData.DEMO_PROBE_ADDR).putExtra("IS_DEMO_DEVICE", true);
        shadowOf(activity).receiveResult(request.intent, GlobalData.RESULT_OK, result);
        assertTrue(ManagerActivity.isProbeConnected);
        assertEquals(GlobalData.DEMO_PROBE_FULL_NAME, activity.getmDeviceName());
        assertTrue(screen(activity) instanceof MeasureFragment);
    }
}
