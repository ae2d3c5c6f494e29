package com.brideno.core;

/**
 * Settings of the VidApp backend.
 */
public class IntegrationVidApp {

    /**
     * Value of the "x-api-key" header, the app property ApiKey.
     */
    public static String apiKey;
}
