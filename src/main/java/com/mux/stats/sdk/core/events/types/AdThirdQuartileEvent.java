/*
 * Playback event whose type string is "adthirdquartile"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdThirdQuartileEvent extends PlaybackEvent {
    public AdThirdQuartileEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adthirdquartile";
    }
}
