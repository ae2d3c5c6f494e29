package com.mux.stats.sdk.core.events;

/**
 * A listener that may be called by the EventDispatcher built in to the framework
 */
public interface Listener {
    /**
     * Called by the dispatcher so that listeners will be supplied with an ID.
     *
     * @param id An ID that's assigned to the listener
     */
    void setListenerId(int id);

    /**
     * Called when the dispatcher is flushed
     */
    void onFlush();

    /**
     * Called whenever an event is dispatched if this listener is added to a Dispatcher
     *
     * @param event The event that was dispatched from the Dispatcher
     * @see Dispatcher
     * @see #onFlush()
     */
    void onEvent(Event event);

    /**
     * Returns this listener's ID
     */
    int getListenerId();
}
