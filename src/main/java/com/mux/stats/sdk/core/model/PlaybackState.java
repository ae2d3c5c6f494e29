package com.mux.stats.sdk.core.model;

/**
 * Data about the playback state
 */
public class PlaybackState extends EventData {
}
