/*
 * Keeps a set of handlers for each Dispatchable.Key. register adds a handler under a key and
 * returns a Subscription whose cancel removes it again. dispatch looks up the event's key and
 * passes the event to every handler registered under it.
 */
package com.rentavan.charts.internal;

import java.util.HashMap;
import java.util.HashSet;

public class EventRegistry {
    private final HashMap<Dispatchable.Key, HashSet<Dispatchable.Handler2>> handlers
            = new HashMap<Dispatchable.Key, HashSet<Dispatchable.Handler2>>();

    public Subscription register(final Dispatchable.Key key, final Dispatchable.Handler2 handler) {
        HashSet<Dispatchable.Handler2> keyHandlers = handlers.get(key);
        if (keyHandlers == null) {
            keyHandlers = new HashSet<Dispatchable.Handler2>();
            // A set stays in the map even after all of its handlers have cancelled. Registering
            // the same handler twice under one key keeps a single entry.
            handlers.put(key, keyHandlers);
        }
        return addHandler(keyHandlers, handler);
    }
    
    public void dispatch(final Dispatchable<?> dispatchable) {
        notifyHandlers(dispatchable.getKey(), dispatchable);
    }

    private Subscription addHandler(final HashSet<Dispatchable.Handler2> keyHandlers, final Dispatchable.Handler2 handler) {
        keyHandlers.add(handler);
        // cancel removes the handler from the set captured here, so it does not depend on the map
        // lookup.
        return new Subscription() {
            @Override
            public void cancel() {
                keyHandlers.remove(handler);
            }
        };
    }

    private void notifyHandlers(Dispatchable.Key key, Dispatchable<?> dispatchable) {
        HashSet<Dispatchable.Handler2> keyHandlers = handlers.get(key);
        if (keyHandlers != null && keyHandlers.size() > 0) {
            dispatchable.dispatchToAll(keyHandlers);
        }
    }
}
