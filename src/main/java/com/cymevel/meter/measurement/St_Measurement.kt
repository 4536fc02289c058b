/*
 * Turns raw meter readings into water-quality values: temperature-compensated conductivity,
 * resistivity, TDS, practical salinity, seawater density minus 1000, and dissolved-oxygen
 * concentration. Measured temperatures arrive in Fahrenheit and are converted to Celsius before
 * any formula uses them. The three constructor values set the EC reference temperature, the
 * compensation slope and the TDS factor. Specific gravity and oxygen concentration both first
 * derive salinity from conductivity through PSS_Salinity, then apply their own formulas. Every
 * coefficient table is evaluated by Pol, and Sqrt supplies the square roots.
 */
package com.cymevel.meter.measurement

import kotlin.math.roundToInt

/**
 * ecRefTemp is used as a Celsius value unchanged, ecFactor is divided by 10000 to give a
 * per-degree slope, and TdsFactorItem is a percentage that only counts when it lies within 0..100.
 */
class St_Measurement(val ecRefTemp: Float, val ecFactor: Float,val TdsFactorItem:Float) {
    var TDS_FACTOR_MIN_VALUE = 0
        private set
     val PARAM_MAX_VALID_VAL = 4194297
     val MAX_RES_OHM = 999999
     val MAX_RES_KOHM = 1000
     val MAX_RES_MOHM = 1
     val TDS_FACTOR_MAX_VALUE = 100
     val TDS_FACTOR_DEFAULT = 50
    val ONE_STANDARD_ATM_IN_BARS = 1.01325
    val C_35_15_0 = 42.914
    /**
     * Each coefficient table lists the constant term first, and each NC_ count matches its array
     * size because Pol walks the whole array.
     */
    val NC_rt_c: Int = 5
    val rt_c = doubleArrayOf(
        0.6766097,
        2.00564e-2,
        1.104259e-4,
        -6.9698e-7,
        1.0031e-9
    )
    val NC_DS_b = 6
    val DS_b = doubleArrayOf(
        5.0e-4,
        -5.6e-3,
        -6.6e-3,
        -3.75e-2,
        6.36e-2,
        -1.44e-2
    )
    val NC_S_a = 6
    val S_a = doubleArrayOf(
        8.0e-3,
        -0.1692,
        25.3851,
        14.0941,
        -7.0261,
        2.7081
    )
    val LOW_SAL_a0 = 8.0e-3
    val LOW_SAL_b0 = 5.0e-4
    val NC_ro0 = 6
    val ro0 = doubleArrayOf(
        999.842594,
        6.793952e-2,
        -9.09529e-3,
        1.001685e-4,
        -1.120083e-6,
        6.536332e-9                      // kg/m^3, t_c
    )
    val NC_A_ro = 5
    val A_ro = doubleArrayOf(
        0.824493,
        -4.0899e-3,
        7.6438e-5,
        -8.2467e-7,
        5.3875e-9
    )
    val NC_B_ro = 3
    val B_ro = doubleArrayOf(
        -5.72466e-3,
        1.0227e-4,
        -1.6546e-6
    )
    val C_ro = 4.8314e-4
    val NC_salcomp_pol = 3
    val salcomp_pol = doubleArrayOf(
        1.7674e-02,
        -1.0754e1,
        2.1407e3
    )  // 1 / T_abs (Kelvin degrees)
    val NC_oxsat_pol = 5
    val oxsat_pol = doubleArrayOf(
        -1.3934411E2,
        1.5757010E5,
        -6.6423080E7,
        1.2438000E10,
        -8.6219490E11            // 1 / T_abs (Kelvin degrees)
    )
    val NC_pwv_pol = 3
    val pwv_pol = doubleArrayOf(
        1.18571E1,
        -3.8407E3,
        -2.16961E5,                    // 1 / T_abs (Kelvin degrees)
    )
    /**
     * The raw reading is scaled by 0.1 first, so 5000 becomes 500 before compensation.
     */
    fun Measure_MEAS_CONDUCTIVITY(primary_value_conductivity:Double, primary_value_temp:Float):Double {

        // Readings above the valid limit are only scaled, not temperature compensated
        return if ((primary_value_conductivity > PARAM_MAX_VALID_VAL))  primary_value_conductivity * 1e-1 else  CalculateConductivity(primary_value_conductivity * 1e-1, primary_value_temp)

    }
    /**
     * Linear compensation gives value / (1 + slope * (tC - ref)): with value 1000, 95°F (35°C),
     * ref 25 and ecFactor 200, that is 1000 / 1.2 = 833.33.
     */
    fun CalculateConductivity(value:Double, temp:Float):Double {
        val f = GetECRefTemp(ecRefTemp).toDouble()
        val d = FahrenheitToCelsius(temp)
        val factor = GetECFactor(ecFactor)
        var result2 = 1.0

        result2 *= 1 + factor * (d - f)

        return value / result2
    }
    fun Measure_MEAS_RESISTIVITY(conductivityValue:Double, temp_primary_value:Float):Double {
        var temp_resistivity:Double
        // Cs is rounded to a whole number, so any compensated conductivity below 0.5 counts as
        // zero.
        val Cs = Math.rint(Measure_MEAS_CONDUCTIVITY(conductivityValue,temp_primary_value) )
        // Zero conductivity gives 2 * MAX_RES_MOHM, which becomes 2,000,000 after scaling;
        // otherwise Cs = 500 gives 1/500 * 1e6 = 2000.
        temp_resistivity = if (Math.rint(Cs) == 0.0) {
            (2 * MAX_RES_MOHM).toDouble() // conductivity is zero
        } else {
            val max = 1f
            (max / Cs)
        }
        temp_resistivity*=1e6
        temp_resistivity = temp_resistivity.roundToInt().toDouble()

        return temp_resistivity
    }
    fun Measure_MEAS_TDS(conductivityValue:Double, temp_primary_value:Float): Double {

        val TempCS = Measure_MEAS_CONDUCTIVITY(conductivityValue,temp_primary_value)

        // With a compensated conductivity of 1000 and TdsFactorItem 50, the result is 500.
        return TempCS * GetTDSFactor(TdsFactorItem)
    }
    /**
     * The result is TdsFactorItem / 100, for example 50 becomes 0.5; a factor outside 0..100 gives
     * the default 0.5.
     */
    fun GetTDSFactor(TdsFactorItem: Float):Double {
        var TdsFactor = TDS_FACTOR_DEFAULT.toDouble()
        if ((TdsFactorItem >= TDS_FACTOR_MIN_VALUE) && (TdsFactorItem <= TDS_FACTOR_MAX_VALUE))
        {
            TdsFactor = TdsFactorItem.toDouble()
        }

        return TdsFactor / 100
    }
    fun Measure_MEAS_SALINITY(temp_primary_value: Double, conductivity_ms: Double):Double {
        // The Fahrenheit temperature is narrowed to Float before conversion, and the salinity is
        // computed at one standard atmosphere.
        val tempSalinity = PSS_Salinity(conductivity_ms,FahrenheitToCelsius(temp_primary_value.toFloat()),ONE_STANDARD_ATM_IN_BARS)
        return tempSalinity / 1
    }
    fun PSS_Salinity(conductivity_mS:Double,t_celsius:Double,_pbars:Double):Double {
        var R:Double
        var sqrRt:Double
        var DeltaS:Double
        var S:Double        // PSU
        var A:Double
        var B:Double

        val conductivity = conductivity_mS * 1e-4
        // R = C(S,t_c,p) / C(35PSU,t_c=15°C,p=0)
        R = conductivity / C_35_15_0
        // The check compares the scaled conductivity, so it only returns 0 when t_celsius and
        // conductivity_mS * 1e-4 both equal -10000.
        if (t_celsius == -10000.0 && conductivity == -10000.0) {
            return 0.0
        }
        println("R = $R")
        // Rt = R / rT (pressure effects are ignored)
        val Polrt_c = Pol(t_celsius, NC_rt_c, rt_c)
        println("Pol =  pol $Polrt_c")
        val Rt = R / 1 / Polrt_c
        println("Rt = $Rt")
        sqrRt = Sqrt(Rt, 2.0)
        println("sqrRt = $sqrRt")

// Temperature correction DeltaS
        A = (t_celsius - 15.0) / (1 + 0.0162 * (t_celsius - 15.0))
        B = Pol(sqrRt, NC_DS_b, DS_b)
        // A is zero at 15°C, so the temperature correction vanishes there.
        DeltaS = A * B
        println("DeltaS = $DeltaS")

// Practical salinity S
        S = DeltaS + Pol(sqrRt, NC_S_a, S_a)

// Low salinity corrections
        S = S - LOW_SAL_a0 / (1 + (3.75E-3 + Rt) * Rt * 1.6E+5) - LOW_SAL_b0 * A / (1 + sqrRt * (10 + 1E+3 * Rt))
        println("S = $S")
        // Negative results from the low-salinity terms are clamped to 0.
        if (S < 0) {
            S = 0.0
        }

        return S
    }
    fun Measure_MEAS_SEAWATER_SPECIFIC_GRAVITY(actual_conductivity:Double,temp_primary_value:Float, bCalcDefault:Boolean, temp_val_index:Int):Double {
        var t_c:Double
        val pbars = ONE_STANDARD_ATM_IN_BARS
        t_c = FahrenheitToCelsius(temp_primary_value)

        val S = PSS_Salinity(actual_conductivity,t_c, pbars)

        // Salinity is always taken at the measured temperature; when bCalcDefault is false, index
        // 1 evaluates density at 0°C, index 2 at 15°C, and index 0 or any other index keeps the
        // measured temperature.
        if (!bCalcDefault) {
            when (temp_val_index) {
                0 -> t_c = FahrenheitToCelsius(temp_primary_value)
                1 -> t_c = 0.0
                2 -> t_c = 15.0
                else ->{}
            }
        }

        val ro_at_0 = SalinityToDensity1atm(S, t_c)
        // A density of 1025 returns 25.
        val tempSGrav = ro_at_0 - 1e3

        return tempSGrav
    }
    /**
     * Pure-water density as a polynomial in temperature, plus salinity terms in S, S^1.5 and S^2;
     * the S^1.5 factor uses Sqrt with a starting guess of 20.
     */
    fun SalinityToDensity1atm(S:Double, t_celsius:Double):Double { // [PSU], [°C]
        return Pol(t_celsius, NC_ro0, ro0) + Pol(t_celsius, NC_A_ro, A_ro) * S + Pol(
            t_celsius,
            NC_B_ro,
            B_ro
        ) * S * Sqrt(
            S, 20.0
        ) + C_ro * S * S
    }
    fun Measure_MEAS_DO_CONCENTRATION(doConcentration : Double, temp_primary_value:Float, conductivity_primary_value:Double,pressureValue:Double):Double {
        // The pressure reading is taken as psi and converted to atmospheres for OxSat.
        val psi_to_atm = psi_to_atm(pressureValue)
        val t_c = FahrenheitToCelsius(temp_primary_value)
        val conductivity_mS = conductivity_primary_value

        return OxConcentration(doConcentration, t_c, conductivity_mS,psi_to_atm)
    }
    fun OxConcentration(ox_percentage:Double,t_celsius:Double,conductivity_mS:Double,pressure:Double):Double {// [%], [°C], [mS/cm], [atm]
        val S = PSS_Salinity(conductivity_mS,t_celsius, ONE_STANDARD_ATM_IN_BARS)

        // The saturation value is scaled by the percentage, so a saturation of 9.0 at 80 gives
        // 7.2.
        return OxSat(t_celsius, S, pressure) * ox_percentage / 100
    }
    fun OxSat(t_celsius: Double, salinity:Double, p_atm:Double):Double {// [°C],[PSU],[atm]
        // T_abs holds the reciprocal of the Kelvin temperature, since all three polynomials are in
        // 1/T.
        val T_abs = 1 / (t_celsius + 273.15)

        val TempLN =
            -salinity * Pol(T_abs, NC_salcomp_pol, salcomp_pol) + Pol(
                T_abs,
                NC_oxsat_pol,
                oxsat_pol
            )

        var pwv = Pol(T_abs, NC_pwv_pol, pwv_pol)
        // The factor (p_atm - pwv) / (1 - pwv) equals 1 at exactly 1 atm and scales saturation for
        // other pressures.
        pwv = Math.exp(pwv)

        return Math.exp(TempLN) * (p_atm - pwv) / (1 - pwv)
    }
    fun Sqrt(num:Double, initialguess:Double):Double {
        // Inputs below 1e-30, negatives included, return 0 without iterating.
        if (num < 1e-30) return 0.0
        var x = initialguess
        var sqrt: Double
        while (true) {
            // Newton step; the loop ends only when a step leaves x exactly unchanged.
            sqrt = (x + num / x) / 2
            if (sqrt == x) break
            x = sqrt
        }
        return sqrt
    }
    fun Pol(x:Double, num_coeff:Int, coeffs: DoubleArray):Double {
        // Horner evaluation, highest coefficient first
        var result = coeffs[num_coeff - 1]
        // For coeffs [1, 2, 3] and x = 2: 3*2+2 = 8, then 8*2+1 = 17, which matches 1 + 2*2 + 3*4.
        for (i in coeffs.size - 2 downTo 0) {
            result = result * x + coeffs[i]
        }
        return result
    }
    fun LimitResistivityResolution(resistivityOhm:Double):Double {
        var temp_resistivity = resistivityOhm
        val resolution = 1

        var max: Double
        var i = resolution
        max = 1.0
        // With resolution 1, max becomes 10, so values are rounded to the nearest 10.
        while (i > 0) {
            max *= 10f
            i--
        }
        temp_resistivity = temp_resistivity / max // scale down by the resolution
        // rint rounds halves to even: 12345 becomes 1234.5, then 1234, then 12340.
        temp_resistivity = Math.rint(temp_resistivity)
        temp_resistivity *= max // scale back up

        return temp_resistivity
    }

    fun GetECFactor(ecFactor: Float):Double {

        val v = ecFactor.toDouble()

        // ecFactor 200 gives a slope of 0.02 per degree.
        return v/100/100

    }

    fun FahrenheitToCelsius(fahrenheit: Float):Double {
        val Celsius = fahrenheit - 32
        val v = Celsius.toDouble()

        // The subtraction happens in Float; 212°F gives 100.0.
        return v/ 1.8
    }
    fun FahrenheitToKelvin(fahrenheit: Float):Double {
        val Celsius = fahrenheit - 32
        val v = Celsius.toDouble()

        return v/ 1.8 + 273.15
    }
    fun psi_to_inHg(fPSI:Float):Double {
        return fPSI* 2.036
    }
    fun psi_to_mbar(fPSI:Float):Double {
        return fPSI* 68.948
    }
    fun psi_to_mmHg(fPSI:Float):Double {
        return fPSI* 51.714945
    }
    fun psi_to_kPa(fPSI:Float):Double {
        return fPSI* 6.89479
    }

    /**
     * No conversion is applied, so the reference temperature is compared directly with the Celsius
     * value of the measured temperature.
     */
    fun GetECRefTemp(ecRefTemp: Float):Float {

        return ecRefTemp
    }

    fun psi_to_atm(fPSI:Double):Double {
        // 14.7 psi gives about 1.0003 atm.
        return fPSI* 0.068045
    }


}
