// Stand-in for the chart library's public API (not the real library): a time step, the tick
// frequency of a date axis (accepted and ignored: the stand-in draws no ticks).
package com.rentavan.charts;

public class DateFrequency {
    public enum Denomination { SECONDS }

    public DateFrequency(int quantity, Denomination denomination) {
    }

    public void setQuantity(int quantity) { }
    public void setDenomination(Denomination denomination) { }
}
