package com.cymevel.hannalab;

import android.app.Application;

import com.cymevel.meter.BLEConnectionManager;
import com.cymevel.meter.models.Logs;
import com.cymevel.meter.models.MeterLogData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A meter record's raw values shown in the units of a log (13 unit codes: temp, EC, TDS, resistivity,
 * SW, DO, pressure, pH, mV, ORP, salinity, abs. EC, DO %; 10 = not recorded).
 */
@RunWith(RobolectricTestRunner.class)
public class MeterUnitsTest {

    final Application application = RuntimeEnvironment.getApplication();

    // 77 F, pH 7.01, -120 mV, ORP 215 mV, 1413 uS/cm abs., 95 % DO, 14.696 psi (760 mmHg)
    String shown(String units, boolean lot, String enabledParams, String rawTemp) {
        MeterLogData record = new MeterLogData();
        record.setTemp(rawTemp);
        record.setPh("70100");
        record.setMv_ph("-120000");
        record.setOrp("215000");
        record.setAbsEC("14130");
        record.setDisO("95000");
        record.setPressure("14696");
        record.setPressureReference("760.0");
        Logs logs = new Logs();
        logs.units = units;
        logs.isLotFile = lot;
        MeterLogData r = BLEConnectionManager.INSTANCE.displayLogDetailsData(Collections.singletonList(record), application, logs,
                Arrays.asList(enabledParams.split(","))).get(0);
        return String.join(" ", r.getTemp(), r.getPh(), r.getMv_ph(), r.getOrp(), r.getAbsEC(), r.getPressure(), r.getDoSat());
    }

    @Test
    public void rawValuesInTheLogsUnits() {
        assertEquals("25.00 7.01 -120.0 215.0 1413 14.696 95.0", shown("0,0,0,0,0,0,0,1,1,1,1,0,1", false, "", "770000"));
        assertEquals("77.00 7.01 -120.0 215.0 1413 14.696 95.0", shown("1,0,0,0,0,0,0,1,1,1,1,0,1", false, "", "770000"));
        assertEquals("298.15 7.01 -120.0 215.0 1.4 760.0 95.0", shown("2,0,0,0,0,0,1,1,1,1,1,1,1", false, "", "770000"));
        // not recorded: unit code 10, or a LOT file's parameter not enabled
        assertEquals("NR 7.01 NR 215.0 NR NR NR", shown("10,0,0,0,0,0,10,1,10,1,1,10,10", false, "", "770000"));
        assertEquals("NR 7.01 NR NR NR NR NR", shown("0,0,0,0,0,0,0,1,1,1,1,0,1", true, "PH", "770000"));
        // out of range (60 C): the limit, marked
        assertEquals("50.00!", shown("0,0,0,0,0,0,0,1,1,1,1,0,1", false, "", "1400000").split(" ")[0]);
    }

    @Test
    public void columnHeadersInTheLogsUnits() {
        String units = "1,0,0,0,0,0,1,1,1,1,1,0,10";
        assertEquals("Temp (" + application.getString(R.string.faheranhit) + ")", BLEConnectionManager.INSTANCE.getHeaderUnits("Temp", application, units));
        assertEquals("Pressure (" + application.getString(R.string.mmhg) + ")", BLEConnectionManager.INSTANCE.getHeaderUnits("Pressure", application, units));
        assertEquals("NR", BLEConnectionManager.INSTANCE.getHeaderUnits("%DO", application, units));
    }
}
