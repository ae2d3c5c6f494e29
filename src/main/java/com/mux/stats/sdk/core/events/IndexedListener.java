package com.mux.stats.sdk.core.events;

/**
 * A listener that keeps the ID assigned to it by the dispatcher. Its flush and event callbacks do
 * nothing.
 */
public class IndexedListener implements Listener {

    /**
     * Holds whatever ID the dispatcher last assigned; stays 0 until setListenerId is called.
     */
    private int listenerId;

    @Override
    public void onFlush() {

    }

    @Override
    public void setListenerId(int id) {
        listenerId = id;
    }

    @Override
    public void onEvent(Event event) {

    }

    @Override
    public int getListenerId() {
        return listenerId;
    }
}
