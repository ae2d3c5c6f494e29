package com.brideno.core.api.modules.body;

import com.brideno.core.api.modules.response.EventItem;

/**
 * Event stored by the backend when a video is marked complete. Fields left null are not sent.
 */
public class MarkVideoAsCompleteBody extends EventItem {

    /**
     * These add to the inherited EventItem fields, which are sent as well.
     */
    public String customEventsURL;
    public String userTimeZone;
}
