/*
 * Playback event whose type string is "admidpoint"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdMidpointEvent extends PlaybackEvent {
    public AdMidpointEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "admidpoint";
    }
}
