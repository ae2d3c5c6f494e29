package com.brideno.core.api.request;

import com.brideno.core.api.ApiClient;
import com.brideno.core.api.modules.response.EventsResponse;

import retrofit2.Callback;

/**
 * The signed-in customer's watched events of one video, any date. A null sourceId is not sent.
 */
public class GettingWatchedEventVideoRequest {

    private final String videoId;
    private final String sourceId;

    public GettingWatchedEventVideoRequest(String videoId, String sourceId) {
        this.videoId = videoId;
        this.sourceId = sourceId;
    }

    public void execute(Callback<EventsResponse> callback) {
        // videoId is sent as the itemId query parameter, so it must be the id the events store as
        // itemId.
        ApiClient.getService().getWatchedEvents(videoId, sourceId).enqueue(callback);
    }
}
