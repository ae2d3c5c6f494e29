/*
 * Playback event whose type string is "rebufferstart"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class RebufferStartEvent extends PlaybackEvent {
    public RebufferStartEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "rebufferstart";
    }
}
