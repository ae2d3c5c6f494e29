/*
 * Assigns each added listener a rising integer ID, kept both as the map key and on the listener,
 * and calls listeners in ID order on dispatch or flush. Listeners added once are dropped from the
 * map after the first event they receive.
 */
package com.mux.stats.sdk.core.events;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Allows for objects to register as listeners to a class and
 * have functions called when events are dispatched
 */
public class EventDispatcher implements Dispatcher {

    /**
     * Next ID to hand out. It only ever grows, so removeListener and removeAllListeners leave gaps
     * that the loops skip.
     */
    private int nextId = 0;
    private ConcurrentHashMap<Integer, Listener> listeners = new ConcurrentHashMap<>();
    private HashSet<Integer> onceIds = new HashSet<>();

    public void addListener(Listener listener) {
        listener.setListenerId(nextId);
        listeners.put(nextId++, listener);
    }

    public void addListenerOnce(Listener listener) {
        // The ID is recorded before addListener runs, so it equals the ID that addListener assigns
        // next.
        onceIds.add(nextId);
        addListener(listener);
    }

    @Override
    public void dispatch(Event event) {
        ArrayList<Integer> removeOnceIds = new ArrayList<>();

        for (int i = 0; i < nextId; i++) {
            Listener listener = listeners.get(i);
            if (listener != null) {
                listener.onEvent(event);

                int lid = listener.getListenerId();
                if (onceIds.contains(lid)) {
                    removeOnceIds.add(lid);
                }
            }
        }

        // Once-listeners are removed only after the loop, so each one still receives this event
        // first.
        for (Integer lid : removeOnceIds) {
            listeners.remove(lid);
        }
    }

    public void flush() {
        for (int i = 0; i < nextId; i++) {
            Listener listener = listeners.get(i);
            if (listener != null) {
                listener.onFlush();
            }
        }
    }

    public void removeAllListeners() {
        listeners = new ConcurrentHashMap<>();
        onceIds = new HashSet<>();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener.getListenerId());
    }
}
