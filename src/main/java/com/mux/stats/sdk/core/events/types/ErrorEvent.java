/*
 * Playback event typed "error"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class ErrorEvent extends PlaybackEvent {
    public ErrorEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "error";
    }
}
