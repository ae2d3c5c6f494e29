package com.brideno.core.api.modules.body;

/**
 * Event stored by the backend when a video is marked complete. Fields left null are not sent.
 */
public class MarkVideoAsCompleteBody {

    public String itemId;
    public String itemType;
    public String dataSource;
    public String sourceId;
    public String eventType;
    public String eventDate;
    public String customEventsURL;
    public String userTimeZone;
}
