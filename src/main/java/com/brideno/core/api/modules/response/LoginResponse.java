package com.brideno.core.api.modules.response;

/**
 * The signed-in customer, or the error text when the sign-in was refused.
 */
public class LoginResponse {

    /**
     * The class is read-only: its fields are filled only by deserialization.
     */
    private String sourceCustomerId;
    private String name;
    private String imageSource;
    private String accessToken;
    /**
     * This is set instead of the customer fields when the sign-in is refused.
     */
    private String error;

    public String getSourceCustomerId() {
        return sourceCustomerId;
    }

    public String getName() {
        return name;
    }

    public String getImageSource() {
        return imageSource;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }
}
