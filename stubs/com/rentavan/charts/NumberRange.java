// Stand-in for the chart library's public API (not the real library): a numeric range.
package com.rentavan.charts;

public class NumberRange extends Range<Double> {
    public NumberRange(Double minimum, Double maximum) {
        super(minimum, maximum);
    }

    /** maximum - minimum. */
    @Override
    public double getSpan() { return getMaximum() - getMinimum(); }
}
