/*
 * Playback event whose type string is "timeupdate"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class TimeUpdateEvent extends PlaybackEvent {
    public TimeUpdateEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "timeupdate";
    }
}
