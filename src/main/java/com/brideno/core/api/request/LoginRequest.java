package com.brideno.core.api.request;

import com.brideno.core.api.ApiClient;
import com.brideno.core.api.modules.body.LoginBody;
import com.brideno.core.api.modules.response.LoginResponse;

import retrofit2.Callback;

/**
 * Signs the customer in. Retrofit's answer reaches the callback unchanged, on the main thread.
 */
public class LoginRequest {

    /**
     * The body is kept as given and sent by every execute, so its fields must be set before
     * executing.
     */
    private final LoginBody body;

    public LoginRequest(LoginBody body) {
        this.body = body;
    }

    public void execute(Callback<LoginResponse> callback) {
        ApiClient.getService().login(body).enqueue(callback);
    }
}
