/*
 * Playback event whose type string is "internalheartbeatend"; its PlaybackState goes straight to
 * the PlaybackEvent constructor unchanged.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class InternalHeartbeatEndEvent extends PlaybackEvent {
    public InternalHeartbeatEndEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "internalheartbeatend";
    }
}
