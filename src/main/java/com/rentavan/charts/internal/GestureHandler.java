/*
 * Interprets two-pointer touch input for the chart: a second touch down, a pinch while both
 * pointers move, and the end of a pinch. Each gesture is applied to the chart view first and then
 * reported to the OnGestureListener with the same arguments. Pinching begins once either pointer
 * has moved further than config.pinchThreshold, and it stays on until the pinch ends. pinchScale
 * carries the last computed scale into the end event.
 */
package com.rentavan.charts.internal;

import android.graphics.PointF;

import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.VectorF;

class GestureHandler {

    private final ChartView2 chart;
    private final ShinobiChart.OnGestureListener listener;
    private final ChartConfig config;

    private boolean pinching = false;
    private VectorF pinchScale = new VectorF(1, 1);

    GestureHandler(ChartView2 view, ShinobiChart.OnGestureListener listener, ChartConfig config) {
        this.chart = view;
        this.listener = listener;
        this.config = config;
    }

    /**
     * touchEvent 1 with motionEvent 2 goes to second touch down, 2 with 2 goes to pinch, and 2
     * with 1 goes to pinch end; any other pair returns false so the caller can handle it.
     */
    boolean handleTouches(int touchEvent, int motionEvent, TouchPointer pointer0, TouchPointer pointer1) {
        if (touchEvent == 1 && motionEvent == 2) {
            handleSecondTouchDown(pointer0, pointer1);
            return true;

        } else if (touchEvent == 2 && motionEvent == 2) {
            handlePinch(pointer0, pointer1);
            return true;

        } else if (touchEvent == 2 && motionEvent == 1) {
            handlePinchEnd(pointer0, pointer1);
            return true;

        } else {
            return false;
        }
    }

    private void handleSecondTouchDown(TouchPointer pointer0, TouchPointer pointer1) {
        chart.secondTouchDown(pointer0.getDown().position, pointer1.getDown().position);
        listener.onSecondTouchDown(chart, pointer0.getDown().position, pointer1.getDown().position);
    }

    private void handlePinch(TouchPointer pointer0, TouchPointer pointer1) {
        boolean wasPinching = pinching;
        pinching = exceedsThreshold(pointer0.getDisplacement().magnitude(), pointer1.getDisplacement().magnitude());
        if (pinching) {
            // The first pinch step measures from the down positions and later steps from the
            // previous positions, so each report covers the movement since the last step.
            PointF startPoint0 = (wasPinching) ? pointer0.getPrevious().position : pointer0.getDown().position;
            PointF startPoint1 = (wasPinching) ? pointer1.getPrevious().position : pointer1.getDown().position;
            PointF startCenter = midpoint(startPoint0, startPoint1 );

            // The start points are read before advance and the current points after it, so this
            // order must hold.
            pointer0.advance();
            pointer1.advance();
            PointF currentCenter = midpoint(pointer0.getCurrent().position, pointer1.getCurrent().position);

            // The scale on each axis is the current span divided by the start span; for example,
            // an x span growing from 100 to 150 gives 1.5. An axis whose span is at or below
            // minimumSpan at either end keeps a scale of 1.
            pinchScale = computeScale(
                    VectorF.between(startPoint0, startPoint1).abs(),
                    VectorF.between(pointer0.getCurrent().position, pointer1.getCurrent().position).abs()
            );

            chart.pinch(startCenter, currentCenter, pinchScale);
            listener.onPinch(chart, startCenter, currentCenter, pinchScale);
        }
    }

    private boolean exceedsThreshold(float deltaX0, float deltaX1) {
        // Once pinching is true, it stays true whatever the displacement, until handlePinchEnd
        // clears it.
        return pinching || deltaX0 > config.pinchThreshold || deltaX1 > config.pinchThreshold;
    }

    private PointF midpoint(PointF p0, PointF p1) {
        return new PointF((p0.x + p1.x) / 2f, (p0.y + p1.y) / 2f);
    }

    private VectorF computeScale(VectorF original, VectorF current) {
        float x = 1f;
        if (original.x > config.minimumSpan && current.x > config.minimumSpan) {
            x = current.x / original.x;
        }
        float y = 1f;
        if (original.y > config.minimumSpan && current.y > config.minimumSpan) {
            y = current.y / original.y;
        }
        return new VectorF(x, y);
    }

    private void handlePinchEnd(TouchPointer pointer0, TouchPointer pointer1) {
        pinching = false;

        final float noPinchThreshold = config.pinchThreshold;

        // If neither pointer moved further than the threshold, the gesture is reported as a second
        // touch up rather than a pinch end.
        if (pointer0.hasMoved(noPinchThreshold) || pointer1.hasMoved(noPinchThreshold)) {
            VectorF velocity0 = pointer0.getVelocity();
            VectorF velocity1 = pointer1.getVelocity();
            boolean fast = velocity0.magnitude() > config.velocityThreshold
                        || velocity1.magnitude() > config.velocityThreshold;
            PointF center = midpoint(pointer0.getCurrent().position, pointer1.getCurrent().position);

            chart.pinchEnd(center, fast, pinchScale);
            listener.onPinchEnd(chart, center, fast, pinchScale);

        } else {
            chart.secondTouchUp(pointer0.getCurrent().position, pointer1.getCurrent().position);
            listener.onSecondTouchUp(chart, pointer0.getCurrent().position, pointer1.getCurrent().position);
        }

        // Both pointers are reset after either outcome, ready for the next gesture.
        pointer0.reset();
        pointer1.reset();
    }
}
