package com.rentavan.charts.internal;

import java.util.Comparator;
import java.util.Locale;

/**
 * Represents a single tick on an axis.
 */
public class AxisTick {

    /**
     * Orders AxisTicks by their value.
     */
    static final Comparator<AxisTick> ORDER_BY_VALUE = new Comparator<AxisTick>() {
        @Override
        public int compare(AxisTick lhs, AxisTick rhs) {
            // Sorts ascending by value; the label plays no part.
            return (lhs.value < rhs.value) ? -1 :
                   (lhs.value > rhs.value) ? 1 :
                                             0;
        }
    };

    /**
     * The tick value, in internal value space. This value
     * determines the placement of the tick.
     */
    final double value;

    /**
     * The label to display for this axis tick.
     */
    public final AxisLabel label;

    AxisTick(double value, AxisLabel label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AxisTick)) {
            return false;
        }
        AxisTick rhs = (AxisTick) obj;

        // Ticks are equal on value alone, so two ticks with different labels at one value count as
        // duplicates in a set.
        return rhs.value == value;
    }

    @Override
    public int hashCode() {
        long valueBits = Double.doubleToLongBits(value);
        // Folds the 64 bits of the value into an int after a fixed seed of 17 * 31 = 527.
        return 17 * 31 + (int)(valueBits ^ (valueBits >>> 32));
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a period whatever the device locale.
        return String.format(Locale.US, "%s, from %f", label.toString(), value);
    }
}
