package com.mux.stats.sdk.core.model;

/**
 * Data about the player's state
 */
public class PlayerState extends EventData {
}
