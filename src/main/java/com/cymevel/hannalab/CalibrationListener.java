/*
 * Declares calibration hooks for two sets, unsuffixed and 2-suffixed, covering calibration mode
 * and buffer confirmation. Clearing counters, writing calibration, clearing logs and reading the
 * last calibration date take a probe number instead. Each set has five UserCalibration getters.
 */
package com.cymevel.hannalab;

import com.cymevel.hannalab.calculations.UserCalibration;

public interface CalibrationListener {

    void onCalibrationMode(boolean isEnabled);

    void onCalibrationMode2(boolean isEnabled);

    boolean isCalibrationMode();

    boolean isCalibrationMode2();

    void confirmBuffer() ;

    void confirmBuffer2() ;

    void clearBufferCounter(int mProbeNo);

    void writeUserCalibration(int mProbeNo);

    void clearLogs(int mProbeNo);

    void setCustomActionBar(String customData) ;
    UserCalibration getUserCalibration1() ;

    UserCalibration getUserCalibration2();

    UserCalibration getUserCalibration3();

    UserCalibration getUserCalibration4() ;

    UserCalibration getUserCalibration5();
    UserCalibration getUserCalibration1_2() ;

    UserCalibration getUserCalibration2_2();

    UserCalibration getUserCalibration3_2();

    UserCalibration getUserCalibration4_2() ;

    UserCalibration getUserCalibration5_2();
    String getLastCalibrationDate(int mProbeNo);

}
