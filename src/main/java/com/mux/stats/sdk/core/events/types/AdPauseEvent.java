/*
 * Playback event typed "adpause"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdPauseEvent extends PlaybackEvent {
    public AdPauseEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adpause";
    }
}
