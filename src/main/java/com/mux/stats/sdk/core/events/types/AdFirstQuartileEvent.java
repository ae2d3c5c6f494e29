/*
 * Playback event whose type string is "adfirstquartile"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdFirstQuartileEvent extends PlaybackEvent {
    public AdFirstQuartileEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adfirstquartile";
    }
}
