package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.events.BaseEvent;
import com.mux.stats.sdk.core.model.PlaybackState;

/**
 * An event of the player's playback, carrying the playback state at the time it happened
 */
public abstract class PlaybackEvent extends BaseEvent {
    /**
     * Holds the reference passed in, so later changes to that PlaybackState show through
     * getPlaybackState.
     */
    private PlaybackState playbackState;

    public PlaybackEvent(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }
}
