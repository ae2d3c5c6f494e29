package com.brideno.core.api.request;

import com.brideno.core.api.ApiClient;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;

import retrofit2.Callback;

/**
 * Stores the event for the signed-in customer; the answer holds the customer's events of the
 * current month.
 */
public class MarkVideoAsCompleteRequest {

    private final MarkVideoAsCompleteBody body;

    public MarkVideoAsCompleteRequest(MarkVideoAsCompleteBody body) {
        this.body = body;
    }

    public void execute(Callback<MarkVideoAsCompleteResponse> callback) {
        // The callback receives the month's events, not just the stored one; see
        // MarkVideoAsCompleteResponse.
        ApiClient.getService().markVideoAsComplete(body).enqueue(callback);
    }
}
