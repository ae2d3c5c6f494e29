package com.brideno.core.api.modules.response;

import java.util.List;

/**
 * The customer's events of the current month, including the one just stored.
 */
public class MarkVideoAsCompleteResponse {

    /**
     * The list already holds the stored event, so adding that event locally as well would
     * duplicate it.
     */
    public List<EventItem> events;
}
