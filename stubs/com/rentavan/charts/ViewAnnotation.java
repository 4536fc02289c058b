// Stand-in for the chart library's public API (not the real library): a view drawn centred on an
// x/y value.
package com.rentavan.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ViewAnnotation extends Annotation {
    private final View view;
    private final Object y;

    ViewAnnotation(View view, Object x, Object y, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        super(x, 0f, xAxis, yAxis);
        this.view = view;
        this.y = y;
    }

    @Override
    void draw(Canvas canvas, Paint paint, RectF plot, double[] xRange, double[] yRange, float density) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        float px = ChartView.map(Axis.value(x), xRange, plot.left, plot.width());
        float py = ChartView.map(Axis.value(y), yRange, plot.bottom, -plot.height());
        canvas.save();
        canvas.translate(px - view.getWidth() / 2f, py - view.getHeight() / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
