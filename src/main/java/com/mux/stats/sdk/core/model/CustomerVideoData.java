package com.mux.stats.sdk.core.model;

/**
 * Data the app gives about the video being played
 */
public class CustomerVideoData extends EventData {

    public void setVideoTitle(String videoTitle) {
        put("videoTitle", videoTitle);
    }

    /**
     * Replaces any earlier video id and keeps the key's place in toString.
     */
    public void setVideoId(String videoId) {
        put("videoId", videoId);
    }
}
