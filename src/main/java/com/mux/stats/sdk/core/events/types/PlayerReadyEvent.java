/*
 * Playback event whose type string is "playerready"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class PlayerReadyEvent extends PlaybackEvent {
    public PlayerReadyEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "playerready";
    }
}
