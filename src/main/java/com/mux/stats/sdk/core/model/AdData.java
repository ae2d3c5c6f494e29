package com.mux.stats.sdk.core.model;

/**
 * Data about an ad
 */
public class AdData extends EventData {
}
