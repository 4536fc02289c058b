/*
 * Strategies for choosing the point a shape is built from as a renderer walks a series forward or
 * backward, given the previous, current and next points. Each strategy is a nested subclass, and
 * the private constructor limits the set to the four defined here. flipped is fixed per subclass
 * and is true only for ToggleSelector.
 */
package com.rentavan.charts.internal;

import com.rentavan.charts.DataPoint;

/**
 * A class to implement methods for selecting a point in the correct position, from a pair, depending on where it's located.
 */
public abstract class PointSelector {

    /**
     * Leaves the points unchanged: current going forward, previous going backward.
     */
    public static class PassThroughSelector extends PointSelector {
        public PassThroughSelector() {
            super(false);
        }

        @Override
        public DataPoint<?, ?> selectForward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return current;
        }

        @Override
        public DataPoint<?, ?> selectBackward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return previous;
        }
    }

    /**
     * Going backward, builds a corner at previous x and current y; for example, previous (1,5) and
     * current (2,8) give (1,8). The new point does not carry a highlight flag.
     */
    public static class HorizontalFirstSelector extends PointSelector {
        public HorizontalFirstSelector() {
            super(false);
        }

        @Override
        public DataPoint<?, ?> selectForward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return current;
        }

        @Override
        public DataPoint<?, ?> selectBackward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return new DataPoint<>(previous.getX(), current.getY());
        }
    }

    /**
     * Going backward, takes current x and previous y; with the same example, previous (1,5) and
     * current (2,8) give (2,5).
     */
    public static class HorizontalSecondSelector extends PointSelector {
        public HorizontalSecondSelector() {
            super(false);
        }

        @Override
        public DataPoint<?, ?> selectForward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return current;
        }

        @Override
        public DataPoint<?, ?> selectBackward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return new DataPoint<>(current.getX(), previous.getY());
        }
    }

    /**
     * Both directions choose the same way: next when yOffsetActive is set, otherwise current;
     * previous is never used.
     */
    public static class ToggleSelector extends PointSelector {
        public ToggleSelector() {
            super(true);
        }

        @Override
        public DataPoint<?, ?> selectForward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return yOffsetActive ? next : current;
        }

        @Override
        public DataPoint<?, ?> selectBackward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive) {
            return yOffsetActive ? next : current;
        }
    }

    public boolean active = false;

    public final boolean flipped;

    private PointSelector(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Select the point in a pair, used as the basis for any shape, when advancing through them.
     */
    public abstract DataPoint<?, ?> selectForward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive);

    /**
     * Select the point in a pair, used as the basis for any shape, when moving back through them.
     */
    public abstract DataPoint<?, ?> selectBackward(DataPoint<?, ?> previous, DataPoint<?, ?> current, DataPoint<?, ?> next, boolean yOffsetActive);
}
