package com.brideno.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content that a Pivotshare channel shows on its home tab.
 */
public class IntegrationPivotshare {

    /**
     * Starts empty rather than null, so it can be iterated before anything is loaded.
     */
    public static List<Feature> featureMedia = new ArrayList<>();

    /**
     * The latest videos, keyed by video id.
     */
    public static Map<String, Video> latestMedia = new HashMap<>();
}
