/*
 * Playback event whose type string is "bandwidth"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class BandwidthEvent extends PlaybackEvent {
    public BandwidthEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "bandwidth";
    }
}
