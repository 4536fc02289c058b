package com.rentavan.charts.internal;

import java.util.ArrayList;
import java.util.List;

/**
* A mixin class for objects that have change listeners,
* and need to be able to dispatch events to them.
*/
abstract class ListenerDispatcher<T> {
    private final List<T> listeners = new ArrayList<T>();

    void notifyListeners() {
        // Notifies in list order. Changing the list during the loop makes the iterator throw.
        for (T listener : listeners) {
            notifyListener(listener);
        }
    }

    abstract void notifyListener(T listener);

    void addListener(T listener) {
        listeners.add(listener);
    }

    void clearListeners() {
        listeners.clear();
    }
}
