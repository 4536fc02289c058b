// Stand-in for the chart library's public API (not the real library): a chart's annotations.
package com.rentavan.charts;

import android.view.View;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AnnotationsManager {
    private final ChartView chart;
    final Set<Annotation> annotations = new CopyOnWriteArraySet<>();

    AnnotationsManager(ChartView chart) {
        this.chart = chart;
    }

    public Annotation addVerticalLineAnnotation(Object x, float width, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        return add(new Annotation(x, width, xAxis, yAxis));
    }

    public ViewAnnotation addViewAnnotation(View view, Object x, Object y, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        return add(new ViewAnnotation(view, x, y, xAxis, yAxis));
    }

    public void removeAllAnnotations() {
        annotations.clear();
        chart.postInvalidate();
    }

    /** The live set: clearing it removes the annotations. */
    public Set<Annotation> getAnnotations() { return annotations; }

    private <A extends Annotation> A add(A annotation) {
        annotations.add(annotation);
        chart.postInvalidate();
        return annotation;
    }
}
