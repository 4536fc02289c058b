// Stand-in for the chart library's public API (not the real library): how a line series is drawn.
package com.rentavan.charts;

import android.graphics.Color;

public class LineSeriesStyle {
    private int lineColor = Color.BLACK;
    private float lineWidth = 1f;

    public int getLineColor() { return lineColor; }
    public void setLineColor(int color) { lineColor = color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
}
