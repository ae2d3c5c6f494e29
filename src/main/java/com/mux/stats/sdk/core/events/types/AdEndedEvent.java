/*
 * Playback event typed "adended", built from a PlaybackState passed to the PlaybackEvent
 * constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdEndedEvent extends PlaybackEvent {
    public AdEndedEvent(PlaybackState pb) {
        super(pb);
    }

    @Override
    public String getType() {
        return "adended";
    }
}
