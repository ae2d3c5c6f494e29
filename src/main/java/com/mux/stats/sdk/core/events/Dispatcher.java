package com.mux.stats.sdk.core.events;

/**
 * Hands an event to the listeners registered with it
 */
public interface Dispatcher {
    /**
     * Delivers one event; the implementation decides which listeners receive it.
     */
    void dispatch(Event event);
}
