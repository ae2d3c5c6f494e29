/*
 * Declares the Retrofit endpoints that the request classes enqueue: sign-in, the customer's events
 * from a start date, the watched events of one video, and storing a new event.
 */
package com.brideno.core.api;

import com.brideno.core.api.modules.body.LoginBody;
import com.brideno.core.api.modules.body.MarkVideoAsCompleteBody;
import com.brideno.core.api.modules.response.EventsResponse;
import com.brideno.core.api.modules.response.LoginResponse;
import com.brideno.core.api.modules.response.MarkVideoAsCompleteResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend. Events are those of the customer that ApiClient names in its header.
 */
public interface ApiService {

    /**
     * The same response type carries either the customer and access token or the error text.
     */
    @POST("login")
    Call<LoginResponse> login(@Body LoginBody body);

    @GET("events")
    Call<EventsResponse> getEvents(@Query("startDate") String startDate);

    /**
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("events/watched")
    Call<EventsResponse> getWatchedEvents(@Query("itemId") String itemId, @Query("sourceId") String sourceId);

    /**
     * Same path as getEvents, but as a POST that stores the body instead of reading.
     */
    @POST("events")
    Call<MarkVideoAsCompleteResponse> markVideoAsComplete(@Body MarkVideoAsCompleteBody body);
}
