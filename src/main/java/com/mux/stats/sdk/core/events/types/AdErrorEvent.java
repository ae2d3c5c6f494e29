/*
 * Playback event typed "aderror"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdErrorEvent extends PlaybackEvent {
    public AdErrorEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "aderror";
    }
}
