/*
 * Builds the drawer as a white list of five screen titles, and each tap closes the drawer and
 * passes the tapped position to ManagerActivity.onNavigationDrawerItemSelected. The host activity
 * must call setUp to link the DrawerLayout and the action-bar toggle. renableNavigationBar and
 * onHomePressed use the fields setUp fills without a null check, so they need it to have run
 * first.
 */
package com.cymevel.hannalab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The drawer of ManagerActivity: one entry a screen, in the order of GlobalData.MEASURE_SCREEN ..
 * DISCOVER_SCREEN.
 */
public class NavigationDrawerFragment extends Fragment {

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        // The array order is the position handed to the activity: 0 is measure and 4 is discover.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, new String[]{
                getString(R.string.title_measure), getString(R.string.title_log_history), getString(R.string.title_probe_info),
                getString(R.string.title_help), getString(R.string.title_activity_discover)}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer layout is null until setUp has run.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
                ((ManagerActivity) getActivity()).onNavigationDrawerItemSelected(position);
            }
        });
        return listView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId is the id of this drawer's container view in the activity layout, and
        // openDrawer, closeDrawer and isDrawerOpen act on that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.title_measure, R.string.title_measure);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ((ManagerActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is added first so that later slides keep the indicator in step, and
        // syncState matches it to the drawer's present state.
        mDrawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Gives the drawer back to the user after an internal screen (settings) has been left.
     */
    public void renableNavigationBar() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    public boolean onHomePressed() {
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
        // Always true, so the home press is treated as handled whichever way the drawer moved.
        return true;
    }
}
