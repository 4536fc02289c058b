package com.cymevel.hannalab;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows two measurement panes whose views come in parallel sets: the unsuffixed set and the set
 * ending in 2. Each layout method gives both sets the same weights, sizes and widths.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        View.OnLongClickListener {

    private View line;
    private LinearLayout detailView, detailView2;
    /**
     * Compared only in updateDisplay. The layout methods branch on getConnectedDevices().size()
     * and merely print this field.
     */
    int connectedDevice;
    private FrameLayout info_view, info_view2;
    private LinearLayout layout_basic_ph, layout_basic_ph2;

    private TextView tv_stable_basic;
    private TextView tv_probeName_basic;
    private TextView tv_pHValue_basic;
    private TextView tv_tempValue_basic;
    private TextView tv_pH_Unit_basic;
    private TextView tv_temp_Unit_basic;

    private TextView tv_stable_detail;
    private TextView tv_probeName_detail;
    private TextView tv_pHValue_detail;
    private TextView tv_tempValue_detail;
    private TextView tv_PH_unit;
    private TextView tv_TEMP_unit;

    private TextView tv_stable_basic2;
    private TextView tv_probeName_basic2;
    private TextView tv_pHValue_basic2;
    private TextView tv_tempValue_basic2;
    private TextView tv_pH_Unit_basic2;
    private TextView tv_temp_Unit_basic2;

    private TextView tv_stable_detail2;
    private TextView tv_probeName_detail2;
    private TextView tv_pHValue_detail2;
    private TextView tv_tempValue_detail2;
    private TextView tv_PH_unit2;
    private TextView tv_TEMP_unit2;
    /**
     * Either in-memory flag forces the full-size layout in every layout method, just like the
     * stored "expand1"/"expand2" preferences.
     */
    private boolean isExpanded;
    private boolean isExpanded2;
    private ImageButton btnExpand, btnExpand2;
    /**
     * In updateDisplay only the value 1 has an effect; any other value leaves the orientation
     * alone.
     */
    private int updateView = 0;
    private int updateView2 = 0;

    /**
     * Lays out both panes for the extra-large portrait case. It starts from the 0.2/0.8 base
     * weights, then picks either the full-size layout or the smaller two-device split.
     */
    private void setProtraitXLargeView() {
        // getActivity() returns null once the fragment is detached, so this must only run while
        // attached. Mode 0 is MODE_PRIVATE.
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();
        // These casts require each view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        // Each info/detail pair sums to 1.0, so the weight is the info view's share. Here 0.2
        // gives it a fifth and the detail view four fifths.
        lp1.weight = 0.2F;
        lp3.weight = 0.2F;
        lp2.weight = 0.8F;
        lp4.weight = 0.8F;
        System.out.println("Connected devices "+connectedDevice);
        setExpandCollapseIcon();

        // A single expand flag, stored or in memory, is enough to pick the full-size layout, and
        // it applies to both panes alike. A lone device takes this path too.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            // With one device the expand buttons become INVISIBLE rather than GONE, so they keep
            // their space and the row does not shift.
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            // Widths are raw pixels, unlike the dp text sizes. For example, 300 px is 150 dp on a
            // screen with density 2.0.
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;
        }else{
            // With 0 or 3+ devices and nothing expanded, neither branch runs. Only the base
            // weights are applied, and text sizes, widths, button and divider visibility stay as
            // last set.
            if(getConnectedDevices().size()==2){
                // In the two-device split the info view grows to 0.35 of its pair, leaving 0.65
                // for detail, and every text size shrinks.
                lp1.weight = 0.35F;
                lp3.weight = 0.35F;
                lp2.weight = 0.65F;
                lp4.weight = 0.65F;
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic.getLayoutParams().width = 300;
                tv_probeName_detail.getLayoutParams().width = 300;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic2.getLayoutParams().width = 300;
                tv_probeName_detail2.getLayoutParams().width = 300;

            }
        }
        // Writing the params back requests a layout, so the new weights take effect even when no
        // text size changed in this call, as in the 0 or 3+ device case.
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);

    }

    /**
     * Acts only in portrait when the connectedDevice field is above 2, not the list size used
     * elsewhere. A pane's basic layout turns horizontal when its updateView flag is 1 and that
     * pane is not stored as expanded. This method only ever sets HORIZONTAL, never vertical.
     */
    private void updateDisplay() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        int mOrientation =getResources().getConfiguration().orientation;
        if(mOrientation==Configuration.ORIENTATION_PORTRAIT){
            if(connectedDevice>2){
                if(updateView == 1 ){
                    if(!pref.getBoolean("expand1",false)){
                        layout_basic_ph.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }

                if(updateView2 == 1 ){
                    if(!pref.getBoolean("expand2",false)){
                        layout_basic_ph2.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }

            }
        }
    }

    /**
     * Same decision as the extra-large variant, with a smaller base info share and a 0.3/0.7
     * two-device split.
     */
    private void setPortraitLargeView() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        // 0.16 + 0.84 = 1.0, so the info view gets about a sixth of each pair.
        lp1.weight = 0.16F;
        lp3.weight = 0.16F;
        lp2.weight = 0.84F;
        lp4.weight = 0.84F;
        setExpandCollapseIcon();

        // As in the extra-large variant, any expand flag or a single device selects the full-size
        // sizes for both panes.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            line.setVisibility(View.GONE);
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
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
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;
        }else{

            if(getConnectedDevices().size()==2){
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                lp1.weight = 0.3F;
                lp3.weight = 0.3F;
                lp2.weight = 0.7F;
                lp4.weight = 0.7F;

                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 68);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic.getLayoutParams().width = 300;
                tv_probeName_detail.getLayoutParams().width = 300;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 68);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic2.getLayoutParams().width = 300;
                tv_probeName_detail2.getLayoutParams().width = 300;
            }
        }
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);
    }

    /**
     * The icons follow only the stored "expand1"/"expand2" flags, not isExpanded or isExpanded2. A
     * stored expand shows the collapse icon, otherwise the expand icon.
     */
    private void setExpandCollapseIcon(){
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        if(pref.getBoolean("expand1",false)) {
            btnExpand.setImageResource(R.drawable.ic_action_collapse);
        }else {
            btnExpand.setImageResource(R.drawable.ic_action_expand);
        }
        if(pref.getBoolean("expand2",false)) {
            btnExpand2.setImageResource(R.drawable.ic_action_collapse);
        }else{
            btnExpand2.setImageResource(R.drawable.ic_action_expand);
        }
    }

    /**
     * Same decision again for normal screens. Probe-name widths are 350 px in both branches, wider
     * than the 300 px used by the larger variants.
     */
    private void setPortraitNormalView() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        lp1.weight = 0.2F;
        lp3.weight = 0.2F;
        lp2.weight = 0.8F;
        lp4.weight = 0.8F;
        setExpandCollapseIcon();
        // Expanded or single-device case. The pH value drops to 40 dp here, against 90 dp in the
        // larger variants.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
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
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.getLayoutParams().width = 350;
            tv_probeName_detail2.getLayoutParams().width = 350;
        }else {
            if(getConnectedDevices().size()==2){

                lp1.weight = 0.3F;
                lp3.weight = 0.3F;
                lp2.weight = 0.7F;
                lp4.weight = 0.7F;
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                setExpandCollapseIcon();
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_probeName_basic.getLayoutParams().width = 350;
                tv_probeName_detail.getLayoutParams().width = 350;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_probeName_basic2.getLayoutParams().width = 350;
                tv_probeName_detail2.getLayoutParams().width = 350;
            }
        }
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);
    }
}
