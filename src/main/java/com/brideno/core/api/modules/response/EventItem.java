package com.brideno.core.api.modules.response;

/**
 * One watched or scheduled event of the customer, as the backend stores it: the same fields the
 * mark-complete body sends.
 */
public class EventItem {

    /**
     * MarkVideoAsCompleteBody extends this class, so a field added here is also sent when marking
     * a video complete.
     */
    public String itemId;
    public String itemType;
    public String dataSource;
    public String sourceId;
    /**
     * "watched" or "scheduled".
     */
    public String eventType;
    /**
     * "yyyy-MM-dd HH:mm:ss"; the first 10 characters are the day.
     */
    public String eventDate;
}
