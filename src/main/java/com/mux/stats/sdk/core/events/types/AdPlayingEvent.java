/*
 * Playback event whose type string is "adplaying"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdPlayingEvent extends PlaybackEvent {
    public AdPlayingEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adplaying";
    }
}
