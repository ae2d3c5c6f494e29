/*
 * Playback event whose type string is "viewstart"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class ViewStartEvent extends PlaybackEvent {
    public ViewStartEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "viewstart";
    }
}
