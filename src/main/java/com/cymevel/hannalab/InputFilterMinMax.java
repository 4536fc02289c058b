/*
 * Limits a text field to numbers between min and max, with at most resolution digits after a
 * decimal point or comma. It builds the text that the edit would produce and accepts partial
 * entries such as a lone minus sign or a trailing separator. It rejects an edit by returning an
 * empty string.
 */
package com.cymevel.hannalab;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class InputFilterMinMax implements InputFilter {

    private int min, max, resolution;

    public InputFilterMinMax(int min, int max, int resolution) {
        this.min = min;
        this.max = max;
        this.resolution = resolution;
    }

    public InputFilterMinMax(String min, String max, String resolution) {
        // Non-integer text makes Integer.parseInt throw NumberFormatException from this
        // constructor.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
        this.resolution = Integer.parseInt(resolution);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Remove the string out of destination that is to be replaced
            String newVal = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend, dest.toString().length());
            // Add the new string in
            newVal = newVal.substring(0, dstart) + source.toString()
                    + newVal.substring(dstart, newVal.length());
            // Returning null keeps the edit as typed, while returning "" drops the inserted text.
            if (newVal.matches("-")&&newVal.startsWith("-")) {
                return null;
            }
            if (newVal.contains(".") && newVal.indexOf(".") == newVal.length() - 1) {
                return null;
            }
            else if (newVal.contains(",") && newVal.indexOf(",") == newVal.length() - 1) {
                return null;
            }
            else if (newVal.contains(".") && (newVal.length() - 1 - newVal.indexOf(".")) > resolution){
                // Counts the digits after the first separator: with resolution 2, "3.141" gives 5
                // - 1 - 1 = 3, which exceeds 2, so the edit is rejected.
                return "";
            }
            else if (newVal.contains(",") && (newVal.length() - 1 - newVal.indexOf(",")) > resolution){
                return "";
            }
            Float input = FloatVal.valueOf(newVal);

            // Bounds are inclusive: with min 0 and max 14, "14" is accepted and "14.5" is
            // rejected.
            if (isInRange(min, max, input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            Log.e("isRange ", "Number format exception");
        }
        return "";
    }

    private boolean isInRange(float a, float b, float c) {
        // Either argument order works, because the smaller of a and b becomes the lower bound.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    private boolean isInRange(int a, int b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
