// Stand-in for the chart library's public API (not the real library): chart background colours.
package com.rentavan.charts;

import android.graphics.Color;

public class ChartStyle {
    private int canvasBackgroundColor = Color.WHITE;
    private int plotAreaBackgroundColor = Color.WHITE;

    public int getCanvasBackgroundColor() { return canvasBackgroundColor; }
    public void setCanvasBackgroundColor(int color) { canvasBackgroundColor = color; }
    public int getPlotAreaBackgroundColor() { return plotAreaBackgroundColor; }
    public void setPlotAreaBackgroundColor(int color) { plotAreaBackgroundColor = color; }
}
