/*
 * Base for events routed through EventRegistry. Each subclass supplies a Key, which selects the
 * handler set, and a handle method, which delivers the event to a handler typed as THandler.
 * Equality and hash code depend only on the concrete class and the key.
 */
package com.rentavan.charts.internal;

import java.util.ArrayList;
import java.util.Set;

public abstract class Dispatchable<THandler extends Dispatchable.Handler2> {
    public static class Key {
        Key() {}
    }

    Dispatchable() {}

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (obj.getClass() != getClass())
        {
            return false;
        }
        Dispatchable rhs = (Dispatchable) obj;

        return rhs.getKey().equals(getKey());
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    public interface Handler2 { }
    abstract Key getKey();
    abstract void handle(THandler handler);
    @SuppressWarnings("unchecked")
    THandler castHandler(Handler2 handler) {
        // Because of erasure, a handler of the wrong type is not rejected here; null passes
        // through and is skipped by dispatchTo.
        return (THandler)handler;
    }

    void dispatchTo(Handler2 handler) {
        THandler h = castHandler(handler);
        if (h != null) {
            handle(h);
        }
    }

    void dispatchToAll(Set<? extends Handler2> handlers)
    {
        // Iterating over a copy lets handlers cancel subscriptions, which removes them from the
        // set, during dispatch without a ConcurrentModificationException.
        for (Handler2 handler : new ArrayList<Handler2>(handlers))
        {
            dispatchTo(handler);
        }
    }
}
