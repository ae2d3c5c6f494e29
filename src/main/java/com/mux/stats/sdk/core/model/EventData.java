package com.mux.stats.sdk.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named fields of an event; update() merges another object's fields in, the later value winning
 */
public class EventData {
    private final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

    protected void put(String key, Object value) {
        fields.put(key, value);
    }

    /**
     * Keys already present keep their position and take the other's value. New keys are appended
     * in the other's order.
     */
    public void update(EventData other) {
        for (Map.Entry<String, Object> entry : other.fields.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
