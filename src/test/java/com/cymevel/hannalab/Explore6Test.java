package com.cymevel.hannalab;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import com.cymevel.devices.ProbeStandIn;
import com.rentavan.charts.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Method;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Explore6Test extends MeasureScreenTest {
    private void dump(String tag) throws Exception {
        ChartView c = (ChartView) RuntimeEnvironment.getApplication().getClass().getClassLoader() == null ? null : null;
    }
    @Test
    public void explore() throws Exception {
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        for (int mode = 0; mode < 3; mode++) {
            p.edit().putInt("VIEW", 1).putInt("GRAPH_KEY", mode).putBoolean("PH_MEASURE_UNIT", mode != 1).putBoolean("HighMvEnabled", true).putFloat("HighMvLimit", 100f).commit();
            ManagerActivity a = (ManagerActivity) ManagerActivity.instance();
            a.setMeasurementScreen();
            shadowOf(Looper.getMainLooper()).idle();
            for (double ph : new double[]{4.0, 5.0}) {
                java.lang.reflect.Method m = MeasureScreenTest.class.getDeclaredMethod("read", double.class, double.class);
                m.setAccessible(true);
                m.invoke(this, ph, 25.0);
            }
            ChartView c = a.findViewById(R.id.chart_probone);
            Method snapshot = SimpleDataAdapter.class.getDeclaredMethod("snapshot");
            snapshot.setAccessible(true);
            System.out.println("EXP mode " + mode + " vis " + c.isShown() + " yaxes " + c.getAllYAxes().length + " alarm " + ((android.widget.TextView) a.findViewById(R.id.tv_alarm_probone)).getText() + " val " + ((android.widget.TextView) a.findViewById(R.id.tv_pHVal_basic_probone)).getText()+ "/" + ((android.widget.TextView) a.findViewById(R.id.tv_pHVal_detail_probone)).getText());
            for (Series<?> s : c.getSeries()) System.out.println("EXP   " + s.getYAxis().getTitle() + " " + snapshot.invoke(s.getDataAdapter()).toString().length() + " " + ((List<?>) snapshot.invoke(s.getDataAdapter())).size());
        }
    }
}
