/*
 * Playback event typed "adplay"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdPlayEvent extends PlaybackEvent {
    public AdPlayEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adplay";
    }
}
