package com.rentavan.charts.internal;

import android.graphics.Rect;

/**
 * <p>
 * A collection of Rects for supporting renderers by
 * representing bounding boxes within a view
 * </p>
 */
public class BoundsTracker
{
    public final Rect bounds = new Rect();
    public final Rect scratch = new Rect();
    private final Rect savedBounds = new Rect();

    void restoreBounds()
    {
        bounds.set(savedBounds);
    }

    public Rect getScratchRect()
    {
        // The same Rect is emptied and reused on every call, so callers must not hold it across
        // calls.
        scratch.setEmpty();
        return scratch;
    }

    void saveBounds()
    {
        // Copies bounds into savedBounds.
        savedBounds.set(bounds);
    }

    void setSavedBounds(int left, int top, int right, int bottom)
    {
        savedBounds.set(left, top, right, bottom);
    }

    void offsetTop(int amount)
    {
        // Moves only the top edge of the saved bounds.
        savedBounds.top += amount;
    }
}
