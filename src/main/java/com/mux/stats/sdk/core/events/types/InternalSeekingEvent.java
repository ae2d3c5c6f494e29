/*
 * Playback event whose type string is "internalseeking"; its PlaybackState goes straight to the
 * PlaybackEvent constructor.
 */
package com.mux.stats.sdk.core.events.types;

import com.mux.stats.sdk.core.model.PlaybackState;

public class InternalSeekingEvent extends PlaybackEvent {
    public InternalSeekingEvent(PlaybackState playbackState) {
        super(playbackState);
    }

    @Override
    public String getType() {
        return "internalseeking";
    }
}
