package com.rentavan.charts.internal;

/**
 * A token representing a subscription to an event through
 * the <code>EventRegistry</code> API.
 *
 * It is used to unsubscribe from the event, if necessary.
 */
public interface Subscription {
    /**
     * Stops further delivery of the event to the handler.
     */
    void cancel();
}
