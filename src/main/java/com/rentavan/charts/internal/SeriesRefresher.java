/*
 * Picks a refresh action by series type: create returns a refresher that invalidates the chart
 * view for a PieDonutSeries and a no-op refresher for any other series. Each refresher keeps the
 * series it was made for.
 */
package com.rentavan.charts.internal;

import com.rentavan.charts.PieDonutSeries;
import com.rentavan.charts.Series;

public abstract class SeriesRefresher {

    final Series<?> series;

    public static SeriesRefresher create(Series<?> series) {
            return series instanceof PieDonutSeries ?
                    new PieDonutRefresher(series) :
                    new DefaultRefresher(series);
    }

    public SeriesRefresher(Series<?> series) {
        this.series = series;
    }

    public abstract void refresh();

    static class DefaultRefresher extends SeriesRefresher {

        public DefaultRefresher(Series<?> series) {
            super(series);
        }

        @Override
        public void refresh() {
            /* No-op for default series - nothing special needs to be done. */
        }
    }

    static class PieDonutRefresher extends SeriesRefresher {

        public PieDonutRefresher(Series<?> series) {
            super(series);
        }

        @Override
        public void refresh() {
            // Neither series.chart nor its view is checked here, so both must be set before
            // refresh is called.
            series.chart.view.invalidate();
        }

    }
}
