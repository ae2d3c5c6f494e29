package com.mux.stats.sdk.core.model;

/**
 * Data about the viewer
 */
public class ViewerData extends EventData {
}
