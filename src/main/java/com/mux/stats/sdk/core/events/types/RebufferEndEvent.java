/*
 * Playback event whose type string is "rebufferend"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class RebufferEndEvent extends PlaybackEvent {
    public RebufferEndEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "rebufferend";
    }
}
