/*
 * Playback event whose type string is "adrequest"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class AdRequestEvent extends PlaybackEvent {
    public AdRequestEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "adrequest";
    }
}
