// Stand-in for the chart library's public API (not the real library): a numeric axis.
package com.rentavan.charts;

public class NumberAxis extends Axis<Double, Double> {
    @Override
    Range<Double> range(double minimum, double maximum) { return new NumberRange(minimum, maximum); }
}
