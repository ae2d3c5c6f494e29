/*
 * Builds and caches one Retrofit instance for the backend, and rebuilds it when the configured
 * base URL changes while keeping a single OkHttp client. Headers are added to each request by an
 * interceptor, so signing in or out takes effect without a rebuild.
 */
package com.brideno.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brideno.core.IntegrationVidApp;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.Utilities;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the backend at the app property ApiBaseURL. Every request carries the JSON
 * and api-key headers, and the signed-in customer's external id in "x-customer-id". Callbacks run
 * on the main thread, as the callers touch views.
 */
public class ApiClient {

    private static OkHttpClient httpClient;
    private static Retrofit retrofit;

    public static ApiService getService() {
        // Creates a new service proxy on each call, over the cached Retrofit instance.
        return getRetrofit().create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances or two clients.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = LVATabUtilities.getAppProperty("ApiBaseURL");
        // Retrofit rejects a base URL whose path does not end in a slash, so a base ending in /v1
        // becomes /v1/.
        if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";
        // Compared against the normalized URL, so a changed ApiBaseURL property produces a new
        // instance on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder()
                                .header("content-type", "application/json")
                                .header("accept", "application/json");
                        if (IntegrationVidApp.apiKey != null) {
                            request.header("x-api-key", IntegrationVidApp.apiKey);
                        }
                        // Read from preferences on every request rather than captured when the
                        // client is built.
                        String customerId = Utilities.getExternalCustomerID();
                        if (!TextUtils.isEmpty(customerId)) {
                            request.header("x-customer-id", customerId);
                        }
                        return chain.proceed(request.build());
                    }
                }).build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Each callback is queued behind whatever the main thread is already
                            // running.
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
