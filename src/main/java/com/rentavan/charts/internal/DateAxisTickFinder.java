/*
 * Steps date ticks on a DateTimeAxis backwards and forwards by a DateFrequency, using one reused
 * GregorianCalendar. It also finds where the first tick of a run starts and whether that tick
 * falls on an even or odd step. Two TickCache instances hold the start and parity, one for the
 * primary frequency and one for the secondary. primaryTickStart and secondaryTickStart reset their
 * cache when cacheValid is false or the frequency has changed, then walk it to a tick near the
 * axis's internal minimum. computeTickParity starts from the primary cache's start, so it reflects
 * a filled cache only after primaryTickStart has run.
 */
package com.rentavan.charts.internal;

import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.DateTimeAxis;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p>
 * This class is tightly coupled to the behaviour of
 * {@link DateTimeAxis} and is intended to serve as a helper class
 * only.
 * </p>
 */
public class DateAxisTickFinder {
    private final DateTimeAxis axis;

    /**
     * Every step overwrites this calendar's time, so calls on one finder must not overlap.
     */
    private final GregorianCalendar calendar;

    /**
     * Caches of the first tick and its parity, one for the primary and one
     * for the secondary tick frequency.
     */
    private final TickCache primaryCache;
    private final TickCache secondaryCache;
    /**
     * Read by needsRefresh: while false, each tick-start call discards its cache before refilling
     * it.
     */
    public boolean cacheValid = false;

    public DateAxisTickFinder(DateTimeAxis axis) {
        this.axis = axis;
        calendar = new GregorianCalendar();
        calendar.clear();
        primaryCache = new TickCache();
        secondaryCache = new TickCache();
    }

    public long previousTick(double tick, DateFrequency dateFrequency) {
        return stepTick((long)tick, dateFrequency, false);
    }

    long nextTick(double tick, DateFrequency dateFrequency) {
        return stepTick((long) tick, dateFrequency, true);
    }

    public double primaryTickStart(DateFrequency dateFrequency) {
        return calculateTickCache(dateFrequency, primaryCache);
    }

    public double secondaryTickStart(DateFrequency dateFrequency) {
        return calculateTickCache(dateFrequency, secondaryCache);
    }

    /**
     * Walks from the cached start to start, flipping the parity once per step, so the result says
     * whether start lies an even or odd number of steps from the cached tick.
     */
    public boolean computeTickParity(double start, DateFrequency repeatFrequency) {
        long firstPrimaryTick = cachedStart(repeatFrequency, primaryCache);
        final double at = firstPrimaryTick;
        boolean even = primaryCache.parity;
        if (at < start) {
            double current;
            while ((current = firstPrimaryTick) < start) {
                firstPrimaryTick = previousTick(current, repeatFrequency);
                even = !even;
            }
        } else if (at > start) {
            double current;
            while ((current = firstPrimaryTick) > start) {
                firstPrimaryTick = nextTick(current, repeatFrequency);
                even = !even;
            }
        }
        return even;
    }

    private AxisTick findTickInfo(final Date date) {
        return axis.tickLookup.findTick(date.getTime());
    }

    /**
     * Restarts from the stored time of the axis tick that encloses currentDate, so a step that
     * collapsed onto the same internal value is applied again from that tick.
     */
    private long addCalendarField(Date currentDate, int dayOrHour, int amount) {
        AxisTick enclosingTick = findTickInfo(currentDate);
        calendar.setTimeInMillis((long) enclosingTick.value);
        calendar.add(dayOrHour, amount);
        final Date nextDate = calendar.getTime();
        return (long) axis.transformUserValueToInternal(nextDate);
    }

    /**
     * goingForward negates the amount, so for dates in the AD era nextTick moves the calendar
     * earlier and previousTick moves it later; for example, with a one-day frequency, previousTick
     * from a Monday tick lands on Tuesday.
     */
    private long stepTick(long tick, DateFrequency dateFrequency, boolean goingForward) {
        final Date currentDate = axis.transformInternalValueToUser(tick);
        calendar.setTime(currentDate);
        int amount = dateFrequency.amount;
        if (goingForward) {
            amount *= -1;
        }
        if (calendar.get(Calendar.ERA) == GregorianCalendar.BC) {
            // Steps run the other way in the BC era.
            amount *= -1;
        }
        int dayOrHour = dateFrequency.unit.calendarField;
        calendar.add(dayOrHour, amount);
        final Date nextDate = calendar.getTime();
        long nextTick = (long)axis.transformUserValueToInternal(nextDate);
        if (nextTick == tick) {
            // The step did not move the internal value, so step again from the enclosing tick.
            nextTick = addCalendarField(nextDate, dayOrHour, amount);
        }
        return nextTick;
    }

    /**
     * The first loop steps with previousTick until the tick is no longer below the axis's internal
     * minimum. The second loop steps back with nextTick until the tick is at or below firstRepeat,
     * which lies one previousTick step from that minimum. Each step flips the parity. The
     * frequency is stored so that isDifferentFrequency can detect a later change.
     */
    private long fillCache(DateFrequency dateFrequency, TickCache cache) {
        long firstTick = cachedStart(dateFrequency, cache);
        final long end = (long) axis.internalRange.minimum;
        final long firstRepeat = previousTick(end, dateFrequency);
        boolean even = cache.parity;
        long current;
        while ((current = firstTick) < end) {
            firstTick = previousTick(current, dateFrequency);
            even = !even;
        }
        while ((current = firstTick) > firstRepeat) {
            firstTick = nextTick(current, dateFrequency);
            even = !even;
        }
        cache.start = firstTick;
        cache.parity = even;
        cache.count = dateFrequency.amount;
        cache.unit = dateFrequency.unit.calendarField;
        return firstTick;
    }

    /**
     * Long.MAX_VALUE marks an empty cache; in that case the walk starts from the axis's default
     * tick start.
     */
    private long cachedStart(DateFrequency dateFrequency, TickCache cache) {
        if (cache.start != Long.MAX_VALUE) {
            return cache.start;
        } else {
            return (long) axis.getDefaultTickStart();
        }
    }

    private boolean needsRefresh(DateFrequency dateFrequency, TickCache cache)
    {
        return !cacheValid || isDifferentFrequency(dateFrequency, cache);
    }

    /**
     * Both the amount and the calendar field must match; for example, 1 DAY and 7 DAY differ, so
     * the cache is reset.
     */
    private boolean isDifferentFrequency(DateFrequency dateFrequency, TickCache cache)
    {
        return dateFrequency.amount != cache.count ||
                dateFrequency.unit.calendarField != cache.unit;
    }

    private double calculateTickCache(DateFrequency dateFrequency, TickCache cache)
    {
        if (needsRefresh(dateFrequency, cache))
        {
            cache.reset();
        }

        return fillCache(dateFrequency, cache);
    }

    public void invalidate()
    {
        primaryCache.reset();
        secondaryCache.reset();
    }

    static class TickCache {
        long start;
        boolean parity;
        int count;
        int unit;

        TickCache() {
            reset();
        }

        /**
         * Clears only the start and parity; count and unit keep their last values until fillCache
         * overwrites them.
         */
        void reset()
        {
            start = Long.MAX_VALUE;
            parity = false;
        }
    }
}
