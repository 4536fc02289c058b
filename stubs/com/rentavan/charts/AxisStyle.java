// Stand-in for the chart library's public API (not the real library): axis styles, held but not
// drawn (the stand-in draws no ticks, titles or gridlines).
package com.rentavan.charts;

import android.graphics.Color;
import android.graphics.Typeface;

public class AxisStyle {
    private final TickStyle tickStyle = new TickStyle();
    private final TitleStyle titleStyle = new TitleStyle();
    private final GridlineStyle gridlineStyle = new GridlineStyle();

    public TickStyle getTickStyle() { return tickStyle; }
    public TitleStyle getTitleStyle() { return titleStyle; }
    public GridlineStyle getGridlineStyle() { return gridlineStyle; }

    public static class TickStyle {
        private int labelColor = Color.BLACK, lineColor = Color.BLACK;
        private float labelTextSize = 12f;
        private Typeface labelTypeface = Typeface.DEFAULT;
        private boolean minorTicksShown;

        public int getLabelColor() { return labelColor; }
        public void setLabelColor(int color) { labelColor = color; }
        public int getLineColor() { return lineColor; }
        public void setLineColor(int color) { lineColor = color; }
        public float getLabelTextSize() { return labelTextSize; }
        public void setLabelTextSize(float size) { labelTextSize = size; }
        public Typeface getLabelTypeface() { return labelTypeface; }
        public void setLabelTypeface(Typeface typeface) { labelTypeface = typeface; }
        public boolean isMinorTicksShown() { return minorTicksShown; }
        public void setMinorTicksShown(boolean shown) { minorTicksShown = shown; }
        /**
         * These two setters drop their argument in this stub, unlike the library's tick style,
         * which keeps the value for drawing its ticks.
         */
        public void setMajorTicksShown(boolean shown) { }
        public void setLineWidth(float width) { }
    }

    public static class TitleStyle {
        private int textColor = Color.BLACK;
        private float textSize = 12f, margin, padding;
        private Typeface typeface = Typeface.DEFAULT;

        public int getTextColor() { return textColor; }
        public void setTextColor(int color) { textColor = color; }
        public float getTextSize() { return textSize; }
        public void setTextSize(float size) { textSize = size; }
        public Typeface getTypeface() { return typeface; }
        public void setTypeface(Typeface typeface) { this.typeface = typeface; }
        public float getMargin() { return margin; }
        public void setMargin(float margin) { this.margin = margin; }
        public float getPadding() { return padding; }
        public void setPadding(float padding) { this.padding = padding; }
    }

    public static class GridlineStyle {
        private int lineColor = Color.LTGRAY;
        private boolean gridlinesShown;

        public int getLineColor() { return lineColor; }
        public void setLineColor(int color) { lineColor = color; }
        public boolean isGridlinesShown() { return gridlinesShown; }
        public void setGridlinesShown(boolean shown) { gridlinesShown = shown; }
    }
}
