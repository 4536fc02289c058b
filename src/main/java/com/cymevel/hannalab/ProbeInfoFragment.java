/*
 * Shows the details of one connected probe (name, type, firmware, serial number and factory
 * calibration date) and lets the user rename it and flash its LED. The device address in the
 * arguments is mapped in onCreate to slot 1 or 2 by comparing it with ConnectedDevice and
 * ConnectedDevice2. Every later step (updateState, toggleLed, onPause and the rename dialog)
 * switches on that slot. Views are looked up from the host activity in onActivityCreated, so
 * updateState and the setters need that call first. Display names come from DeviceInfoListener,
 * while LED and rename commands go through ManagerActivity.
 */
package com.cymevel.hannalab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProbeInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProbeInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * The rename dialog that was shown most recently, kept so that onDetach can dismiss it. It is
     * null until showProbeRenameDialog first runs.
     */
    AlertDialog bDialog;
    /**
     * The most recently constructed instance, set by both the constructor and newInstance. This
     * includes instances the system recreates. Cleared when that instance is destroyed.
     */
    private static ProbeInfoFragment probeInfoFragment;
    private static final String TAG = "ProbeInfoFragment";
    /**
     * True from onResume until onPause, and reported by isFragmentVisible.
     */
    private boolean visible;
    /**
     * Both listeners are the host activity, cast in onAttach. Only mListener is cleared again, in
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private DeviceInfoListener mDeviceInfoListener;

    /**
     * Slot of the probe this fragment shows: 1, 2, or 0 when the address matches neither. With 0,
     * every switch on it falls to default and does nothing.
     */
    private int deviceCount = 0;

    /**
     * Stands in for the LED when a demo probe is shown, and is visible only while the toggle is
     * on.
     */
    private ImageView imgDemoProbe;

    private static final String ARG_PARAM1 = "param1"; // Fragment name
    private static final String ARG_PARAM2 = "param2"; //Device Address

    private String mFragmentName;
    private String mParam2;
    /**
     * Created in onCreate and used to run ledState, which turns the LED off automatically.
     */
    private Handler mHandler;

    private TextView title;
    private TextView probeName;
    private TextView probeType;
    private TextView firmwareRevision;
    private TextView serialNumber;
    private TextView factoryCalibrationDate;

    private ImageButton btnEditName;
    private ToggleButton ledToggle;

    public ProbeInfoFragment() {
        // Required empty public constructor
        probeInfoFragment = this;
    }

    /**
     * Returns the last fragment constructed, which may not be the one on screen, or null once it
     * has been destroyed.
     */
    public static ProbeInfoFragment getInstance() {
        return probeInfoFragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ProbeInfoFragment.
     */
    public static ProbeInfoFragment newInstance(String param1, String param2) {
        // Values in the arguments Bundle survive when the system recreates the fragment, unlike
        // plain fields, so onCreate reads them from there.
        ProbeInfoFragment fragment = new ProbeInfoFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ARG_PARAM1, param1);
        arguments.putString(ARG_PARAM2, param2);
        fragment.setArguments(arguments);
        probeInfoFragment = fragment;
        return fragment;
    }

    /**
     * Returns 1 when the address equals the first probe's address, 2 when it equals the second's,
     * and 0 otherwise. TextUtils.equals treats two nulls as equal, so a null address matches a
     * slot whose address is also null. Slot 1 is checked first and wins when both addresses are
     * the same.
     */
    private int getDeviceCount(String deviceAddress) {
        int devCount = 0;

        if (TextUtils.equals(deviceAddress, ConnectedDevice.getInstance().getProbeAddr())) {
            devCount = 1;
        } else if (TextUtils.equals(deviceAddress, ConnectedDevice2.getInstance().getProbeAddr())) {
            devCount = 2;
        }

        return devCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam2 stays null, and the slot comes out as 0 unless a probe
        // address is also null.
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        deviceCount = this.getDeviceCount(mParam2);
        // The no-argument Handler binds to the looper of the thread that runs onCreate.
        mHandler = new Handler();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through the activity, not through getView(). This works because
        // onCreateView has already inflated the layout into the activity's hierarchy.
        title = (TextView) getActivity().findViewById(R.id.tv_title);
        probeName = (TextView) getActivity().findViewById(R.id.tv_name);
        probeName.setOnClickListener(this);
        probeType = (TextView) getActivity().findViewById(R.id.tv_probeType);
        firmwareRevision = (TextView) getActivity().findViewById(R.id.tv_firmware);
        serialNumber = (TextView) getActivity().findViewById(R.id.tv_serial);
        factoryCalibrationDate = (TextView) getActivity().findViewById(R.id.tv_factory_calibration_date);

        btnEditName = (ImageButton) getActivity().findViewById(R.id.btn_edit_name);
        btnEditName.setOnClickListener(this);

        ledToggle = (ToggleButton) getActivity().findViewById(R.id.toggleButton);
        ledToggle.setOnClickListener(this);

        imgDemoProbe = (ImageView) getActivity().findViewById(R.id.img_demo_probe);
        // Hidden at first, so the demo picture appears only after the toggle is switched on.
        imgDemoProbe.setVisibility(View.GONE);

        // Tablets get 18 in either orientation, and phones in landscape get 14. Phones in portrait
        // get 12 at densities 1.5 and 2.0 and 14 otherwise. The comparison is exact, so a density
        // such as 2.625 gets 14.
        if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            probeName.setTextSize(18);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            probeName.setTextSize(14);
        } else {
            // In portrait

            if (getResources().getDisplayMetrics().density == 1.5) {
                probeName.setTextSize(12);
            } else if (getResources().getDisplayMetrics().density == 2.0) {
                probeName.setTextSize(12);
            } else if (getResources().getDisplayMetrics().density == 3.0) {
                probeName.setTextSize(14);
            } else {
                probeName.setTextSize(14);
            }

        }

        // Runs here because this is the first point at which every view field is bound.
        updateState(deviceCount);

    }


    /**
     * Public so that callers can refresh the display for slot 1 or 2, and any other value does
     * nothing. It needs onActivityCreated to have run and mDeviceInfoListener to be set. It shows
     * either the empty state or the probe's details, and it switches the LED off after a refresh.
     */
    public void updateState(int devCount) {

        switch (devCount) {
            case 1:


                System.out.println(">>>>>>>>probename " + ConnectedDevice.getInstance().getProbeName());
                System.out.println(">>>>>>>>probename list " + mDeviceInfoListener.getmDeviceName());
                // A probe counts as missing if the device's name is null or blank, or the
                // listener's name is null or empty. The listener's name is not trimmed, so " "
                // counts as present.
                if (ConnectedDevice.getInstance().getProbeName() == null || ConnectedDevice.getInstance().getProbeName().trim().length() <= 0 || mDeviceInfoListener.getmDeviceName() == null || mDeviceInfoListener.getmDeviceName().length() <= 0) {
                    // In the empty state, the details layout is hidden, every field is cleared,
                    // and renaming and the LED are disabled, so no command can reach a missing
                    // probe.
                    getActivity().findViewById(R.id.layout_probe_available).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.txt_no_device).setVisibility(View.VISIBLE);
                    title.setText(getString(R.string.title_default_info));
                    Log.e("NO PROBE CONNECTED", "STATE");
                    factoryCalibrationDate.setText("");
                    probeType.setText("");
                    firmwareRevision.setText("");
                    serialNumber.setText("");
                    probeName.setText(R.string.no_probe_connected);
                    btnEditName.setEnabled(false);
                    probeName.setEnabled(false);
                    ledToggle.setEnabled(false);

                } else {

                    getActivity().findViewById(R.id.layout_probe_available).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.txt_no_device).setVisibility(View.GONE);
                    // The split is on single spaces, so "T1  A" yields an empty word between "T1"
                    // and "A", and a leading space makes the first word, the type, empty.
                    String[] name = mDeviceInfoListener.getmDeviceName().split(" ");

                // This local String shadows the probeName field for the rest of the block, which
                // is why the later lines write this.probeName.
                String probeName = "";
                StringBuilder sb = new StringBuilder();
                // For device type 981032 the first word is the type and the rest is the name.
                // Example: "T1 My Probe" gives type "T1" and name "My Probe". For "T1" or "T1 --x"
                // the name is "T1". For other types the first two words are the type and words
                // three onward are the name. Example: "T1 T2 My Probe" gives type "T1 T2" and name
                // "My Probe". A single word is the type alone.
                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {

                    // Short-circuit evaluation keeps name[1] from being read when there is only
                    // one word.
                    if (name.length == 1 || name[1].contains("--")) {
                        sb.append(name[0].trim());
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            // Each word gets a trailing space and the whole is trimmed once, so
                            // "T1 My Probe" gives "My ", then "My Probe ", and finally "My Probe".
                            sb.append(name[i] + " ");
                        }
                    }
                    probeName = sb.toString().trim();
                    setProbeName(probeName);

                    String probeTypeDisplay = name[0];
                    setProbeType(probeTypeDisplay);
                } else {

                    for (int i = 2; i < name.length; i++) {
                        sb.append(name[i] + " ");
                    }

                    probeName = sb.toString().trim();
                    setProbeName(probeName);

                    // The ternary avoids reading name[1] when the name is a single word, in which
                    // case the type is that word and the name is empty.
                    String probeTypeDisplay = name.length > 1 ? name[0] + " " + name[1] : name[0];
                    setProbeType(probeTypeDisplay);
                    }


                // Serial number and firmware are written only when they are non-null, so a null
                // value leaves the previous text on screen.
                if (ConnectedDevice.getInstance().getSerialNumber() != null) {
                    setSerialNumber(ConnectedDevice.getInstance().getSerialNumber());
                }
                if (ConnectedDevice.getInstance().getFirmwareRevision() != null) {
                    setFirmwareRevision(ConnectedDevice.getInstance().getFirmwareRevision());
                }

                // The calibration date comes from one of two places. Type 981032 shows the date
                // stored on the device, converted by IntervalCalculator. Other types show the
                // first entry of ManagerActivity's factory calibrations for slot 1.
                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                    if (ConnectedDevice.getInstance().getFactoryCalibrationDate() != null) {
                        factoryCalibrationDate.setText(IntervalCalculator.convertToSystemTypeDate(ConnectedDevice.getInstance().getFactoryCalibrationDate()));
                    }
                } else {
                    if (ManagerActivity.getFactoryCalibrations(1) != null) {
                        FactoryCalibration[] factoryCalibrations = ManagerActivity.getFactoryCalibrations(1);


                        // The pattern is the app's date and time formats joined by a space,
                        // applied in the default locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
                        // A demo probe shows the current time instead of a recorded calibration.
                        if (ProbeConfiguration.getInstance().isDemoProbe()) {
                            factoryCalibrationDate.setText(dateFormat.format(new Date()));
                        } else {
                            factoryCalibrationDate.setText(dateFormat.format(IntervalCalculator.getLastCalibrationTime(factoryCalibrations[0].getPerformedAt())));
                        }

                    }
                }


                // Renaming is disabled for demo probes here, and onClick checks the same flag
                // again before it opens the dialog.
                if (ProbeConfiguration.getInstance().isDemoProbe()) {
                    btnEditName.setEnabled(false);
                    this.probeName.setEnabled(false);
                } else {
                    btnEditName.setEnabled(true);
                    this.probeName.setEnabled(true);
                }
                // Turns the LED off, or hides the demo image, on every refresh to match the
                // toggle, which onResume unchecks.
                toggleLed(false, 1);
                title.setText(getString(R.string.title_halo_info));

            }

            break;
            case 2:

                // Slot 2 mirrors slot 1 but reads ConnectedDevice2, getmDeviceName2,
                // ProbeConfiguration.getInstance2 and the factory calibrations for slot 2.
                if (ConnectedDevice2.getInstance().getProbeName() == null || ConnectedDevice2.getInstance().getProbeName().trim().length() <= 0 || mDeviceInfoListener.getmDeviceName2() == null || mDeviceInfoListener.getmDeviceName2().length() <= 0) {
                    getActivity().findViewById(R.id.layout_probe_available).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.txt_no_device).setVisibility(View.VISIBLE);
                    title.setText(getString(R.string.title_default_info));
                    Log.e("NO PROBE CONNECTED", "STATE");
                    factoryCalibrationDate.setText("");
                    probeType.setText("");
                    firmwareRevision.setText("");
                    serialNumber.setText("");
                    probeName.setText(R.string.no_probe_connected);
                    btnEditName.setEnabled(false);
                    probeName.setEnabled(false);
                    ledToggle.setEnabled(false);

                } else {


                    getActivity().findViewById(R.id.layout_probe_available).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.txt_no_device).setVisibility(View.GONE);
                    String[] name = mDeviceInfoListener.getmDeviceName2().split(" ");

                StringBuilder sb = new StringBuilder();
                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {

                    if (name.length == 1 || name[1].contains("--")) {
                        sb.append(name[0].trim());
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            sb.append(name[i] + " ");
                        }
                    }
                    String probeName = sb.toString().trim();
                    setProbeName(probeName);

                    String probeTypeDisplay = name[0];
                    setProbeType(probeTypeDisplay);
                } else {

                    for (int i = 2; i < name.length; i++) {
                        sb.append(name[i] + " ");
                    }

                    String probeName = sb.toString().trim();
                    setProbeName(probeName);

                    String probeTypeDisplay = name.length > 1 ? name[0] + " " + name[1] : name[0];
                    setProbeType(probeTypeDisplay);
                    }


                if (ConnectedDevice2.getInstance().getSerialNumber() != null) {
                    setSerialNumber(ConnectedDevice2.getInstance().getSerialNumber());
                }
                if (ConnectedDevice2.getInstance().getFirmwareRevision() != null) {
                    setFirmwareRevision(ConnectedDevice2.getInstance().getFirmwareRevision());
                }

                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                    if (ConnectedDevice2.getInstance().getFactoryCalibrationDate() != null) {
                        factoryCalibrationDate.setText(IntervalCalculator.convertToSystemTypeDate(ConnectedDevice2.getInstance().getFactoryCalibrationDate()));
                    }
                } else {
                    if (ManagerActivity.getFactoryCalibrations(2) != null) {
                        FactoryCalibration[] factoryCalibrations = ManagerActivity.getFactoryCalibrations(2);

                        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

                        // The demo flag for the second probe comes from getInstance2, not
                        // getInstance.
                        if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                            factoryCalibrationDate.setText(dateFormat.format(new Date()));
                        } else {
                            factoryCalibrationDate.setText(dateFormat.format(IntervalCalculator.getLastCalibrationTime(factoryCalibrations[0].getPerformedAt())));

                        }

                    }
                }

                if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                    btnEditName.setEnabled(false);
                    this.probeName.setEnabled(false);

                } else {
                    btnEditName.setEnabled(true);
                    this.probeName.setEnabled(true);
                }

                    toggleLed(false, 2);
                    title.setText(getString(R.string.title_halo_info));
                    }

                break;


            default:
                break;
        }


    }


    /**
     * These setters write straight into the bound views, so they throw a NullPointerException if
     * called before onActivityCreated.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber.setText(serialNumber);
    }

    public void setProbeName(String probeName) {
        this.probeName.setText(probeName);
    }

    public void setProbeType(String probeType) {
        this.probeType.setText(probeType);
    }

    public void setFirmwareRevision(String firmwareRev) {
        this.firmwareRevision.setText(firmwareRev);
    }


    /**
     * Android calls this only when the host handles the configuration change itself rather than
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Fall back to English for Persian, Urdu and Arabic locales
        if (Locale.getDefault().getLanguage().equals("fa") || Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config,
                    null);
        }


        // Sizes here differ from those set in onActivityCreated. A phone rotated to landscape gets
        // 16, while one started in landscape gets 14. A tablet rotated to portrait gets 14, while
        // one started that way gets 18. Any other orientation value leaves the size unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                probeName.setTextSize(18);
            } else {
                probeName.setTextSize(16);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                probeName.setTextSize(14);
            } else {

                if (getResources().getDisplayMetrics().density == 1.5) {
                    probeName.setTextSize(12);
                } else if (getResources().getDisplayMetrics().density == 2.0) {
                    probeName.setTextSize(14);
                } else if (getResources().getDisplayMetrics().density == 3.0) {
                    probeName.setTextSize(14);
                } else {
                    probeName.setTextSize(14);
                }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // The toggle starts unchecked. This also makes any ledState still pending from before a
        // pause do nothing, since ledState acts only while the toggle is checked.
        ledToggle.setChecked(false);
    }

    @Override
    public void onPause() {
        // Switches the LED off only under the same condition that makes updateState show details,
        // that is, when a probe was actually displayed.
        switch (deviceCount) {
            case 1:
                if (ConnectedDevice.getInstance().getProbeName() != null && ConnectedDevice.getInstance().getProbeName().trim().length() > 0 && mDeviceInfoListener.getmDeviceName() != null && mDeviceInfoListener.getmDeviceName().length() > 0)
                    toggleLed(false, 1);
                break;

            case 2:
                if (ConnectedDevice2.getInstance().getProbeName() != null && ConnectedDevice2.getInstance().getProbeName().trim().length() > 0 && mDeviceInfoListener.getmDeviceName2() != null && mDeviceInfoListener.getmDeviceName2().length() > 0)
                    toggleLed(false, 2);
                break;


            default:
                break;
        }


        super.onPause();
        // Cleared after super.onPause, so isFragmentVisible still returns true while the
        // superclass pauses.
        visible = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (mListener != null) {
            // onAttach runs before this, so mListener is normally set and receives the section
            // name taken from the arguments.
            mListener.onSectionAttached(mFragmentName);
        }

        boolean isOtherConnected = GlobalData.isOtherConnected;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_probe_info, container,
                false);
    }

    /**
     * Forwards the uri to the host, and does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both interfaces. The casts run in order, so a host missing the
        // first interface fails before the second is checked, and each rethrow names the missing
        // one.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException exception) {



            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }


        try {
            mDeviceInfoListener = (DeviceInfoListener) activity;
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString()
                    + " must implement DeviceInfoListener");
        }

    }

    /**
     * Posted 5000 ms after the LED is switched on. If the toggle is still checked then, it turns
     * the LED off and unchecks the toggle. If the user has already switched it off, it does
     * nothing.
     */
    Runnable ledState = new Runnable() {

        @Override
        public void run() {
            if (ledToggle.isChecked()) {
                toggleLed(false, deviceCount);
                ledToggle.setChecked(false);
            }
        }
    };

    @Override
    public void onDestroy() {

        // Removes any pending auto-off so that it cannot act after the fragment is destroyed.
        mHandler.removeCallbacks(ledState);
        // The static reference is cleared only if it still points here, so a newer instance keeps
        // its own reference.
        if (probeInfoFragment == this) {
            probeInfoFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        if (bDialog != null) {
            // Dismissed here so the rename dialog does not outlive the activity it was built on.
            bDialog.dismiss();
        }
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toggleButton:
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked() here is the new state. Switching on schedules the auto-off, and
                // switching off cancels it, so at most one stays pending.
                toggleLed(ledToggle.isChecked(), deviceCount);
                if (ledToggle.isChecked())
                    mHandler.postDelayed(ledState, 5000);
                else {
                    mHandler.removeCallbacks(ledState);
                }
                break;
            case R.id.tv_name:
            case R.id.btn_edit_name:

                // The name text and the edit button both open the rename dialog, but demo probes
                // get a toast instead. Slot 0 does nothing.
                switch (deviceCount) {
                    case 1:
                        if (ProbeConfiguration.getInstance().isDemoProbe()) {

                            Toast.makeText(getActivity(), R.string.demo_probe_feature_missing, Toast.LENGTH_SHORT).show();

                        } else {
                            showProbeRenameDialog();
                        }
                        break;
                    case 2:
                        if (!ProbeConfiguration.getInstance2().isDemoProbe()) {
                            showProbeRenameDialog();
                        } else {

                            Toast.makeText(getActivity(), R.string.demo_probe_feature_missing, Toast.LENGTH_SHORT).show();
                        }

                        break;


                    default:
                        break;
                }


                break;


            default:
                break;
        }

    }

    /**
     * For a demo probe, this only shows or hides imgDemoProbe. Otherwise it asks ManagerActivity
     * to set the probe's LED. The cast runs before the switch, so the host must be a
     * ManagerActivity even for demo probes or slot 0.
     */
    private void toggleLed(boolean isChecked, int devCount) {
        ManagerActivity managerActivity = (ManagerActivity) getActivity();

        switch (devCount) {
            case 1:
                if (ProbeConfiguration.getInstance().isDemoProbe()) {
                    if (isChecked)
                        imgDemoProbe.setVisibility(View.VISIBLE);
                    else
                        imgDemoProbe.setVisibility(View.GONE);

                } else {

                    managerActivity.turnLedOn(isChecked, 1);
                }
                break;
            case 2:
                if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                    if (isChecked)
                        imgDemoProbe.setVisibility(View.VISIBLE);
                    else
                        imgDemoProbe.setVisibility(View.GONE);

                } else {

                    managerActivity.turnLedOn(isChecked, 2);

                }
                break;

            default:
                break;
        }


    }

    /**
     * Pre-fills the editor with the name currently shown, trimmed. On "Ok", it sends the new name
     * for the current slot and updates the label only when that succeeds.
     */
    private void showProbeRenameDialog() {
        View renameProbeView = getActivity().getLayoutInflater().inflate(R.layout.layout_probe_rename, null);
        final EditText etProbeName = (EditText) renameProbeView.findViewById(R.id.et_probe_name);
        if (this.probeName != null) {
            etProbeName.setText(this.probeName.getText().toString().trim());
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(renameProbeView);
        builder.setCancelable(true);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ManagerActivity managerActivity = (ManagerActivity) getActivity();
                // The name is trimmed, so for a real probe an empty or all-space entry matches
                // neither branch below, and the dialog closes without any change.
                String name = etProbeName.getText().toString().trim();
                Log.e(TAG, name);
                boolean isRenamed = false;


                switch (deviceCount) {
                    case 1:
                        // setProbeName's return value reports success, and any exception it throws
                        // is treated as a failure. On success, ManagerActivity's stored name and
                        // the label are both updated. On failure, a toast is shown instead.
                        if (name.length() > 0 && !ProbeConfiguration.getInstance().isDemoProbe()) {
                            try {
                                isRenamed = managerActivity.setProbeName(name, 1);
                            } catch (Exception e) {
                                isRenamed = false;
                            }
                            if (isRenamed) {

                                updateProbeName(name, 1);
                                ProbeInfoFragment.this.probeName.setText(name);
                            } else {
                                // Any exception while showing the toast is printed and does not
                                // propagate.
                                try {
                                    Toast
                                            .makeText(getActivity(),
                                                    R.string.renaming_failed, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (ProbeConfiguration.getInstance().isDemoProbe()) {
                            // A demo probe is renamed only locally, with no device command, and an
                            // empty name is accepted on this path.
                            updateProbeName(name, 1);
                            ProbeInfoFragment.this.probeName.setText(name);
                        }
                        break;
                    case 2:
                        if (name.length() > 0 && !ProbeConfiguration.getInstance2().isDemoProbe()) {
                            try {
                                isRenamed = managerActivity.setProbeName(name,2);
                            } catch (Exception e) {
                                isRenamed = false;
                            }
                            if (isRenamed) {

                                updateProbeName(name, 2);
                                ProbeInfoFragment.this.probeName.setText(name);
                            } else {
                                try {
                                    Toast
                                            .makeText(getActivity(),
                                                    R.string.renaming_failed, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                            updateProbeName(name, 2);
                            ProbeInfoFragment.this.probeName.setText(name);
                        }
                        break;


                    default:
                        break;
                }


            }
        });

        etProbeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After every edit, all UnderlineSpan objects are stripped from the text, so the
                // field holds plain text.
                UnderlineSpan[] underlinespans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
                for (UnderlineSpan urlSpan : underlinespans)
                    editable.removeSpan(urlSpan);
            }
        });

        builder.setTitle(R.string.title_probe_rename);
        builder.setMessage(R.string.msg_probe_rename);
        // The filter is set after the pre-fill, so it applies only to later edits. A 25-character
        // name that is already shown stays 25 characters until it is edited.
        etProbeName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // show() creates and displays the dialog, and the returned dialog is kept for onDetach.
        bDialog = builder.show();
    }

    /**
     * Passes the name and slot to ManagerActivity, which keeps the stored probe name.
     */
    private void updateProbeName(String probeName, int devCount) {
        ((ManagerActivity) getActivity()).updateProbeName(probeName, devCount);
    }


}
