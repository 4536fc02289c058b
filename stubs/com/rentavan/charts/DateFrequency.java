// Stand-in for the chart library's public API (not the real library): a time step (tick
// frequency or range padding on a date axis).
package com.rentavan.charts;

public class DateFrequency {
    public enum Denomination {
        SECONDS(1000L);

        final long millis;

        Denomination(long millis) { this.millis = millis; }
    }

    private int quantity;
    private Denomination denomination;

    public DateFrequency(int quantity, Denomination denomination) {
        this.quantity = quantity;
        this.denomination = denomination;
    }

    public void setQuantity(int quantity) { this.quantity = quantity; }
    public void setDenomination(Denomination denomination) { this.denomination = denomination; }

    long millis() { return quantity * denomination.millis; }
}
