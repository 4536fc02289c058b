// Stand-in for the chart library's public API (not the real library): a series drawn as a line.
package com.rentavan.charts;

public class LineSeries extends Series<LineSeriesStyle> {
    public LineSeries() {
        super(new LineSeriesStyle(), new LineSeriesStyle());
    }
}
