/*
 * Playback event typed "hb"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class HeartbeatEvent extends PlaybackEvent {
    public HeartbeatEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "hb";
    }
}
