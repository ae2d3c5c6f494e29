/*
 * Playback event typed "viewend"; the given PlaybackState is passed on to PlaybackEvent.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class ViewEndEvent extends PlaybackEvent {
    public ViewEndEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "viewend";
    }
}
