package com.rentavan.charts.internal;

import com.rentavan.charts.Range;

import java.util.List;
import java.util.Set;

/**
 * An interface for classes that populate renderable Axis tick collections.
 */
public interface RangeTickSource<T extends Comparable<T>>
{
    /**
     * Returns the ticks for all given ranges as one set, so a tick shared by several ranges
     * appears once.
     */
    Set<AxisTick> computeTicks(List<Range<T>> ranges);
}
