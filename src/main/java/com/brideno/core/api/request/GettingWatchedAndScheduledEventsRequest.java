package com.brideno.core.api.request;

import com.brideno.core.api.ApiClient;
import com.brideno.core.api.modules.response.EventsResponse;

import retrofit2.Callback;

/**
 * The signed-in customer's watched and scheduled events from startDate ("yyyy-MM-dd", day 1 of a
 * month) to the end of that month.
 */
public class GettingWatchedAndScheduledEventsRequest {

    private final String startDate;

    public GettingWatchedAndScheduledEventsRequest(String startDate) {
        this.startDate = startDate;
    }

    public void execute(Callback<EventsResponse> callback) {
        // enqueue runs the call off the main thread. On Android, Retrofit delivers the callback on
        // the main thread.
        ApiClient.getService().getEvents(startDate).enqueue(callback);
    }
}
