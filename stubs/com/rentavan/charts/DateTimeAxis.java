// Stand-in for the chart library's public API (not the real library): a date-time axis.
package com.rentavan.charts;

import java.util.Date;

public class DateTimeAxis extends Axis<Date, DateFrequency> {
    @Override
    Range<Date> range(double minimum, double maximum) {
        return new DateRange(new Date((long) minimum), new Date((long) maximum));
    }
}
