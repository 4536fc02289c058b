/*
 * Splits an axis's visible date range into DateRange pieces for a RepeatedTimePeriod. Each piece
 * starts at a repeat point and lasts period.duration, and the repeat points advance by
 * repeatFrequency until they reach the visible maximum. The first point is aligned by stepping
 * period.getStart() by the period's frequency until it is at or before the visible minimum. The
 * last range passed in is kept, so needsRecalculation can tell when a new visible range falls
 * outside it.
 */
package com.rentavan.charts.internal;

import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.DateRange;
import com.rentavan.charts.Range;
import com.rentavan.charts.RepeatedTimePeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Helper class to divide a Range&lt;Date&gt; into chunks of a given frequency.
 */
public class DateRangeSplitter
{
    /**
     * One calendar serves every shift, and each shift overwrites its time.
     */
    private final Calendar calendar;
    /**
     * Holds the range from the last generateRanges call; it stays null until the first call.
     */
    Range<Date> range;

    public DateRangeSplitter()
    {
        calendar = new GregorianCalendar();
        calendar.clear();
    }

    public List<Range<Date>> generateRanges(final RepeatedTimePeriod period, final Range<Date> axisVisibleRange)
    {
        this.range = axisVisibleRange;

        List<Range<Date>> ranges = new ArrayList<Range<Date>>();

        if (Range.isEmptyRange(axisVisibleRange))
        {
            return ranges;
        }

        final Date startDate = findStart(period, axisVisibleRange);
        final Date endDate = axisVisibleRange.getMaximum();
        final DateFrequency dateFrequency = period.duration;
        final DateFrequency repeatFrequency = period.repeatFrequency;

        // Pieces can leave gaps or overlap, depending on duration and repeat frequency; for
        // example, a 2-hour duration repeated every 24 hours gives one 2-hour piece per day. The
        // last piece can extend past the maximum.
        for (Date startPoint = startDate; startPoint.before(endDate); startPoint = advance(startPoint, repeatFrequency))
        {
            final Date endPoint = advance(startPoint, dateFrequency);
            ranges.add(new DateRange(startPoint, endPoint));
        }

        return ranges;
    }

    private Date findStart(RepeatedTimePeriod period, Range<Date> axisVisibleRange)
    {
        Date startPoint = period.getStart();
        Date axisVisibleRangeMin = axisVisibleRange.getMinimum();
        final DateFrequency referenceFrequency = period.getFrequency();
        calendar.clear();
        calendar.setTime(startPoint);
        // For example, with a daily frequency from Jan 1 and a minimum of Jan 3 noon, the first
        // loop reaches Jan 4 and the second loop goes back to Jan 3 midnight.
        while (startPoint.before(axisVisibleRangeMin))
        {
            startPoint = advance(startPoint, referenceFrequency);
        }
        while (startPoint.after(axisVisibleRangeMin))
        {
            startPoint = retreat(startPoint, referenceFrequency);
        }
        // At this point the calendar holds startPoint, because setTime and every later shift leave
        // it at the latest value.
        return calendar.getTime();
    }

    private Date advance(Date start, DateFrequency frequency)
    {
        return shift(start, frequency, true);
    }

    private Date retreat(Date start, DateFrequency frequency)
    {
        return shift(start, frequency, false);
    }

    private Date shift(Date start, DateFrequency frequency, boolean positive)
    {
        int amount = positive ? frequency.amount : -frequency.amount;
        calendar.setTime(start);
        calendar.add(frequency.unit.calendarField, amount);
        return calendar.getTime();
    }

    public boolean needsRecalculation(Range<Date> candidateRange)
    {
        return range == null ||                  // No range calculated yet?
               !range.encloses(candidateRange);   // New range not within the old one?
    }
}
