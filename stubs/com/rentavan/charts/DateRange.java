// Stand-in for the chart library's public API (not the real library): a date range.
package com.rentavan.charts;

import java.util.Date;

public class DateRange extends Range<Date> {
    public DateRange(Date minimum, Date maximum) {
        super(minimum, maximum);
    }

    /** The span in seconds. */
    @Override
    public double getSpan() { return (getMaximum().getTime() - getMinimum().getTime()) / 1000.0; }
}
