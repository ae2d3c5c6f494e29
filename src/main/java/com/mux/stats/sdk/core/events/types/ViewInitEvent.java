/*
 * Playback event typed "viewinit"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class ViewInitEvent extends PlaybackEvent {
    public ViewInitEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "viewinit";
    }
}
