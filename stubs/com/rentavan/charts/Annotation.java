// Stand-in for the chart library's public API (not the real library): a vertical line annotation.
package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Annotation {
    public enum Position { IN_FRONT_OF_DATA, BEHIND_DATA }

    public static class Style {
        private int backgroundColor = Color.GRAY;

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int color) { backgroundColor = color; }
    }

    private final Style style = new Style();
    private volatile Position position = Position.IN_FRONT_OF_DATA;
    final Object x;
    final float width;
    final Axis<?, ?> xAxis, yAxis;

    Annotation(Object x, float width, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        this.x = x;
        this.width = width;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public Style getStyle() { return style; }
    public void setPosition(Position position) { this.position = position; }
    Position getPosition() { return position; }

    void draw(Canvas canvas, Paint paint, RectF plot, double[] xRange, double[] yRange, float density) {
        float px = ChartView.map(Axis.value(x), xRange, plot.left, plot.width());
        float half = width * density / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getBackgroundColor());
        canvas.drawRect(px - half, plot.top, px + half, plot.bottom, paint);
    }
}
