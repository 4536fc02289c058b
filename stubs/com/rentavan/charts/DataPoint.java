// Stand-in for the chart library's public API (not the real library): one x/y data point.
package com.rentavan.charts;

public class DataPoint<Tx, Ty> {
    private final Tx x;
    private final Ty y;

    public DataPoint(Tx x, Ty y) {
        this.x = x;
        this.y = y;
    }

    public Tx getX() { return x; }
    public Ty getY() { return y; }
}
