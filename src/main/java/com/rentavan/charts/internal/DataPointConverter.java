/*
 * Turns internal chart points, held as doubles in each axis's internal value space, back into
 * user-facing DataPoint objects by passing each coordinate through the series' axes'
 * transformInternalValueToUser. A point whose adapter entry is MultiValueData becomes a
 * MultiValueDataPoint built from the "Low", "High" and optional "Open" and "Close" entries of its
 * value map. Any other point becomes a plain x/y DataPoint that carries the highlight flag. For
 * multi-value points, the series orientation decides which axis is primary.
 */
package com.rentavan.charts.internal;

import com.rentavan.charts.Axis;
import com.rentavan.charts.CartesianSeries;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.InternalDataPoint;
import com.rentavan.charts.MultiValueData;
import com.rentavan.charts.MultiValueDataPoint;
import com.rentavan.charts.Series;

/**
 * <p>Static helper class for converting to user values to display using {@link DataPoint}s</p>
 */
class DataPointConverter
{
//------------------------------------------------------------------------------------------
//  Point creation
//------------------------------------------------------------------------------------------

    static DataPoint<?, ?> toDataPoint(InternalDataPoint point, CartesianSeries<?> series)
    {
        // The check fetches the adapter item at point.index, so that index must be valid for the
        // series' data adapter.
        if (isMultiValue(point, series))
        {
            return createMultiValuePoint(point.x, point, series);
        }
        else
        {
            return createPoint(point.x, point.y, point.highlighted, series);
        }
    }

    /**
     * Builds a plain point from the secondary coordinates, even when the series holds multi-value
     * data.
     */
    static DataPoint<?, ?> toSecondaryPoint(InternalDataPoint point, CartesianSeries<?> series)
    {
        return createPoint(point.secondaryX, point.secondaryY, point.highlighted, series);
    }

    /**
     * The position comes from coords rather than from the point; only the highlight flag is taken
     * from point.
     */
    static DataPoint<?, ?> toPointWithBounds(PointCoords coords, InternalDataPoint point, CartesianSeries<?> series)
    {
        return createPoint(coords.x, coords.y, point.highlighted, series);
    }

//------------------------------------------------------------------------------------------
//  Point helpers
//------------------------------------------------------------------------------------------

    private static boolean isMultiValue(InternalDataPoint point, CartesianSeries<?> series)
    {
        return series.getDataAdapter().get(point.index) instanceof MultiValueData;
    }

    private static DataPoint<?, ?> createPoint(double xValue, double yValue, boolean highlighted, CartesianSeries<?> series)
    {
        Comparable x = series.getXAxis().transformInternalValueToUser(xValue);
        Comparable y = series.getYAxis().transformInternalValueToUser(yValue);
        return new DataPoint<>(x, y, highlighted);
    }

    private static DataPoint<?, ?> createMultiValuePoint(double primaryValue, InternalDataPoint point, CartesianSeries<?> series)
    {
        Axis<?, ?> primaryAxis = getPrimaryAxis(series);
        Axis<?, ?> secondaryAxis = getSecondaryAxis(series);

        Comparable primary = primaryAxis.transformInternalValueToUser(primaryValue);
        // Low and High are read for every multi-value point, so the map is expected to hold both
        // keys.
        Comparable low = secondaryAxis.transformInternalValueToUser(point.values.get("Low"));
        Comparable high = secondaryAxis.transformInternalValueToUser(point.values.get("High"));

        Double openD = point.values.get("Open");
        Double closeD = point.values.get("Close");

        // Open and Close are used only as a pair; if either is absent, both are dropped and a
        // low/high point is built.
        if (openD != null && closeD != null)
        {
            Comparable open = secondaryAxis.transformInternalValueToUser(openD);
            Comparable close = secondaryAxis.transformInternalValueToUser(closeD);
            return new MultiValueDataPoint<>(primary, low, high, open, close, point.highlighted);
        }

        return new MultiValueDataPoint<>(primary, low, high, point.highlighted);
    }


    private static Axis<?, ?> getPrimaryAxis(CartesianSeries<?> series)
    {
        // A vertical series measures its primary value along Y and its low/high values along X, so
        // the two axes swap compared with the horizontal case.
        return isVertical(series) ? series.getYAxis() : series.getXAxis();
    }

    private static Axis<?, ?> getSecondaryAxis(CartesianSeries<?> series)
    {
        return isVertical(series) ? series.getXAxis() : series.getYAxis();
    }

    private static boolean isVertical(CartesianSeries<?> series)
    {
        return series.orientation == Series.Orientation.VERTICAL;
    }
}
