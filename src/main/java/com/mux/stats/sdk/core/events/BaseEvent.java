package com.mux.stats.sdk.core.events;

/**
 * Base of every event; an event is neither trackable, a view metric nor fatal unless its type says so
 */
public abstract class BaseEvent implements Event {

    /**
     * Subclasses must supply the type; the three flags below default to false.
     */
    @Override
    public abstract String getType();

    @Override
    public boolean isTrackable() {
        return false;
    }

    @Override
    public boolean isViewMetric() {
        return false;
    }

    @Override
    public boolean isFatal() {
        return false;
    }
}
