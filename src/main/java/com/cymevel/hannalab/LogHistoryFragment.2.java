package com.cymevel.hannalab;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.NumberAxis;
import java.util.Locale;

/**
 * Keeps the log history layout and the three chart axes sized to the current orientation, device
 * type and screen density whenever the configuration changes.
 */
public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    private DateTimeAxis xAxis;
    private NumberAxis yAxis;
    private NumberAxis tempAxis;
    private LinearLayout layout_type;
    private TextView device_alias_name;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reset the default locale for right-to-left languages
        if(Locale.getDefault().getLanguage().equals("fa") || Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en_US");
            // Locale.setDefault is process-wide, so this affects formatting everywhere in the app,
            // not only this fragment.
            Locale.setDefault(locale);
            Configuration conf = new Configuration();
            conf.locale = locale;
            // Needs the fragment to be attached, because getActivity() is used here and again for
            // the tablet checks below.
            getActivity().getResources().updateConfiguration(conf, null);
        }

        // Adjust the layout and the chart axis text sizes to orientation, device type and density
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // layout_type and device_alias_name are used without null checks, so the view must
            // already be created before a configuration change reaches this method.
            layout_type.setOrientation(LinearLayout.HORIZONTAL);
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                // Only tablets get a fixed alias text size; on phones the size set elsewhere is
                // kept.
                device_alias_name.setTextSize(16);
            }
            // Only xAxis is checked, so yAxis and tempAxis must be assigned whenever xAxis is.
            if(xAxis != null) {
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    // Density is compared exactly, so only a value of exactly 1.0 takes this
                    // branch; every other density takes the else branch.
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        xAxis.getStyle().getTitleStyle().setTextSize(9);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        yAxis.getStyle().getTitleStyle().setTextSize(9);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        tempAxis.getStyle().getTitleStyle().setTextSize(9);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        xAxis.getStyle().getTitleStyle().setTextSize(12);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        yAxis.getStyle().getTitleStyle().setTextSize(12);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        tempAxis.getStyle().getTitleStyle().setTextSize(12);
                    }
                } else {
                    // Landscape phones use one size set for every density, unlike portrait phones.
                    xAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    xAxis.getStyle().getTitleStyle().setTextSize(10);
                    yAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    yAxis.getStyle().getTitleStyle().setTextSize(10);
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    tempAxis.getStyle().getTitleStyle().setTextSize(10);
                }
            }
        }

        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_type.setOrientation(LinearLayout.VERTICAL);
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                device_alias_name.setTextSize(16);
            }
            if(xAxis != null) {
                Log.e("Density", String.valueOf(getResources().getDisplayMetrics().density));
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        xAxis.getStyle().getTitleStyle().setTextSize(9);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        yAxis.getStyle().getTitleStyle().setTextSize(9);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        tempAxis.getStyle().getTitleStyle().setTextSize(9);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        xAxis.getStyle().getTitleStyle().setTextSize(11);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        yAxis.getStyle().getTitleStyle().setTextSize(11);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        tempAxis.getStyle().getTitleStyle().setTextSize(11);
                    }
                } else {
                    // Portrait phone sizes step with density: 1.0 and 1.5 give 5 on the x axis and
                    // 6 on the others, 2.0 gives 6, 3.0 gives 7, and any other value gives 8. For
                    // example, a density of 2.625 or 4.0 falls through to 8.
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(5);
                        xAxis.getStyle().getTitleStyle().setTextSize(5);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 1.5f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(5);
                        xAxis.getStyle().getTitleStyle().setTextSize(5);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 2.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        xAxis.getStyle().getTitleStyle().setTextSize(6);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 3.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        xAxis.getStyle().getTitleStyle().setTextSize(7);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        yAxis.getStyle().getTitleStyle().setTextSize(7);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        tempAxis.getStyle().getTitleStyle().setTextSize(7);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            }
        }
    }
}
