// Stand-in for the chart library's public API (not the real library): an axis range.
package com.rentavan.charts;

public abstract class Range<T extends Comparable<T>> {
    private final T minimum, maximum;

    Range(T minimum, T maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public T getMinimum() { return minimum; }
    public T getMaximum() { return maximum; }

    public abstract double getSpan();

    @Override
    public String toString() { return "[" + minimum + ", " + maximum + "]"; }
}
