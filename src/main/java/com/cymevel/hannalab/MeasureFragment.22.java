package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment with two parallel sets of reading views: the unsuffixed fields belong to the first
 * panel and the fields ending in 2 to the second. Each setLandscap*View method applies its own
 * table of weights and text sizes, and in every branch it gives both panels identical values. A
 * size changed for one panel must also be changed for its twin.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Either field, or the stored "expand1"/"expand2" preference, is enough to select the enlarged
     * sizes in all three setLandscap*View methods.
     */
    private boolean isExpanded, isExpanded2;

    private ImageButton btnExpand, btnExpand2;
    private TextView tv_probeName_basic, tv_probeName_detail, tv_stable_detail, tv_stable_basic;
    private TextView tv_probeName_basic2, tv_probeName_detail2, tv_stable_detail2, tv_stable_basic2;
    private TextView tv_PH_unit, tv_TEMP_unit, tv_pH_Unit_basic, tv_temp_Unit_basic;
    private TextView tv_PH_unit2, tv_TEMP_unit2, tv_pH_Unit_basic2, tv_temp_Unit_basic2;
    private TextView tv_pHValue_detail, tv_tempValue_detail, tv_pHValue_basic, tv_tempValue_basic;
    private TextView tv_pHValue_detail2, tv_tempValue_detail2, tv_pHValue_basic2, tv_tempValue_basic2;

    private FrameLayout info_view, info_view2;

    private LinearLayout detailView, detailView2;
    private View line;

    int connectedDevice;

    /**
     * Requires the fragment to be attached, because getActivity() is dereferenced without a check.
     * The casts below require info_view, info_view2, detailView and detailView2 to have a
     * LinearLayout parent; otherwise they throw ClassCastException.
     */
    private void setLandscapLargeView() {


        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        // The weights are written into the params objects the views already hold. The
        // setLayoutParams calls at the end push them back and request a re-layout; without those
        // calls the new weights wait for an unrelated layout pass.
        infoViewParams.weight = 0.320f;
        infoViewParams2.weight = 0.320f;
        detaiViewlParams.weight = 0.68f;
        detaiViewlParams2.weight = 0.686f;
        setExpandCollapseIcon();

        // Larger sizes when only one device is connected or a panel is expanded
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
             System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            line.setVisibility(View.GONE);
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            // Text sizes use COMPLEX_UNIT_DIP, so they scale with display density but ignore the
            // user's font-scale setting, unlike sp.
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        } else if ( getConnectedDevices().size() == 2) {
            System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic.getLayoutParams().width = 200;
            tv_probeName_detail.getLayoutParams().width = 200;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic2.getLayoutParams().width = 200;
            tv_probeName_detail2.getLayoutParams().width = 200;


        }


        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

    /**
     * Same condition and branch structure as setLandscapLargeView. Here the weights are 0.30/0.7
     * for both panels and the detail sizes are larger, for example detail pH 54 dp expanded
     * against 38 dp. The basic sizes are the same in both methods.
     */
    private void setLandscapXLargeView() {


        // All three methods read the same "PREFERENCE_DATA" file; only the "expand1" and "expand2"
        // keys are used below.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        // Weights share out the space the parent distributes by weight: 0.30 + 0.7 = 1.0, so the
        // info view gets 30% of it and the detail view 70%.
        infoViewParams.weight = 0.30f;
        infoViewParams2.weight = 0.30f;
        detaiViewlParams.weight = 0.7f;
        detaiViewlParams2.weight = 0.7f;
        setExpandCollapseIcon();

        // An expand flag from either source beats the device count, so two devices with one panel
        // expanded still take this branch. With zero or more than two devices and nothing
        // expanded, neither branch runs. Text sizes, probe name widths, the divider and the expand
        // buttons then keep their previous state, and only the weights are applied. Missing
        // preference keys read as false.
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
            System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            // GONE takes the divider out of the layout entirely, so it occupies no space in the
            // enlarged layout.
            line.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so with one device the buttons are hidden but still hold
            // their space in the layout.
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            // LayoutParams width is in raw pixels, unlike the dp text sizes, so 300 does not scale
            // with screen density. The width is changed in place without setLayoutParams, so it
            // shows only when a layout pass runs.
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        } else if ( getConnectedDevices().size() == 2) {
            System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic.getLayoutParams().width = 200;
            tv_probeName_detail.getLayoutParams().width = 200;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic2.getLayoutParams().width = 200;
            tv_probeName_detail2.getLayoutParams().width = 200;

        }

        // Hands back the same mutated params objects; the call is what triggers the re-layout now.
        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

    /**
     * Same branching as the other two methods, with much smaller text. For example, the basic pH
     * value is 40 dp expanded here against 90 dp in the other two. Probe name widths are larger
     * here: 350 and 300 pixels.
     */
    private void setLandscapNormalView() {


        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        infoViewParams.weight = 0.30f;
        infoViewParams2.weight = 0.30f;
        detaiViewlParams.weight = 0.7f;
        detaiViewlParams2.weight = 0.7f;
        setExpandCollapseIcon();
        // Same rule as the other two methods: any expand flag or a single device selects the
        // enlarged sizes. Any device count other than one or two, with nothing expanded, changes
        // only the weights.
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
             System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.getLayoutParams().width = 350;
            tv_probeName_detail.getLayoutParams().width = 350;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.getLayoutParams().width = 350;
            tv_probeName_detail2.getLayoutParams().width = 350;

        } else if (getConnectedDevices().size() == 2) {
             System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 39);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 39);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        }

        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

}
