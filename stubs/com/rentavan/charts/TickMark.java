// Stand-in for the chart library's public API (not the real library): tick-mark clipping modes.
package com.rentavan.charts;

public final class TickMark {
    private TickMark() {
    }

    public enum ClippingMode { NEITHER_PERSIST, TICKS_PERSIST, TICKS_AND_LABELS_PERSIST }
}
