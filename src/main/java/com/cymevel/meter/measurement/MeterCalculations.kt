/*
 * Turns raw integer readings, passed in as decimal strings, into display text for pH, mV, ORP,
 * temperature, pressure, conductivity, resistivity, TDS, salinity, seawater gravity and dissolved
 * oxygen, and keeps the user's unit choices. Most value methods follow the same steps. They parse
 * with toLong and scale by a power of ten. Some then convert through the St_Measurement built from
 * the constructor coefficients. Out-of-range results are replaced by the nearest limit followed by
 * "!", and the text is formatted with a resolution string resource. A unit code of 10 gives "NR"
 * and raw values above 4192297 give "-". Unit codes are stored in a private SharedPreferences
 * file, and getUnits' 13-code order is the index scheme that both ordinal-position methods depend
 * on.
 */
package com.cymevel.meter.measurement

import android.app.Application
import android.content.Context
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.toDoubleKt
import com.cymevel.meter.toFloatKt

/**
 * The three coefficients are used only to build st_measurement. The companion methods build
 * instances with the 0f defaults because they only touch preferences. context supplies the
 * preferences and the resolution format strings.
 */
class MeterCalculations(
    val context: Application,
    eceRefTemp: Float = 0f,
    ecTempCoeff: Float = 0f,
    tdsFactor: Float = 0f
) {

    /**
     * The preference file name is taken from BLEConnectionManager, so every MeterCalculations
     * instance reads and writes the same stored unit choices as any other code that opens that
     * file.
     */
    private val PREFS_METER = BLEConnectionManager.PREFS_METER

    /**
     * These are the preference keys for each unit code. Callers pass them to setUnitValues, and
     * the meter_graph_* keys are passed to getGraphAxis. Renaming one loses the value already
     * stored under the old key.
     */
    val METER_TEMP_UNIT = "meter_temp_unit"
    val METER_PRESS_UNIT = "meter_press_unit"
    val METER_EC_UNIT = "meter_ec_unit"
    val METER_ABS_EC_UNIT = "meter_abs_ec_unit"
    val METER_TDS_UNIT = "meter_tds_unit"
    val METER_RES_UNIT = "meter_res_unit"
    val METER_SW_UNIT = "meter_sw_unit"
    val METER_DO_UNIT = "meter_do_unit"
    val METER_DO_PER_UNIT = "meter_do_per_unit"
    val METER_PH_UNIT = "meter_ph_unit"
    val METER_MV_UNIT = "meter_mv_unit"
    val METER_ORP_UNIT = "meter_orp_unit"
    val METER_SALINITY_UNIT = "meter_salinity_unit"
    val METER_GRAPH_LEFT_AXIS = "meter_graph_left_axis"
    val METER_GRAPH_RIGHT_AXIS = "meter_graph_right_axis"

    /**
     * These are the display limits for each parameter and unit. Each formatter compares its
     * converted value with the matching pair. A value outside the pair is never shown. The limit
     * itself is shown instead, with "!" appended.
     */
    val MAX_PH_VALUE = 14f
    val MIN_PH_VALUE = 0f
    val MAX_MV_VALUE = 600f
    val MIN_MV_VALUE = -600f
    val MAX_ORP_VALUE = 2000f
    val MIN_ORP_VALUE = -2000f
    val MAX_TEMP_VALUE_C = 50f
    val MIN_TEMP_VALUE_C = -5f
    val MAX_TEMP_VALUE_F = 122f
    val MIN_TEMP_VALUE_F = 23f
    val MAX_TEMP_VALUE_K = 323.15f
    val MIN_TEMP_VALUE_K = 268.15f
    val MAX_PRESSURE_VALUE_PSI = 16.436f
    val MIN_PRESSURE_VALUE_PSI = 8.702f
    val MAX_PRESSURE_VALUE_MMHG = 850f
    val MIN_PRESSURE_VALUE_MMHG = 450f
    val MAX_PRESSURE_VALUE_INHG = 33.46f
    val MIN_PRESSURE_VALUE_INHG = 17.72f
    val MAX_PRESSURE_VALUE_MBAR = 1133.2f
    val MIN_PRESSURE_VALUE_MBAR = 600f
    val MAX_PRESSURE_VALUE_ATM = 1.1184f
    val MIN_PRESSURE_VALUE_ATM = 0.5921f
    val MAX_PRESSURE_VALUE_KPA = 113.32f
    val MIN_PRESSURE_VALUE_KPA = 60f
    val MAX_CONDUCTIVITY_VALUE_MSCM = 200f
    val MIN_CONDUCTIVITY_VALUE_MSCM = 0f
    val MAX_CONDUCTIVITY_VALUE_MICROCM = 200000f
    val MIN_CONDUCTIVITY_VALUE_MICROCM = 0f
    val MAX_ABS_CONDUCTIVITY_VALUE_MSCM = 400f
    val MIN_ABS_CONDUCTIVITY_VALUE_MSCM = 0f
    val MAX_ABS_CONDUCTIVITY_VALUE_MICROCM = 400000f
    val MIN_ABS_CONDUCTIVITY_VALUE_MICROCM = 0f
    val MAX_RESISTIVITY_VALUE_OHMCM = 999999f
    val MIN_RESISTIVITY_VALUE_OHMCM = 0f
    val MAX_RESISTIVITY_VALUE_KOHMCM = 1000f
    val MIN_RESISTIVITY_VALUE_KOHMCM = 0f
    val MAX_RESISTIVITY_VALUE_MOHMCM = 1f
    val MIN_RESISTIVITY_VALUE_MOHMCM = 0f
    val MAX_TDS_VALUE = 400000f
    val MIN_TDS_VALUE = 0f
    val MAX_TDS_VALUE_PPT = 400f
    val MIN_TDS_VALUE_PPT = 0f
    val MAX_SALINITY_VALUE = 70f
    val MIN_SALINITY_VALUE = 0f
    val MAX_SW_VALUE = 50f
    val MIN_SW_VALUE = 0f
    val MAX_DO_PER_VALUE = 500f
    val MIN_DO_PER_VALUE = 0f
    val MAX_DO_VALUE = 50f
    val MIN_DO_VALUE = 0f

    /**
     * The file is opened once per instance in private mode. Every getter and setter below goes
     * through this handle, so the file opened here is where unit choices are stored.
     */
    private val prefs = context.getSharedPreferences(
        PREFS_METER,
        Context.MODE_PRIVATE)

    /**
     * This holds the conversion and compensation routines used by the temperature, pressure,
     * conductivity, resistivity, TDS, salinity, seawater and DO formatters. It is built from the
     * constructor's coefficients, so instances made with the 0f defaults pass zeros to it.
     */
    private val st_measurement: St_Measurement = St_Measurement(eceRefTemp, ecTempCoeff, tdsFactor)

    /**
     * Formats a temperature reading given in ten-thousandths. Units 0, 1 and 2 are checked against
     * the C, F and K limits in that order. Unit 1 shows the scaled value unconverted, while units
     * 0 and 2 go through FahrenheitToCelsius and FahrenheitToKelvin. Any other code except 10
     * gives "0.00".
     */
    fun getTempData(temp: String, unit: Int): String {
        // This check comes before any parsing, so a unit of 10 yields "NR" even when temp is not a
        // number. Below this point, a non-numeric or empty temp makes toLong throw
        // NumberFormatException.
        if(unit == 10) {
            return "NR"
        }
        if(temp.toLong() > 4192297) {
            return "-"
        }
        // The value is scaled by 0.0001. For example, "725000" becomes 72.5, and with unit 1 it
        // lies inside 23..122, so it is formatted with resolution2 and no "!".
        val tempD = (temp.toLong().toDouble() * 0.0001)
        return when(unit) {
            // For unit 0, the scaled value is passed through FahrenheitToCelsius and checked
            // against -5..50. If the result were 60, the output would be the value 50 formatted
            // with resolution2, followed by "!".
            0 -> {
                val t = st_measurement.FahrenheitToCelsius(tempD.toString().toFloatKt())
                if(t > 4192297) {
                    "-"
                } else {
                    if(t > MAX_TEMP_VALUE_C) {
                        "${String.format(context.getString(R.string.resolution2), MAX_TEMP_VALUE_C)}!"
                    } else if(t < MIN_TEMP_VALUE_C) {
                        "${String.format(context.getString(R.string.resolution2), MIN_TEMP_VALUE_C)}!"
                    } else {
                        String.format(context.getString(R.string.resolution2), t)
                    }
                }
            }
            // For unit 1, the scaled value is used directly and checked against the F limits
            // 23..122.
            1 -> {
                val t = tempD.toString().toFloatKt()
                if(t > 4192297) {
                    "-"
                } else {
                    if(t > MAX_TEMP_VALUE_F) {
                        "${String.format(context.getString(R.string.resolution2), MAX_TEMP_VALUE_F)}!"
                    } else if(t < MIN_TEMP_VALUE_F) {
                        "${String.format(context.getString(R.string.resolution2), MIN_TEMP_VALUE_F)}!"
                    } else {
                        String.format(context.getString(R.string.resolution2), t)
                    }
                }
            }
            // For unit 2, the scaled value goes through FahrenheitToKelvin and is checked against
            // 268.15..323.15.
            2 -> {
                val t = st_measurement.FahrenheitToKelvin(tempD.toString().toFloatKt())
                if(t > 4192297) {
                    "-"
                } else {
                    if(t > MAX_TEMP_VALUE_K) {
                        "${String.format(context.getString(R.string.resolution2), MAX_TEMP_VALUE_K)}!"
                    } else if(t < MIN_TEMP_VALUE_K) {
                        "${String.format(context.getString(R.string.resolution2), MIN_TEMP_VALUE_K)}!"
                    } else {
                        String.format(context.getString(R.string.resolution2), t)
                    }
                }
            }
            10 -> {
                "NR"
            }
            else -> {
                "0.00"
            }
        }
    }

    /**
     * Formats pH from a raw value in ten-thousandths. pHValue is parsed before the range check, so
     * a non-numeric string throws instead of giving "-". For example, "70000" gives 7.0, formatted
     * with resolution2. A negative raw value such as "-100" falls below 0, so the 0 limit is shown
     * with "!".
     */
    fun getPHData(pHValue: String): String {
        val pH = (pHValue.toLong().toDouble() * 0.0001)
        return if(pHValue.toLong() > 4192297) {
            "-"
        } else {
            if(pH > 4192297) {
                "-"
            } else {
                if(pH > MAX_PH_VALUE) {
                    "${String.format(context.getString(R.string.resolution2), MAX_PH_VALUE)}!"
                } else if(pH < MIN_PH_VALUE) {
                    "${String.format(context.getString(R.string.resolution2), MIN_PH_VALUE)}!"
                } else {
                    String.format(context.getString(R.string.resolution2), pH)
                }
            }
        }
    }

    /**
     * Formats millivolts from a raw value in thousandths, limited to ±600. For example, "-123456"
     * becomes -123.456. It is shown as "-123.5" because the in-range branch uses a fixed "%.1f"
     * rather than the resource format.
     */
    fun getMVData(mvValue: String): String {
        val mV = (mvValue.toLong().toDouble() * 0.001)
        return if(mvValue.toLong() > 4192297) {
            "-"
        } else {
            if(mV > 4192297) {
                "-"
            } else {
                if(mV > MAX_MV_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MAX_MV_VALUE)}!"
                } else if(mV < MIN_MV_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MIN_MV_VALUE)}!"
                } else {
                    // String.format without an explicit Locale uses the device's default locale,
                    // so the decimal separator can be a comma. The same applies to every
                    // String.format call in this class.
                    String.format("%.1f", mV)
                }
            }
        }
    }

    /**
     * This works the same way as getMVData but with the ORP limits of ±2000. For example,
     * "1500000" becomes 1500.0 and is shown as "1500.0".
     */
    fun getORPData(orpValue: String): String {
        val ORP = (orpValue.toLong().toDouble() * 0.001)
        return if(orpValue.toLong() > 4192297) {
            "-"
        } else {
            if(ORP > 4192297) {
                "-"
            } else {
                if(ORP > MAX_ORP_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MAX_ORP_VALUE)}!"
                } else if(ORP < MIN_ORP_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MIN_ORP_VALUE)}!"
                } else {
                    String.format("%.1f", ORP)
                }
            }
        }
    }

    /**
     * Formats atmospheric pressure from a raw value in thousandths, treated as psi. Unit 0 shows
     * psi, and units 1 to 5 convert through st_measurement to mmHg, inHg, mbar, atm and kPa, each
     * with its own limits and resolution. A unit of 10 returns early without parsing. Any other
     * code gives "0.0".
     */
    fun getPressureData(press: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        if(press.toLong() > 4192297) {
            return "-"
        }
        // The value is scaled by 0.001. For example, "14696" becomes 14.696, and with unit 0 it
        // lies within 8.702..16.436, so it is formatted with resolution3.
        val pressD = (press.toLong().toDouble() * 0.001)
        return when(unit) {
            0 -> {
                val pressPsi = pressD.toString().toFloatKt()
                if(pressPsi > MAX_PRESSURE_VALUE_PSI) {
                    "${String.format(context.getString(R.string.resolution3),MAX_PRESSURE_VALUE_PSI)}!"
                } else if(pressPsi < MIN_PRESSURE_VALUE_PSI) {
                    "${String.format(context.getString(R.string.resolution3),MIN_PRESSURE_VALUE_PSI)}!"
                } else {
                    String.format(context.getString(R.string.resolution3), pressPsi)
                }
            }
            // Each converting branch reparses the scaled Double's string form through toFloatKt
            // before calling the matching psi_to_* routine. The result is then compared with that
            // unit's own pair of limits.
            1 -> {
                val pressPsi = pressD.toString().toFloatKt()
                val pressMMHG = st_measurement.psi_to_mmHg(pressPsi)
                if(pressMMHG > MAX_PRESSURE_VALUE_MMHG) {
                    "${String.format(context.getString(R.string.resolution1), MAX_PRESSURE_VALUE_MMHG)}!"
                } else if(pressMMHG < MIN_PRESSURE_VALUE_MMHG) {
                    "${String.format(context.getString(R.string.resolution1), MIN_PRESSURE_VALUE_MMHG)}!"
                } else {
                    String.format(context.getString(R.string.resolution1), pressMMHG)
                }
            }
            2 -> {
                val pressPsi = pressD.toString().toFloatKt()
                val pressInHg = st_measurement.psi_to_inHg(pressPsi)
                if(pressInHg > MAX_PRESSURE_VALUE_INHG) {
                    "${String.format(context.getString(R.string.resolution2), MAX_PRESSURE_VALUE_INHG)}!"
                } else if(pressInHg < MIN_PRESSURE_VALUE_INHG) {
                    "${String.format(context.getString(R.string.resolution2), MIN_PRESSURE_VALUE_INHG)}!"
                } else {
                    String.format(context.getString(R.string.resolution2), pressInHg)
                }
            }
            3 -> {
                val pressPsi = pressD.toString().toFloatKt()
                val pressMBar = st_measurement.psi_to_mbar(pressPsi)
                if(pressMBar > MAX_PRESSURE_VALUE_MBAR) {
                    "${String.format(context.getString(R.string.resolution1), MAX_PRESSURE_VALUE_MBAR)}!"
                } else if(pressMBar < MIN_PRESSURE_VALUE_MBAR) {
                    "${String.format(context.getString(R.string.resolution1), MIN_PRESSURE_VALUE_MBAR)}!"
                } else {
                    String.format(context.getString(R.string.resolution1), pressMBar)
                }
            }
            4 -> {
                val pressPsi = pressD.toString().toDoubleKt()
                val pressAtm = st_measurement.psi_to_atm(pressPsi)
                if(pressAtm > MAX_PRESSURE_VALUE_ATM) {
                    "${String.format(context.getString(R.string.resolution4), MAX_PRESSURE_VALUE_ATM)}!"
                } else if(pressAtm < MIN_PRESSURE_VALUE_ATM) {
                    "${String.format(context.getString(R.string.resolution4), MIN_PRESSURE_VALUE_ATM)}!"
                } else {
                    String.format(context.getString(R.string.resolution4), pressAtm)
                }
            }
            5 -> {
                val pressPsi = pressD.toString().toFloatKt()
                val pressKPa = st_measurement.psi_to_kPa(pressPsi)
                if(pressKPa > MAX_PRESSURE_VALUE_KPA) {
                    "${String.format(context.getString(R.string.resolution2), MAX_PRESSURE_VALUE_KPA)}!"
                } else if(pressKPa < MIN_PRESSURE_VALUE_KPA) {
                    "${String.format(context.getString(R.string.resolution2), MIN_PRESSURE_VALUE_KPA)}!"
                } else {
                    String.format(context.getString(R.string.resolution2), pressKPa)
                }
            }
            10 -> {
                "NR"
            }
            else -> {
                "0.0"
            }
        }
    }

    /**
     * Formats temperature-compensated conductivity. The raw conductivity string goes to
     * Measure_MEAS_CONDUCTIVITY together with the temperature scaled by 0.0001. Unit 0 keeps the
     * result and checks it against the MICROCM limits. Unit 1 multiplies it by 0.001 and checks it
     * against the MSCM limits.
     */
    fun getConductivity(conductivity: String, tempInF: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        // tempInF is parsed before conductivity is checked. A malformed temperature therefore
        // throws even when the conductivity would otherwise have produced "-".
        val tempd = ((tempInF.toLong().toDouble() * 0.0001)).toString()
        if(conductivity.toLong() > 4192297) {
            return "-"
        }
        return when(unit) {
            0 -> {
                val temp = st_measurement.Measure_MEAS_CONDUCTIVITY(conductivity.toDoubleKt(), tempd.toFloatKt())
                if(temp > 4192297) {
                    "-"
                } else {
                    if(temp > MAX_CONDUCTIVITY_VALUE_MICROCM) {
                        "${String.format(context.getString(R.string.resolution0), MAX_CONDUCTIVITY_VALUE_MICROCM)}!"
                    } else if(temp < MIN_CONDUCTIVITY_VALUE_MICROCM) {
                        "${String.format(context.getString(R.string.resolution0), MIN_CONDUCTIVITY_VALUE_MICROCM)}!"
                    } else {
                        String.format(context.getString(R.string.resolution0), temp)
                    }
                }
            }
            1 -> {
                // Unit 1 is the unit 0 result times 0.001. For example, 1500 from the routine
                // becomes 1.5, which lies within 0..200 and is formatted with resolution1.
                val temp = st_measurement.Measure_MEAS_CONDUCTIVITY(conductivity.toDoubleKt(), tempd.toFloatKt()) * 0.001
                if(temp > 4192297) {
                    "-"
                } else {
                    if(temp > MAX_CONDUCTIVITY_VALUE_MSCM) {
                        "${String.format(context.getString(R.string.resolution1), MAX_CONDUCTIVITY_VALUE_MSCM)}!"
                    } else if(temp < MIN_CONDUCTIVITY_VALUE_MSCM) {
                        "${String.format(context.getString(R.string.resolution1), MIN_CONDUCTIVITY_VALUE_MSCM)}!"
                    } else {
                        String.format(context.getString(R.string.resolution1), temp)
                    }
                }
            }
            10 -> {
                "NR"
            }
            else -> {
                "0.0"
            }
        }
    }

    /**
     * Formats conductivity without temperature compensation, straight from the raw integer. A raw
     * value above 4192297, or equal to 0x3FFFFD, gives "-". Other unit codes except 10 give "0.0".
     */
    fun getActualConductivity(conductivity: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        // 0x3FFFFD is below 4192297, so the range check alone would let it through. It is
        // therefore tested separately and also rejected.
        return if(conductivity.toLong() <= 4192297 && conductivity.toLong() != 0x3FFFFD.toLong()) {
            when (unit) {
                0 -> {
                    // Unit 0 takes a tenth of the raw value. For example, "12345" gives 1234.5,
                    // which lies within 0..400000. toInt is used here because the value has
                    // already been checked to be at most 4192297. A negative raw value shows the 0
                    // limit with "!".
                    val temp =  0.1 * conductivity.toInt()
                    if(temp > MAX_ABS_CONDUCTIVITY_VALUE_MICROCM) {
                        "${String.format(context.getString(R.string.resolution0), MAX_ABS_CONDUCTIVITY_VALUE_MICROCM)}!"
                    } else if(temp < MIN_ABS_CONDUCTIVITY_VALUE_MICROCM) {
                        "${String.format(context.getString(R.string.resolution0), MIN_ABS_CONDUCTIVITY_VALUE_MICROCM)}!"
                    } else {
                        String.format(context.getString(R.string.resolution0), temp)
                    }
                }
                1 -> {
                    // Unit 1 scales by 0.0001 instead, so the same "12345" gives 1.2345, which is
                    // checked against 0..400.
                    val temp = conductivity.toLong().toDouble() * 0.0001
                    if(temp > MAX_ABS_CONDUCTIVITY_VALUE_MSCM) {
                        "${String.format(context.getString(R.string.resolution1), MAX_ABS_CONDUCTIVITY_VALUE_MSCM)}!"
                    } else if(temp < MIN_ABS_CONDUCTIVITY_VALUE_MSCM) {
                        "${String.format(context.getString(R.string.resolution1), MIN_ABS_CONDUCTIVITY_VALUE_MSCM)}!"
                    } else {
                        String.format(context.getString(R.string.resolution1), temp)
                    }
                }
                10 -> {
                    "NR"
                }
                else -> {
                    "0.0"
                }
            }
        } else {
            "-"
        }
    }

    /**
     * Formats resistivity from conductivity and a temperature. tempF arrives as a Float in raw
     * ten-thousandths and is scaled by 0.0001 here. Units 0, 1 and 2 take the
     * Measure_MEAS_RESISTIVITY result and multiply it by 1, 0.001 and 0.000001, then check it
     * against the OHMCM, KOHMCM and MOHMCM limits.
     */
    fun getResistivity(conductivity: String, tempF: Float, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        // tempF is scaled before the conductivity check. Unlike the string inputs elsewhere in
        // this class, it cannot throw during parsing.
        val tempd = (tempF.toDouble() * 0.0001)
        return if(conductivity.toLong() <= 4192297 && conductivity.toLong() != 0x3FFFFD.toLong()) {
            when (unit) {
                0 -> {
                    val temp = st_measurement.Measure_MEAS_RESISTIVITY(conductivity.toDoubleKt(), tempd.toFloat())
                    if(temp > 4192297) {
                        "-"
                    } else {
                        if(temp > MAX_RESISTIVITY_VALUE_OHMCM) {
                            "${String.format(context.getString(R.string.resolution0), MAX_RESISTIVITY_VALUE_OHMCM)}!"
                        } else if(temp < MIN_RESISTIVITY_VALUE_OHMCM) {
                            "${String.format(context.getString(R.string.resolution0), MIN_RESISTIVITY_VALUE_OHMCM)}!"
                        } else {
                            String.format(context.getString(R.string.resolution0), temp)
                        }
                    }
                }
                1 -> {
                    // Units 1 and 2 format in-range values with resolutionE rather than a
                    // fixed-decimal resolution. For example, 250000 ohm·cm becomes 250.0 under
                    // unit 1 and 0.25 under unit 2.
                    val temp = st_measurement.Measure_MEAS_RESISTIVITY(conductivity.toDoubleKt(), tempd.toFloat()) * 0.001
                    if(temp > 4192297) {
                        "-"
                    } else {
                        if(temp > MAX_RESISTIVITY_VALUE_KOHMCM) {
                            "${String.format(context.getString(R.string.resolution1), MAX_RESISTIVITY_VALUE_KOHMCM)}!"
                        } else if(temp < MIN_RESISTIVITY_VALUE_KOHMCM) {
                            "${String.format(context.getString(R.string.resolution1), MIN_RESISTIVITY_VALUE_KOHMCM)}!"
                        } else {
                            String.format(context.getString(R.string.resolutionE), temp)
                        }
                    }
                }
                2 -> {
                    val temp = st_measurement.Measure_MEAS_RESISTIVITY(conductivity.toDoubleKt(), tempd.toFloat()) * 0.000001
                    if(temp > 4192297) {
                        "-"
                    } else {
                        if(temp > MAX_RESISTIVITY_VALUE_MOHMCM) {
                            "${String.format(context.getString(R.string.resolution4), MAX_RESISTIVITY_VALUE_MOHMCM)}!"
                        } else if(temp < MIN_RESISTIVITY_VALUE_MOHMCM) {
                            "${String.format(context.getString(R.string.resolution0), MIN_RESISTIVITY_VALUE_MOHMCM)}!"
                        } else {
                            String.format(context.getString(R.string.resolutionE), temp)
                        }
                    }
                }
                10 -> {
                    "NR"
                }
                else -> {
                    "0.0"
                }
            }
        } else {
            return "-"
        }
    }

    /**
     * Formats TDS from conductivity and a temperature in ten-thousandths using Measure_MEAS_TDS.
     * Units 0 and 2 share one branch with the 0..400000 limits. Units 1 and 3 both scale by 0.001
     * and check against 0..400.
     */
    fun getTDS(conductivity: String, temp: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        if(conductivity.toLong() > 4192297) {
            return "-"
        }
        val temp_value = ((temp.toLong().toDouble() * 0.0001))
        return when(unit) {
            // Codes 0 and 2 give identical output. The in-range value is formatted with
            // resolution0, while a clamped limit uses resolution1.
            0, 2 -> {
                val v = st_measurement.Measure_MEAS_TDS(conductivity.toDoubleKt(), temp_value.toFloat())
                if(v > 4192297) {
                    "-"
                } else {
                    if(v > MAX_TDS_VALUE) {
                        "${String.format(context.getString(R.string.resolution1), MAX_TDS_VALUE)}!"
                    } else if(v < MIN_TDS_VALUE) {
                        "${String.format(context.getString(R.string.resolution1), MIN_TDS_VALUE)}!"
                    } else {
                        String.format(context.getString(R.string.resolution0), v)
                    }
                }
            }
            // For example, a Measure_MEAS_TDS result of 1250 becomes 1.25 here and is formatted
            // with resolution3.
            1 -> {
                val v = st_measurement.Measure_MEAS_TDS(conductivity.toDoubleKt(), temp_value.toFloat()) * 0.001
                if(v > 4192297) {
                    "-"
                } else {
                    if(v > MAX_TDS_VALUE_PPT) {
                        "${String.format(context.getString(R.string.resolution1), MAX_TDS_VALUE_PPT)}!"
                    } else if(v < MIN_TDS_VALUE_PPT) {
                        "${String.format(context.getString(R.string.resolution1), MIN_TDS_VALUE_PPT)}!"
                    } else {
                        String.format(context.getString(R.string.resolution3), v)
                    }
                }
            }
            3 -> {
                val v = st_measurement.Measure_MEAS_TDS(conductivity.toDoubleKt(), temp_value.toFloat()) * 0.001
                if(v > 4192297) {
                    "-"
                } else {
                    if(v > MAX_TDS_VALUE_PPT) {
                        "${String.format(context.getString(R.string.resolution1), MAX_TDS_VALUE_PPT)}!"
                    } else if(v < MIN_TDS_VALUE_PPT) {
                        "${String.format(context.getString(R.string.resolution1), MIN_TDS_VALUE_PPT)}!"
                    } else {
                        String.format(context.getString(R.string.resolution3), v)
                    }
                }
            }
            10 -> {
                "NR"
            }
            else -> {
                "0.0"
            }
        }
    }

    /**
     * Formats salinity from a temperature in ten-thousandths and the raw conductivity using
     * Measure_MEAS_SALINITY. Note that temperature comes first in this method's parameters but
     * second in the routine's arguments. Results are checked against 0..70. The unit code only
     * decides between "NR" and a value, so every code other than 10 produces the same output.
     */
    fun getSalinity(temp_value: String, conductivity: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        if(conductivity.toLong() > 4192297) {
            return "-"
        }
        val temp = (temp_value.toLong().toDouble() * 0.0001)
        return if(unit != 10) {
            val salinity = st_measurement.Measure_MEAS_SALINITY(temp, conductivity.toDoubleKt())
            if(salinity > 4192297) {
                "-"
            } else {
                if(salinity > MAX_SALINITY_VALUE) {
                    "${String.format(context.getString(R.string.resolution2), MAX_SALINITY_VALUE)}!"
                } else if(salinity < MIN_SALINITY_VALUE) {
                    "${String.format(context.getString(R.string.resolution0), MIN_SALINITY_VALUE)}!"
                } else {
                    String.format(context.getString(R.string.resolution2), salinity)
                }
            }
        } else {
            "NR"
        }
    }

    /**
     * Formats seawater specific gravity from the raw conductivity and a temperature in
     * ten-thousandths. Unlike the other formatters, it passes the unit code itself, together with
     * a false flag, into Measure_MEAS_SEAWATER_SPECIFIC_GRAVITY. The routine's result is checked
     * against 0..50.
     */
    fun getSW(actCond: String, temp: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        if(actCond.toLong() > 4192297) {
            return "-"
        }
        val tempd = (temp.toLong().toDouble()) * 0.0001
        return if(unit != 10) {
            val value = st_measurement.Measure_MEAS_SEAWATER_SPECIFIC_GRAVITY(
                actCond.toDoubleKt(),
                tempd.toFloat(), false, unit)
            if(value > 4192297) {
                "-"
            } else {
                if(value > MAX_SW_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MAX_SW_VALUE)}!"
                } else if(value < MIN_SW_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MIN_SW_VALUE)}!"
                } else {
                    String.format(context.getString(R.string.resolution1), Math.max(0.0, value))
                }
            }
        } else {
            "NR"
        }
    }

    /**
     * Computes DO saturation as the DO reading in thousandths times the reference pressure,
     * divided by the pressure times 51.714945. For example, a doValue of "8000" with a reference
     * of 100 and a pressure of 2 gives 8.0 × 100 / 103.42989 ≈ 7.73. There is no unit check, so
     * this method never returns "NR".
     */
    fun getDOPercentageValue(pressureReferenceValue: String, pressureValue: String, doValue: String): String {
        return if(doValue.toLong() > 4192297) {
            "-"
        } else {
            // If pressureValue parses to 0, the Double division gives Infinity or NaN. Infinity is
            // greater than 4192297 and gives "-". NaN fails every comparison, so it reaches
            // String.format.
            val _val = (doValue.toLong().toDouble() * 0.001) * pressureReferenceValue.toDoubleKt() / (pressureValue.toDoubleKt() * 51.714945)
            if(_val > 4192297) {
                "-"
            } else {
                if(_val > MAX_DO_PER_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MAX_DO_PER_VALUE)}!"
                } else if(_val < MIN_DO_PER_VALUE) {
                    "${String.format(context.getString(R.string.resolution1), MIN_DO_PER_VALUE)}!"
                } else {
                    String.format(context.getString(R.string.resolution1), _val)
                }
            }
        }
    }

    /**
     * Returns "NR" when unit is 10. Otherwise phValue is returned unchanged, including "-" and
     * "----", so the caller must already have formatted the value, for example with getPHData.
     */
    fun getPH(phValue: String, unit: Int): String {
        var value = phValue
        if(unit == 10) {
            value = "NR"  //NONE
        } else if(value == "-")
            value = "-"
        else if(value == "----")
            value = "----"
        return value
    }

    fun getORP(orpValue: String, unit: Int): String {
        var value = orpValue
        if(unit == 10) {
            value = "NR"  //NONE
        } else if(value == "-")
            value = "-"
        else if(value == "----")
            value = "----"
        return value
    }

    fun getMV(mvValue: String, unit: Int): String {
        var value = mvValue
        if(unit == 10) {
            value = "NR"  //NONE
        } else if(value == "-")
            value = "-"
        else if(value == "----")
            value = "----"
        return value
    }

    /**
     * Same rule as getPH for DO saturation text: "NR" when unit is 10, otherwise doPerValue is
     * returned unchanged.
     */
    fun getDoPer(doPerValue: String, unit: Int): String {
        var doP = doPerValue
        if(unit == 10) {
            doP = "NR"
        } else if(doP == "-")
            doP = "-"
        else if(doP == "----")
            doP = "----"
        return doP
    }

    /**
     * Formats DO concentration. The DO reading is scaled by 0.001, the pressure by 0.001 and the
     * temperature by 0.0001, and all are passed with the raw conductivity to
     * Measure_MEAS_DO_CONCENTRATION. Results are checked against 0..50.
     */
    fun getDO(doConcentration: String, temp: String, conductivity: String, pressure: String, unit: Int): String {
        if(unit == 10) {
            return "NR"
        }
        // The reading is used only if the DO value is at most 4192297 and the conductivity is at
        // most 4192297 and not equal to 0x3FFFFD. Otherwise "-" is returned, and temp and pressure
        // are never parsed.
        return if(doConcentration.toLong() <= 4192297 && conductivity.toLong() != 0x3FFFFD.toLong() && conductivity.toLong() <= 4192297) {
            val temp_value = (doConcentration.toLong().toDouble()) * 0.001
            val temp_pressure = pressure.toLong().toDouble() * 0.001
            val tempD = (temp.toLong().toDouble() * 0.0001)
            when(unit) {
                0 -> {
                    val value = st_measurement.Measure_MEAS_DO_CONCENTRATION(
                        temp_value, tempD.toFloat(), conductivity.toDoubleKt(), temp_pressure)
                    if(value > 4192297) {
                        "-"
                    } else {
                        if(value > MAX_DO_VALUE) {
                            "${String.format(context.getString(R.string.resolution2), MAX_DO_VALUE)}!"
                        } else if(value < MIN_DO_VALUE) {
                            "${String.format(context.getString(R.string.resolution2), MIN_DO_VALUE)}!"
                        } else {
                            String.format(context.getString(R.string.resolution2), value)
                        }
                    }
                }
                // Unit 1 makes the same call with the same limits and resolution as unit 0, so
                // both codes show identical text.
                1 -> {
                    val value = st_measurement.Measure_MEAS_DO_CONCENTRATION(
                        temp_value, tempD.toFloat(), conductivity.toDoubleKt(), temp_pressure)
                    if(value > 4192297) {
                        "-"
                    } else {
                        if(value > MAX_DO_VALUE) {
                            "${String.format(context.getString(R.string.resolution2), MAX_DO_VALUE)}!"
                        } else if(value < MIN_DO_VALUE) {
                            "${String.format(context.getString(R.string.resolution2), MIN_DO_VALUE)}!"
                        } else {
                            String.format(context.getString(R.string.resolution2), value)
                        }
                    }
                }
                10 -> {
                    "NR"
                }
                else -> {
                    "0.0"
                }
            }
        } else {
            "-"
        }
    }
    /**
     * The unit getters read their codes from the preference file. Temperature, pressure, EC,
     * absolute EC, TDS, resistivity, SW and DO default to 0 when nothing has been stored.
     */
    fun getTempUnit(): Int {
        return prefs.getInt(METER_TEMP_UNIT, 0)
    }
    fun getPressUnit(): Int {
        return prefs.getInt(METER_PRESS_UNIT, 0)
    }
    fun getECUnit(): Int {
        return prefs.getInt(METER_EC_UNIT, 0)
    }

    fun getAbsECUnit(): Int {
        return prefs.getInt(METER_ABS_EC_UNIT, 0)
    }

    fun getTDSUnit(): Int {
        return prefs.getInt(METER_TDS_UNIT, 0)
    }

    fun getRESISUnit(): Int {
        return prefs.getInt(METER_RES_UNIT, 0)
    }

    fun getSWUnit(): Int {
        return prefs.getInt(METER_SW_UNIT, 0)
    }

    fun getDOUnit(): Int {
        return prefs.getInt(METER_DO_UNIT, 0)
    }

    /**
     * DO saturation, pH, mV, ORP and salinity default to 1 instead of 0. These defaults match what
     * setInitialUnits writes.
     */
    fun getDOPerUnit(): Int {
        return prefs.getInt(METER_DO_PER_UNIT, 1)
    }

    fun getPHUnit(): Int {
        return prefs.getInt(METER_PH_UNIT, 1)
    }

    fun getMVUnit(): Int {
        return prefs.getInt(METER_MV_UNIT, 1)
    }

    fun getORPUnit(): Int {
        return prefs.getInt(METER_ORP_UNIT, 1)
    }

    fun getSalinityUnit(): Int {
        return prefs.getInt(METER_SALINITY_UNIT, 1)
    }

    /**
     * Returns only the first seven codes, in getUnits order. It is therefore too short for
     * getOrdinalPositionByString, which reads indexes up to 12.
     */
    fun getSelectedUnits(): String {
        return "${getTempUnit()},${getECUnit()},${getTDSUnit()},${getRESISUnit()},${getSWUnit()},${getDOUnit()},${getPressUnit()}"
    }

    /**
     * Writes one code asynchronously with apply. A getInt on the same SharedPreferences instance
     * sees the new value straight away, but the disk write may finish later.
     */
    fun setUnitValues(prefKey: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(prefKey, value)
        editor.apply()
    }

    /**
     * Returns -1 when no axis has been stored under prefKey. That lets callers tell "never set"
     * apart from any stored choice of 0 or above.
     */
    fun getGraphAxis(prefKey: String): Int {
        return prefs.getInt(prefKey, -1)
    }

    /**
     * Maps a PARAMS name to its ordinal, or to BLEConnectionManager.NONE when that parameter's
     * unit code is "10". selectedUnits must follow getUnits order: 0 temp, 1 EC, 2 TDS, 3
     * resistivity, 4 SW, 5 DO, 6 pressure, 7 pH, 8 mV, 9 ORP, 10 salinity, 11 absolute EC, 12 DO
     * saturation. A list with fewer than 13 entries can throw IndexOutOfBoundsException. Unknown
     * names return -1.
     */
    fun getOrdinalPositionByString(parameterName: String, selectedUnits: List<String>): Int {
        return if(parameterName == BLEConnectionManager.PARAMS.PH.name)
            if(selectedUnits[7] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.PH.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.MV.name)
            if(selectedUnits[8] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.MV.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.TEMP.name)
            if(selectedUnits[0] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.TEMP.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name)
            if(selectedUnits[11] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.ATM_PRESSURE.name)
            if(selectedUnits[6] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.DO_CONCENRATION.name)
            if(selectedUnits[5] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.DO_SATURATION.name)
            if(selectedUnits[12] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.DO_SATURATION.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.CONDUCTIVITY.name)
            if(selectedUnits[1] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.ORP.name)
            if(selectedUnits[9] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.ORP.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.RESISTIVITY.name)
            if(selectedUnits[3] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.RESISTIVITY.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.TDS.name)
            if(selectedUnits[2] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.TDS.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.SALINITY.name)
            if(selectedUnits[10] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.SALINITY.ordinal
        else if(parameterName == BLEConnectionManager.PARAMS.SEAWATER.name)
            if(selectedUnits[4] == "10") BLEConnectionManager.NONE else BLEConnectionManager.PARAMS.SEAWATER.ordinal
        else
            -1
    }

    /**
     * Treats its argument as a position in the getUnits order and returns the PARAMS ordinal
     * stored at that position. For example, 10 maps to SALINITY rather than to NONE. Values
     * outside 0..12 give NONE. Each call prints a trace line to standard output.
     */
    fun getOrdinalPositionByUnit(unit: Int): Int {
        println("MeterCalculations.getOrdinalPositionByUnit")
        return when(unit) {
            0 -> BLEConnectionManager.PARAMS.TEMP.ordinal
            1 -> BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal
            2-> BLEConnectionManager.PARAMS.TDS.ordinal
            3 -> BLEConnectionManager.PARAMS.RESISTIVITY.ordinal
            4 -> BLEConnectionManager.PARAMS.SEAWATER.ordinal
            5 -> BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal
            6 -> BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal
            7 -> BLEConnectionManager.PARAMS.PH.ordinal
            8 -> BLEConnectionManager.PARAMS.MV.ordinal
            9 -> BLEConnectionManager.PARAMS.ORP.ordinal
            10 -> BLEConnectionManager.PARAMS.SALINITY.ordinal
            11 -> BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal
            12 -> BLEConnectionManager.PARAMS.DO_SATURATION.ordinal
            else -> BLEConnectionManager.NONE
        }
    }

    companion object {
        /**
         * Builds a throwaway instance, which needs only prefs, and joins all 13 unit codes with
         * commas in the fixed order that getOrdinalPositionByString indexes. For example, after
         * setInitialUnits it returns "0,0,0,0,0,0,0,1,1,1,1,0,1".
         */
        @JvmStatic fun getUnits(context: Application): String {
            val meterCalculations = MeterCalculations(context)
            return "${meterCalculations.getTempUnit()},${meterCalculations.getECUnit()}," +
                    "${meterCalculations.getTDSUnit()},${meterCalculations.getRESISUnit()}," +
                    "${meterCalculations.getSWUnit()},${meterCalculations.getDOUnit()}," +
                    "${meterCalculations.getPressUnit()},${meterCalculations.getPHUnit()}," +
                    "${meterCalculations.getMVUnit()},${meterCalculations.getORPUnit()}," +
                    "${meterCalculations.getSalinityUnit()},${meterCalculations.getAbsECUnit()}," +
                    "${meterCalculations.getDOPerUnit()}"
        }

        /**
         * Writes the default code for each of the 13 unit keys. Each setUnitValues call opens its
         * own editor and applies it, so there are 13 separate commits. The graph axis keys are
         * left untouched.
         */
        @JvmStatic fun setInitialUnits(context: Application) {
            val meterCalculations = MeterCalculations(context)
            meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_ABS_EC_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_DO_PER_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 0)
            meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
        }
    }
}
