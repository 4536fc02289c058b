/*
 * Converts temperatures between Celsius and Fahrenheit. Only the Fahrenheit result is cut to one
 * decimal; convertToCelsius returns the unrounded quotient.
 */
package com.cymevel.hannalab;

public class DataConverter {
    public static float convertToTempFahrenheit(Float value) {
        float temperatureFah = value * 1.8f + 32;
        String valStr = String.valueOf(temperatureFah);
        // Keep only one digit after the decimal point
        if (valStr.contains(".")) {
            int validIndex = valStr.indexOf(".");
            // This truncates rather than rounds: 25.37 °C gives about 77.666, which is kept as
            // 77.6.
            String validStr = valStr.substring(0, validIndex) + valStr.substring(validIndex, validIndex + 2);
            temperatureFah = FloatVal.valueOf(validStr);
        }
        return temperatureFah;
    }
    public static float convertToCelsius(Float value) {
        float temperatureCel = (value - 32) / (float) 1.8;
        return  temperatureCel;
    }
}
