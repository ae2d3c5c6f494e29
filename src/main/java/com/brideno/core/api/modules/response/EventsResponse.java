package com.brideno.core.api.modules.response;

import java.util.List;

/**
 * The customer's events returned by the events requests.
 */
public class EventsResponse {

    /**
     * This list holds the same EventItem type as the mark-complete answer.
     */
    public List<EventItem> events;
}
