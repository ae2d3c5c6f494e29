package com.mux.stats.sdk.core.events;

/**
 * Something that happened, passed from a Dispatcher to its listeners
 */
public interface Event {
    /**
     * BaseEvent answers false to every flag unless a subclass overrides it.
     */
    String getType();

    boolean isTrackable();

    boolean isViewMetric();

    boolean isFatal();
}
