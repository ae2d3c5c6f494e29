/*
 * Playback event whose type string is "adbreakstart"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdBreakStartEvent extends PlaybackEvent {
    public AdBreakStartEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adbreakstart";
    }
}
