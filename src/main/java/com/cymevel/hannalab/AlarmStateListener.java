/*
 * Declares the alarm settings for pH, mV and temperature, each with a high side and a low side. It
 * holds string keys for enable flags and float limits, and the getters and setters an
 * implementation must supply. The accessors cover an unsuffixed set and a 2-suffixed copy of it.
 * Beside them are two overall isAlarmEnabled checks and the no-argument readAlarmConfig.
 */
package com.cymevel.hannalab;

public interface AlarmStateListener {

    /**
     * A single container name, unlike the keys below, which come in numbered sets.
     */
    String PREFERENCE_ALARM_CONFIG = "AlarmConfig";
    /**
     * Enable keys form four sets of six, high and low for each of pH, mV and temperature: first
     * unsuffixed, then suffixes 2, 3 and 4. Each string is the constant name in camel case.
     */
    String HIGH_PH_ENABLED = "HighPhEnabled";
    String LOW_PH_ENABLED = "LowPhEnabled";
    String HIGH_MV_ENABLED = "HighMvEnabled";
    String LOW_MV_ENABLED = "LowMvEnabled";
    String HIGH_TEMPERATURE_ENABLED = "HighTemperatureEnabled";
    String LOW_TEMPERATURE_ENABLED = "LowTemperatureEnabled";
    String HIGH_PH_ENABLED2 = "HighPhEnabled2";
    String LOW_PH_ENABLED2 = "LowPhEnabled2";
    String HIGH_MV_ENABLED2 = "HighMvEnabled2";
    String LOW_MV_ENABLED2 = "LowMvEnabled2";
    String HIGH_TEMPERATURE_ENABLED2 = "HighTemperatureEnabled2";
    String LOW_TEMPERATURE_ENABLED2 = "LowTemperatureEnabled2";
    String HIGH_PH_ENABLED3 = "HighPhEnabled3";
    String LOW_PH_ENABLED3 = "LowPhEnabled3";
    String HIGH_MV_ENABLED3 = "HighMvEnabled3";
    String LOW_MV_ENABLED3 = "LowMvEnabled3";
    String HIGH_TEMPERATURE_ENABLED3 = "HighTemperatureEnabled3";
    String LOW_TEMPERATURE_ENABLED3 = "LowTemperatureEnabled3";
    String HIGH_PH_ENABLED4 = "HighPhEnabled4";
    String LOW_PH_ENABLED4 = "LowPhEnabled4";
    String HIGH_MV_ENABLED4 = "HighMvEnabled4";
    String LOW_MV_ENABLED4 = "LowMvEnabled4";
    String HIGH_TEMPERATURE_ENABLED4 = "HighTemperatureEnabled4";
    String LOW_TEMPERATURE_ENABLED4 = "LowTemperatureEnabled4";

    /**
     * Limit keys mirror the enable keys one for one, so each enable key has a limit key with the
     * same measurement, side and suffix.
     */
    String HIGH_PH_LIMIT = "HighPhLimit";
    String LOW_PH_LIMIT = "LowPhLimit";
    String HIGH_MV_LIMIT = "HighMvLimit";
    String LOW_MV_LIMIT = "LowMvLimit";
    String HIGH_TEMPERATURE_LIMIT = "HighTemperatureLimit";
    String LOW_TEMPERATURE_LIMIT = "LowTemperatureLimit";
    String HIGH_PH_LIMIT2 = "HighPhLimit2";
    String LOW_PH_LIMIT2 = "LowPhLimit2";
    String HIGH_MV_LIMIT2 = "HighMvLimit2";
    String LOW_MV_LIMIT2 = "LowMvLimit2";
    String HIGH_TEMPERATURE_LIMIT2 = "HighTemperatureLimit2";
    String LOW_TEMPERATURE_LIMIT2 = "LowTemperatureLimit2";
    String HIGH_PH_LIMIT3 = "HighPhLimit3";
    String LOW_PH_LIMIT3 = "LowPhLimit3";
    String HIGH_MV_LIMIT3 = "HighMvLimit3";
    String LOW_MV_LIMIT3 = "LowMvLimit3";
    String HIGH_TEMPERATURE_LIMIT3 = "HighTemperatureLimit3";
    String LOW_TEMPERATURE_LIMIT3 = "LowTemperatureLimit3";
    String HIGH_PH_LIMIT4 = "HighPhLimit4";
    String LOW_PH_LIMIT4 = "LowPhLimit4";
    String HIGH_MV_LIMIT4 = "HighMvLimit4";
    String LOW_MV_LIMIT4 = "LowMvLimit4";
    String HIGH_TEMPERATURE_LIMIT4 = "HighTemperatureLimit4";
    String LOW_TEMPERATURE_LIMIT4 = "LowTemperatureLimit4";

    /**
     * Fahrenheit keys exist only for temperature and end in F instead of a set number, while the
     * limit getters and setters below take no unit.
     */
    String HIGH_TEMPERATURE_LIMIT_FAHRENHEIT = "HighTemperatureLimitF";
    String LOW_TEMPERATURE_LIMIT_FAHRENHEIT = "LowTemperatureLimitF";

    void readAlarmConfig();

    /**
     * There is one overall flag per set, apart from the six per-side flags of each set; how they
     * combine is left to the implementation.
     */
    boolean isAlarmEnabled();

    boolean isAlarmEnabled2();

    boolean isHighPhAlarmEnabled();

    boolean isLowPhAlarmEnabled();

    boolean isHighMvAlarmEnabled();

    boolean isLowMvAlarmEnabled();

    boolean isHighTemperatureAlarmEnabled();

    boolean isLowTemperatureAlarmEnabled();
    boolean isHighPhAlarmEnabled2();

    boolean isLowPhAlarmEnabled2();

    boolean isHighMvAlarmEnabled2();

    boolean isLowMvAlarmEnabled2();

    boolean isHighTemperatureAlarmEnabled2();

    boolean isLowTemperatureAlarmEnabled2();

    /**
     * Limits come back as plain floats with no unit, so a caller must know whether a temperature
     * limit is in Celsius or Fahrenheit.
     */
    float getHighPhLimit();

    float getLowPhLimit();

    float getHighMvLimit();

    float getLowMvLimit();

    float getHighTemperatureLimit();

    float getLowTemperatureLimit();
    float getHighPhLimit2();

    float getLowPhLimit2();

    float getHighMvLimit2();

    float getLowMvLimit2();

    float getHighTemperatureLimit2();

    float getLowTemperatureLimit2();
    /**
     * Each boolean setter pairs with the is...Enabled getter of the same measurement, side and
     * set; the two overall flags have no setter here.
     */
    void setHighPhAlarm(boolean state);

    void setLowPhAlarm(boolean state);

    void setHighMvAlarm(boolean state);

    void setLowMvAlarm(boolean state);

    void setHighTemperatureAlarm(boolean state);

    void setLowTemperatureAlarm( boolean state);
    void setHighPhAlarm2(boolean state);

    void setLowPhAlarm2(boolean state);

    void setHighMvAlarm2(boolean state);

    void setLowMvAlarm2(boolean state);

    void setHighTemperatureAlarm2(boolean state);

    void setLowTemperatureAlarm2( boolean state);
    /**
     * Nothing in the interface requires a high limit to sit above its low limit.
     */
    void setHighPhLimit(float limit);

    void setLowPhLimit(float limit);

    void setHighMvLimit(float limit);

    void setLowMvLimit(float limit);

    void setHighTemperatureLimit(float limit);

    void setLowTemperatureLimit(float limit);
    void setHighPhLimit2(float limit);

    void setLowPhLimit2(float limit);

    void setHighMvLimit2(float limit);

    void setLowMvLimit2(float limit);

    void setHighTemperatureLimit2(float limit);

    void setLowTemperatureLimit2(float limit);


}
