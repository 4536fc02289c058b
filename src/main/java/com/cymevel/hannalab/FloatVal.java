/*
 * Parses floats after replacing commas with dots, so " 3,5 " yields 3.5. String inputs are trimmed
 * first, and the Float overload round-trips its value through a string.
 */
package com.cymevel.hannalab;

public class FloatVal {
    public static float valueOf(String temp) {
        String validStr = temp.replace(",",".");
        validStr = validStr.trim();
        return Float.valueOf(validStr);
    }

    public static float valueOf(Float temp) {
        String unitHighVal = String.valueOf(temp).replace(",",".");
        return Float.valueOf(unitHighVal);
    }

    public static float parseFloat(String temp) {
        String validStr = temp.replace(",",".");
        validStr = validStr.trim();
        return Float.parseFloat(validStr);
    }
}
