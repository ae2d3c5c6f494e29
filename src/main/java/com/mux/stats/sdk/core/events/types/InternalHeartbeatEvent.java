/*
 * Playback event whose type string is "internalheartbeat"; its PlaybackState goes straight to the
 * PlaybackEvent constructor unchanged.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class InternalHeartbeatEvent extends PlaybackEvent {
    public InternalHeartbeatEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "internalheartbeat";
    }
}
