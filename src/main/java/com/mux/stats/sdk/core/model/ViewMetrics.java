package com.mux.stats.sdk.core.model;

/**
 * Data about the metrics of a view
 */
public class ViewMetrics extends EventData {
}
