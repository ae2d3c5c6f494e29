package com.brideno.core;

import com.brideno.utilities.ObjectPool;

/**
 * A featured entry of a Pivotshare channel; "media" features point at a video.
 */
public class Feature {

    private String featureType;
    /**
     * Held as a number, so it must be turned into text, e.g. 42 to "42", before it can serve as a
     * string key.
     */
    private long videoId;

    public String getFeatureType() {
        return ObjectPool.valueString(featureType);
    }

    public long getVideoId() {
        return videoId;
    }
}
