package com.rentavan.charts.internal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Utilities for calculating all the layouts in the ShinobiChart
 */
public class LayoutUtils
{
    public static int getOuterHeight(View view) {
        // Gone or null views take no space, while invisible views still count. Layout params must
        // be MarginLayoutParams or the cast throws.
        if (view != null && view.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        return 0;
    }

    public static int getOuterWidth(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        }
        return 0;
    }


    /**
     * Shrinks rect by the view's layout param margins
     */
    static void applyMargins(View view, Rect rect) {
        // Layout params must be MarginLayoutParams or the cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        rect.left += params.leftMargin;
        rect.top += params.topMargin;
        rect.right -= params.rightMargin;
        rect.bottom -= params.bottomMargin;
    }

    /**
     * Perform a view layout on a rectangle
     */
    public static void layoutRect(final View view, final Rect rect) {
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Perform a view layout on a rectangle
     */
    public static void layoutBounds(final View view, final BoundsF bounds) {
        // Each edge is rounded to the nearest pixel.
        view.layout((int) Math.round(bounds.left), (int) Math.round(bounds.top), (int) Math.round(bounds.right), (int) Math.round(bounds.bottom));
    }

    /**
     * Rounds half up for non-negative products, e.g. 1.5 * 3 = 4.5 gives 5. Negative results
     * truncate toward zero, so -2.0 gives -1.
     */
    public static int roundProduct(float scalar, float metric)
    {
        // Adds slightly more than 0.5 before truncating
        return (int)(metric * scalar + 0.51f);
    }

    /**
     * Same rounding with the integer offset added first, e.g. offset 10 plus 2.5 * 1 gives 13.
     */
    public static int roundOffsetProduct(float scalar, int offset, float metric)
    {
        // Adds slightly more than 0.5 before truncating
        return (int)(offset + metric * scalar + 0.51f);
    }
}
